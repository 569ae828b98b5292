/*
 * Saves the application context in a static field at start-up, for code that has no context of its
 * own, and initializes the job manager.
 */
package com.lanvalia.readfeed.Base;

import android.app.Application;
import android.content.Context;

import com.lanvalia.readfeed.Utilities.JobManagerFactory;

public class ReadfeedApplication extends Application {
    private static Context sAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext();
        JobManagerFactory.initialize(this);
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
