/* Stand-in for Google Play services (not served here): a plain replacement with only the members the app calls. */
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.google.android.gms.common.api.Scope;

/** A plain button labelled for Google sign-in. */
public class SignInButton extends Button {
    public static final int SIZE_WIDE = 1;
    public static final int COLOR_AUTO = 2;

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Sign in with Google");
    }

    public void setSize(int size) {
    }

    public void setColorScheme(int colorScheme) {
    }

    public void setScopes(Scope[] scopes) {
    }
}
