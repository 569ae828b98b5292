package com.lanvalia.readfeed.Notifications;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Downloads the sender's photo off the main thread, then posts the user notification with it.
 */
public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
    private final String mMessage;
    private final ReadfeedGCMListenerService mService;
    private final Number mUserId;
    private final Boolean mIsActivityFound;

    public DownloadImageTask(String message, ReadfeedGCMListenerService service, Number userId, Boolean isActivityFound) {
        mMessage = message;
        mService = service;
        mUserId = userId;
        mIsActivityFound = isActivityFound;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        return ReadfeedGCMListenerService.getBitmapFromURL(urls[0]);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        mService.sendUserNotifWithBitmap(bitmap, mMessage, mUserId, mIsActivityFound);
    }
}
