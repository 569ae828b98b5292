package com.lanvalia.readfeed.Notifications;

import android.content.Intent;
import android.provider.Settings;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Hands token refreshes to ReadfeedRegistrationIntentService.
 */
public class ReadfeedMyInstanceIDListenerService extends InstanceIDListenerService {

    private static final String TAG = "MyInstanceIDLS";

    /**
     * Called if InstanceID token is updated. Note that this is called when the InstanceID token
     * is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onTokenRefresh() {
        // Fetch updated Instance ID token and notify our app's server of any changes (if applicable).
        Intent intent = new Intent(this, ReadfeedRegistrationIntentService.class);
        // The device id goes with the new token, as when MainActivity starts the service.
        intent.putExtra("android_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        startService(intent);
    }
}
