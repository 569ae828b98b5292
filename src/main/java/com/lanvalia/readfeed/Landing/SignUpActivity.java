package com.lanvalia.readfeed.Landing;

import android.support.v4.app.Fragment;

/**
 * Hosts the email sign-up form, like LoginActivity hosts the log-in form.
 */
public class SignUpActivity extends LoginActivity {

    @Override
    protected String getFormTitle() {
        return "Sign Up";
    }

    @Override
    protected Fragment createForm() {
        return new LandingSignupFragment();
    }
}
