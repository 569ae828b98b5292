/* Stand-in for Google Play services (not served here): a plain replacement with only the members the app calls. */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String mIdToken;

    GoogleSignInAccount(String idToken) {
        mIdToken = idToken;
    }

    public String getIdToken() {
        return mIdToken;
    }
}
