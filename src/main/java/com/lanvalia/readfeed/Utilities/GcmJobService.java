/*
 * Hands the GCM-based scheduler the shared JobManager, which stays null until
 * JobManagerFactory.initialize has run.
 */
package com.lanvalia.readfeed.Utilities;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.scheduling.GcmJobSchedulerService;

public class GcmJobService extends GcmJobSchedulerService {
    @Override
    protected JobManager getJobManager() {
        return JobManagerFactory.getJobManager();
    }
}
