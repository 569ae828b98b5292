/* Stand-in for Google Play services (not served here): a plain replacement with only the members the app calls. */
package com.google.android.gms.gcm;

import android.content.Context;

public class GcmPubSub {
    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub();
    }
}
