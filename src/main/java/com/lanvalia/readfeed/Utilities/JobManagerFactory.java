/*
 * Builds one shared JobManager and keeps it in a static field that both scheduler services read.
 * They get null until initialize runs, and a second call replaces the manager.
 */
package com.lanvalia.readfeed.Utilities;

import android.content.Context;
import android.os.Build;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService;
import com.birbit.android.jobqueue.scheduling.GcmJobSchedulerService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class JobManagerFactory {
    private static JobManager jobManager;

    public static void initialize(Context context) {
        // Runs jobs on two to five consumer threads; 180 is the consumer keep-alive.
        Configuration.Builder builder = new Configuration.Builder(context)
                .maxConsumerCount(5)
                .minConsumerCount(2)
                .consumerKeepAlive(180);
        // API 21 and up uses the framework scheduler. Below that, a GCM scheduler is set only when
        // Play Services reports SUCCESS; otherwise no scheduler is configured.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.scheduler(FrameworkJobSchedulerService.createSchedulerFor(context, JobService.class),
                    true);
        } else {
            int playServicesStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
            if (playServicesStatus == ConnectionResult.SUCCESS) {
                builder.scheduler(GcmJobSchedulerService.createSchedulerFor(context, GcmJobService.class),
                        true);
            }
        }
        jobManager = new JobManager(builder.build());
    }

    public static JobManager getJobManager() {
        return jobManager;
    }
}
