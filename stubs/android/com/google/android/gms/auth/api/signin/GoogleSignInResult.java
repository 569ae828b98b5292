/* Stand-in for Google Play services (not served here): a plain replacement with only the members the app calls. */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {
    private final GoogleSignInAccount mAccount;

    GoogleSignInResult(GoogleSignInAccount account) {
        mAccount = account;
    }

    public boolean isSuccess() {
        return mAccount != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return mAccount;
    }

    public String getStatus() {
        return isSuccess() ? "SUCCESS" : "SIGN_IN_CANCELLED";
    }
}
