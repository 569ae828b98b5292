/*
 * A screen where the user enters an email to request a password-reset message. ButterKnife binds
 * the views after the layout is set. The send button calls UserService only when the field is not
 * empty. A success dialog closes the screen once its button is pressed, and a failure shows a
 * toast and leaves the screen open. The keyboard is opened at start, and on KitKat the container
 * is padded below the status bar.
 */
package com.lanvalia.readfeed.Landing;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvalia.readfeed.Base.BaseActivity;
import com.lanvalia.readfeed.Profile.UserService;
import com.lanvalia.readfeed.R;

import retrofit.ResponseCallback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForgotPasswordActivity extends BaseActivity {
    @Bind(R.id.send_button)
    Button sendButton;
    @Bind(R.id.signup_edit_text_email)
    EditText emailEditText;
    @Bind(R.id.reset_password)
    TextView resetPassword;
    @Bind(R.id.container)
    RelativeLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // Must follow setContentView, since the generated binder finds the views in the inflated
        // layout; until then the @Bind fields are null.
        ButterKnife.bind(this);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = emailEditText.getText().toString();
                // An empty field does nothing, with no message; any non-empty text is sent as
                // typed.
                if (emailEditText.getText().toString().length() > 0) {
                    UserService.getInstance().sendPasswordResetEmail(email, new ResponseCallback() {
                        @Override
                        public void success(Response response) {
                            // The dialog's click handler finishes the activity, so the screen
                            // closes only after the user acknowledges.
                            showDialog("Password Reset Email Sent", "You will receive an email if you entered a valid email address. Open the link email from your device to reset your password", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // On failure the screen stays open with the entered email, so the user
                            // can send again.
                            showToast(error.toString());
                        }
                    });
                }
            }
        });
        // Opens the soft keyboard for the email field at once and keeps it visible through the
        // window's soft-input mode.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(emailEditText, InputMethodManager.SHOW_IMPLICIT);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);


        //Status bar height padding on KitKat
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT) {
            // Adds the status bar height to the existing top padding and keeps the other three
            // sides unchanged.
            container.setPadding(container.getPaddingLeft(), container.getPaddingTop() + getStatusBarHeight(), container.getPaddingRight(), container.getPaddingBottom());
            container.requestLayout();
        }
        tintStatusBar();
    }
}
