package com.lanvalia.readfeed.Notifications;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.lanvalia.readfeed.Auth.AuthService;
import com.lanvalia.readfeed.R;

import java.io.IOException;

import retrofit.ResponseCallback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Gets the GCM token, sends it with the device id to the server, records the outcome in
 * preferences, and broadcasts "registration_complete" in every case.
 */
public class ReadfeedRegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    private static final String[] TOPICS = {"global"};

    /**
     * IntentService needs a name for its worker thread.
     */
    public ReadfeedRegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        try {
            // Null when the starting intent carries no "android_id" extra.
            String android_id = intent.getStringExtra("android_id");

            // Initially this call goes out to the network to retrieve the token, subsequent calls
            // are local.
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            Log.i(TAG, "GCM Registration Token received");

            // The server request is asynchronous: the flag written below turns false again if it
            // fails, as it does if getting the token or starting the request throws.
            sendRegistrationToServer(token, android_id);

            // Remember that the token has been sent to the server.
            sharedPreferences.edit().putBoolean("sent_token_to_server", true).apply();
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            sharedPreferences.edit().putBoolean("sent_token_to_server", false).apply();
        }
        // Notify UI that registration has completed.
        Intent registrationComplete = new Intent("registration_complete");
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    private void sendRegistrationToServer(String token, String androidDeviceId) {
        AuthService.getInstance().sendAccessTokenToServer(token, androidDeviceId, new ResponseCallback() {
            @Override
            public void success(Response response) {
                Log.d("Token Response", response.toString());
            }

            @Override
            public void failure(RetrofitError error) {
                PreferenceManager.getDefaultSharedPreferences(ReadfeedRegistrationIntentService.this).edit().putBoolean("sent_token_to_server", false).apply();
            }
        });
    }

    private void subscribeTopics(String token) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : TOPICS) {
        }
    }
}
