/*
 * Gives the framework JobScheduler service the shared JobManager, which is null until
 * JobManagerFactory.initialize has run.
 */
package com.lanvalia.readfeed.Utilities;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService;

public class JobService extends FrameworkJobSchedulerService {
    @Override
    protected JobManager getJobManager() {
        return JobManagerFactory.getJobManager();
    }
}
