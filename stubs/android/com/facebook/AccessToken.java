/* Stand-in for the Facebook login SDK (a sign-in service, not rebuilt here): only the members the app calls. */
package com.facebook;

public class AccessToken {
    private static AccessToken sCurrent;
    private final String mToken;

    public AccessToken(String token) {
        mToken = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        sCurrent = token;
    }

    public String getToken() {
        return mToken;
    }
}
