/* Stand-in for Google Play services (not served here): a plain replacement with only the members the app calls. */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Picks the stand-in Google account at once and returns its ID token. */
public class SignInStandInActivity extends Activity {
    public static final String STANDIN_ID_TOKEN = "standin-google-id-token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(GoogleSignInApi.EXTRA_ID_TOKEN, STANDIN_ID_TOKEN));
        finish();
    }
}
