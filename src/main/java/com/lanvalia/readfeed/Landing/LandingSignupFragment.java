/*
 * Signup screen. onCreateView inflates and binds the layout, styles the fields, makes the terms
 * text carry tappable links, and attaches a watcher that checks each edited username with
 * UserService and shows a checkmark or an error icon with a message. signUp reads all five text
 * fields, shows the progress overlay and calls AuthService.createNewUser. Its callback hides the
 * overlay and then either shows an error dialog or starts MainActivity. The show-password label
 * and checkbox share a handler that keeps the password field's masking in step with the checkbox.
 */
package com.lanvalia.readfeed.Landing;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.lanvalia.readfeed.Auth.AuthService;
import com.lanvalia.readfeed.Base.BaseFragment;
import com.lanvalia.readfeed.Entities.CheckUserResponse;
import com.lanvalia.readfeed.Entities.User;
import com.lanvalia.readfeed.MainActivity;
import com.lanvalia.readfeed.Profile.UserService;
import com.lanvalia.readfeed.R;
import com.lanvalia.readfeed.Utilities.FontFactory;
import com.lanvalia.readfeed.Utilities.MetaObject;
import com.lanvalia.readfeed.Utilities.ServiceCallback;

public class LandingSignupFragment extends BaseFragment {

    @Bind(R.id.signup_edit_text_email) EditText mEmailTextField;
    @Bind(R.id.signup_edit_text_password) EditText mPasswordTextField;
    @Bind(R.id.signup_edit_text_first_name) EditText mFirstNameTextField;
    @Bind(R.id.signup_edit_text_last_name) EditText mLastNameTextField;
    @Bind(R.id.sign_up_button) Button mSignUpButton;
    @Bind(R.id.terms_text_view) TextView termsTextView;
    @Bind(R.id.show_password_text_view) TextView mShowPasswordTextView;
    @Bind(R.id.username_text_field) EditText usernameTextField;
    @Bind(R.id.username_exists_text) TextView usernameExistsText;
    @Bind(R.id.username_error) ImageButton errorImageButton;
    @Bind(R.id.username_check) ImageButton checkmarkButton;
    /**
     * Set by findViewById in onCreateView because it has no binding; the show-password handler
     * reads and toggles it.
     */
    CheckBox mShowPasswordCheckBox;


    FrameLayout mProgressOverlay;
    public CallbackManager callbackManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_landing_signup, container, false);
        // Must run before the styling below, since every annotated field is null until bound.
        ButterKnife.bind(this, rootView);

        Typeface regularTypeFace = FontFactory.getRegularTypeface(getActivity().getAssets());
        mEmailTextField.setTypeface(regularTypeFace);
        mPasswordTextField.setTypeface(regularTypeFace);
        mFirstNameTextField.setTypeface(regularTypeFace);
        mLastNameTextField.setTypeface(regularTypeFace);
        mSignUpButton.setTypeface(FontFactory.getExtraBoldTypeFace(getActivity().getAssets()));

        Linkify.addLinks(termsTextView, Linkify.ALL);

        mShowPasswordCheckBox = (CheckBox) rootView.findViewById(R.id.show_password_check_box);

        mShowPasswordTextView.setClickable(true);

        termsTextView.setClickable(true);
        // Linkify only marks the spans; LinkMovementMethod is what lets a tap on one open it.
        termsTextView.setMovementMethod(LinkMovementMethod.getInstance());

        usernameTextField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // left blank on purpose
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing the field hides the checkmark, error icon and message at once, without
                // a request.
                if (!TextUtils.isEmpty(charSequence.toString())) {
                    // The name is captured now so the callback can tell whether the field still
                    // holds it when the answer arrives.
                    final String checkedName = charSequence.toString();
                    // One request goes out per text change, so answers can come back out of order.
                    // Example: typing a then b sends checks for "a" and "ab". If the answer for
                    // "a" lands last, "a" no longer equals "ab" and that answer is dropped,
                    // leaving the "ab" result shown.
                    UserService.getInstance().checkUserName(checkedName, new ServiceCallback<CheckUserResponse>() {
                        @Override
                        public void finishedLoading(CheckUserResponse result, com.lanvalia.readfeed.Utilities.Error error, MetaObject metaInfo) {
                            // An answer for a name the field no longer holds is dropped; a
                            // cleared field has already hidden the indicators.
                            if (!checkedName.equals(usernameTextField.getText().toString())) {
                                return;
                            }
                            if (!TextUtils.isEmpty(usernameTextField.getText().toString())) {
                                // A null error is taken as the name being accepted: checkmark on,
                                // error icon and message off. Any error shows the error icon and
                                // puts its message in usernameExistsText.
                                if (error == null) {
                                    errorImageButton.setVisibility(View.GONE);
                                    checkmarkButton.setVisibility(View.VISIBLE);
                                    usernameExistsText.setVisibility(View.GONE);
                                } else {
                                    usernameExistsText.setVisibility(View.VISIBLE);
                                    errorImageButton.setVisibility(View.VISIBLE);
                                    checkmarkButton.setVisibility(View.GONE);
                                    usernameExistsText.setText(error.getMessage());
                                }
                            } else {
                                hideAllUsernameExtraData();
                            }
                        }
                    });
                } else {
                    hideAllUsernameExtraData();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // left blank on purpose
            }
        });

        mProgressOverlay = (FrameLayout) rootView.findViewById(R.id.progress_overlay);

        return rootView;
    }

    /**
     * Used when the field is empty, so no stale checkmark or error stays visible.
     */
    void hideAllUsernameExtraData() {
        errorImageButton.setVisibility(View.GONE);
        checkmarkButton.setVisibility(View.GONE);
        usernameExistsText.setVisibility(View.GONE);
    }




    @Override
    public void onResume() {
        // Runs on every resume, so focus returns to the first-name field, not to email as on the
        // login screen.
        super.onResume();

        //set edittext cursor focus
        mFirstNameTextField.requestFocus();
    }

    @OnClick(R.id.sign_up_button) void signUp() {
        String email = mEmailTextField.getText().toString();
        String password = mPasswordTextField.getText().toString();
        String firstName = mFirstNameTextField.getText().toString();
        String lastName = mLastNameTextField.getText().toString();
        // No field is checked for emptiness before the request is sent.
        String userName = usernameTextField.getText().toString();

        mProgressOverlay.setVisibility(View.VISIBLE);

        AuthService.getInstance().createNewUser(email, password, firstName, lastName, userName, new ServiceCallback<User>() {
            @Override
            public void finishedLoading(User result, com.lanvalia.readfeed.Utilities.Error error, MetaObject metaInfo) {
                // Hidden first, so the overlay goes away on error, on success, and when error and
                // result are both null, in which case nothing else happens.
                mProgressOverlay.setVisibility(View.GONE);
                if(error != null) {
                    showDialog("Something went wrong", error.getMessage());
                } else if (result != null){
                    // CLEAR_TOP from setFlags plus NEW_TASK and CLEAR_TOP from addFlags leave both
                    // flags set; the extra explore is sent as false.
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
     * Both the label and the checkbox land here. Only a view whose exact class is
     * AppCompatTextView toggles the checkbox, because a checkbox click has already toggled itself;
     * the password then shows while the box is checked.
     */
    @OnClick({R.id.show_password_text_view, R.id.show_password_check_box}) void clickedShowPasswordTextBox(View view) {
        if(view.getClass() == AppCompatTextView.class) mShowPasswordCheckBox.toggle();
        if (mShowPasswordCheckBox.isChecked()) {
            mPasswordTextField.setTransformationMethod(null);
        } else {
            mPasswordTextField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // Moves the cursor after the last character, for example to index 8 for an eight-character
        // password, after the masking changes.
        mPasswordTextField.setSelection(mPasswordTextField.getText().length()); //Sets cursor to end of text field
    }
}
