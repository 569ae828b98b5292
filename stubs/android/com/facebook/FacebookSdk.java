/* Stand-in for the Facebook login SDK (a sign-in service, not rebuilt here): only the members the app calls. */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
