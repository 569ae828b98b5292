/* Stand-in for the Facebook login SDK (a sign-in service, not rebuilt here): only the members the app calls. */
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

/** A tap logs the stand-in Facebook account in at once and hands its access token on. */
public class LoginButton extends Button {
    public static final String STANDIN_ACCESS_TOKEN = "standin-facebook-access-token";
    private FacebookCallback<LoginResult> mCallback;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Log in with Facebook");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AccessToken token = new AccessToken(STANDIN_ACCESS_TOKEN);
                AccessToken.setCurrentAccessToken(token);
                if (mCallback != null) {
                    mCallback.onSuccess(new LoginResult(token));
                }
            }
        });
    }

    public void setReadPermissions(String... permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallback = callback;
    }
}
