/*
 * Login screen. onCreateView inflates and binds the layout, styles the fields, makes the
 * forgot-password text open ForgotPasswordActivity, and looks up the checkbox and progress overlay
 * by hand. signUp reads the email and password, shows the overlay and calls AuthService.loginUser.
 * Its callback hides the overlay and then either shows an error dialog or starts MainActivity. The
 * show-password label and checkbox share one handler that keeps the password field's masking in
 * step with the checkbox.
 */
package com.lanvalia.readfeed.Landing;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.text.method.PasswordTransformationMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.lanvalia.readfeed.Auth.AuthService;
import com.lanvalia.readfeed.Base.BaseFragment;
import com.lanvalia.readfeed.Entities.User;
import com.lanvalia.readfeed.MainActivity;
import com.lanvalia.readfeed.R;
import com.lanvalia.readfeed.Utilities.FontFactory;
import com.lanvalia.readfeed.Utilities.MetaObject;
import com.lanvalia.readfeed.Utilities.ServiceCallback;

public class LandingLoginFragment extends BaseFragment {

    @Bind(R.id.login_edit_text_email) EditText mEmailTextField;
    @Bind(R.id.login_edit_text_password) EditText mPasswordTextField;
    @Bind(R.id.sign_in_button) Button mSignInButton;
    @Bind(R.id.forgot_password) TextView mForgotPassword;
    @Bind(R.id.show_password_text_view_login) TextView mShowPasswordTextView;
    /**
     * Neither field has a binding annotation. onCreateView sets both by findViewById, so signUp
     * and clickedShowPasswordTextBox must not run before it.
     */
    FrameLayout mProgressLayout;
    CheckBox mShowPasswordCheckBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_landing_login, container, false);
        // Binding has to come first: every annotated field is null until this call, and the lines
        // below dereference them.
        ButterKnife.bind(this, rootView);

        Typeface regularTypeface = FontFactory.getRegularTypeface(getActivity().getAssets());
        mEmailTextField.setTypeface(regularTypeface);
        mPasswordTextField.setTypeface(regularTypeface);

        mSignInButton.setTypeface(FontFactory.getExtraBoldTypeFace(getActivity().getAssets()));

        // Linkify.ALL marks any web address, email or phone number found in the text as a link.
        Linkify.addLinks(mForgotPassword, Linkify.ALL);

        mShowPasswordCheckBox = (CheckBox) rootView.findViewById(R.id.show_password_check_box_login);

        mShowPasswordTextView.setClickable(true);
        mForgotPassword.setClickable(true);

        mForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent fpIntent = new Intent(getActivity(), ForgotPasswordActivity.class);
                startActivity(fpIntent);

            }
        });

        mProgressLayout = (FrameLayout) rootView.findViewById(R.id.progress_overlay);

        return rootView;
    }


    @OnClick(R.id.sign_in_button) void signUp() {
        String email = mEmailTextField.getText().toString();
        String password = mPasswordTextField.getText().toString();

        mProgressLayout.setVisibility(View.VISIBLE);

       AuthService.getInstance().loginUser(email, password, new ServiceCallback<User>() {
            @Override
            public void finishedLoading(User result, com.lanvalia.readfeed.Utilities.Error error, MetaObject metaInfo) {
                // The overlay is hidden before branching. It goes away on error, on success, and
                // when error and result are both null, in which case nothing else happens.
                mProgressLayout.setVisibility(View.GONE);

                if(error != null) {
                    showDialog("Something went wrong", error.getMessage());
                } else if (result != null) {

                    // setFlags sets CLEAR_TOP and addFlags adds NEW_TASK with CLEAR_TOP again, so
                    // the intent carries both flags.
                    Intent intent = new Intent(getActivity(), MainActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("explore", false);
                    startActivity(intent);
                }

            }
        });
    }


    /**
     * Returns true only when Play services report SUCCESS. Any other status returns false, and a
     * status the user cannot resolve also finishes the host activity.
     */
    private boolean checkPlayServices() {
        int status = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable( getActivity() );
        if(status != ConnectionResult.SUCCESS) {
            if(!GoogleApiAvailability.getInstance().isUserResolvableError(status)) {
                getActivity().finish();
            }

            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        //set edittext cursor focus
        mEmailTextField.requestFocus();
    }

    /**
     * Both the label and the checkbox land here. Only a view whose exact class is
     * AppCompatTextView toggles the checkbox, because a checkbox click has already toggled itself;
     * the password then shows while the box is checked.
     */
    @OnClick({R.id.show_password_text_view_login, R.id.show_password_check_box_login}) void clickedShowPasswordTextBox(View view) {
        if(view.getClass() == AppCompatTextView.class) mShowPasswordCheckBox.toggle();
        if (mShowPasswordCheckBox.isChecked()) {
            // A null transformation shows the raw text; the else branch puts the dot masking back.
            mPasswordTextField.setTransformationMethod(null);
        } else {
            mPasswordTextField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // For a six-character password the selection goes to index 6, after the last character,
        // whichever masking was just applied.
        mPasswordTextField.setSelection(mPasswordTextField.getText().length()); //Sets cursor to end of text field
    }

}
