/* Stand-in for Google Play services (not served here): a plain replacement with only the members the app calls. */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/** The sign-in intent opens the stand-in account picker, whose result carries an ID token. */
public class GoogleSignInApi {
    static final String EXTRA_ID_TOKEN = "id_token";

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(client.getContext(), SignInStandInActivity.class);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        return new GoogleSignInResult(idToken == null ? null : new GoogleSignInAccount(idToken));
    }
}
