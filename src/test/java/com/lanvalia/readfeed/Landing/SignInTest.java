/*
 * Robolectric tests of each sign-in path, starting at MainActivity's landing. landing() taps
 * sign-up or log-in and follows into ChooseSigninTypeActivity. From there a test enters the email,
 * Facebook, Google or explore flow, fills the fields, and checks the resulting dialog or toast,
 * the store's users and requests, and the MainActivity intent the flow ends with. addUser runs
 * before every test, so the username "ada" and the address and password pair are always present.
 */
package com.lanvalia.readfeed.Landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.SignInStandInActivity;
import com.lanvalia.readfeed.Auth.AuthService;
import com.lanvalia.readfeed.MainActivity;
import com.lanvalia.readfeed.R;
import com.lanvalia.readfeed.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

public class SignInTest extends TestSupport {

    /**
     * The username "ada" and the password "secret" are what the live username check and the
     * wrong-password test rely on.
     */
    @Before
    public void addUser() {
        mServer.store.addUser("Ada", "Lovelace", "ada", "ada@example.com", "secret");
    }

    /**
     * tap and follow come from TestSupport; follow returns the activity the tap started, of the
     * given class.
     */
    private ChooseSigninTypeActivity landing(boolean signUp) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, signUp ? R.id.sign_up_button : R.id.log_in_button);
        return follow(main, ChooseSigninTypeActivity.class);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The default is the opposite of the expected value, so a missing "explore" extra fails the
     * assertion either way.
     */
    private static void assertReachesMain(Activity from, boolean explore) throws Exception {
        Intent main = started(from, MainActivity.class);
        assertEquals(explore, main.getBooleanExtra("explore", !explore));
    }

    /**
     * android.R.id.message is the message view inside the latest AlertDialog.
     */
    private static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void signUpByEmailChecksTheUsernameLive() throws Exception {
        SignUpActivity signUp = follow(clickEmail(landing(true)), SignUpActivity.class);
        final TextView exists = (TextView) signUp.findViewById(R.id.username_exists_text);
        final View check = signUp.findViewById(R.id.username_check);

        // The check runs as the text changes. The taken name "ada" shows the warning and hides the
        // tick, while the free name "grace" does the reverse.
        type(signUp, R.id.username_text_field, "ada");
        waitFor(() -> exists.getVisibility() == View.VISIBLE);
        assertEquals("This username already exists. Try again.", exists.getText().toString());
        assertEquals(View.GONE, check.getVisibility());

        type(signUp, R.id.username_text_field, "grace");
        waitFor(() -> check.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, exists.getVisibility());

        type(signUp, R.id.signup_edit_text_first_name, "Grace");
        type(signUp, R.id.signup_edit_text_last_name, "Hopper");
        type(signUp, R.id.signup_edit_text_email, "grace@example.com");
        type(signUp, R.id.signup_edit_text_password, "cobol");
        tap(signUp, R.id.sign_up_button);

        assertReachesMain(signUp, false);
        // The new account must carry the typed fields, read back through its username.
        Store.User grace = mServer.store.userByUsername("grace");
        assertEquals("grace@example.com", grace.email);
        assertEquals("Hopper", grace.lastName);
        assertTrue(AuthService.getInstance().isLoggedIn());
    }

    private static ChooseSigninTypeActivity clickEmail(ChooseSigninTypeActivity choose) {
        tap(choose, R.id.email);
        return choose;
    }

    @Test
    public void logInByEmailShowsTheBackendsMessageForAWrongPassword() throws Exception {
        LoginActivity login = follow(clickEmail(landing(false)), LoginActivity.class);
        type(login, R.id.login_edit_text_email, "ada@example.com");
        type(login, R.id.login_edit_text_password, "wrong");
        tap(login, R.id.sign_in_button);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The dialog shows the message the backend sent, and no session is kept.
        assertEquals("The email or password is not correct.", latestDialogMessage());
        assertFalse(AuthService.getInstance().isLoggedIn());

        type(login, R.id.login_edit_text_password, "secret");
        tap(login, R.id.show_password_text_view_login);
        // The show-password toggle clears the transformation method, so the password reads as
        // plain text.
        assertEquals(null, ((EditText) login.findViewById(R.id.login_edit_text_password)).getTransformationMethod());
        tap(login, R.id.sign_in_button);
        assertReachesMain(login, false);
        assertTrue(AuthService.getInstance().isLoggedIn());
    }

    @Test
    public void forgotPasswordSendsTheRequestOnlyWithAnEmail() throws Exception {
        LoginActivity login = follow(clickEmail(landing(false)), LoginActivity.class);
        tap(login, R.id.forgot_password);
        ForgotPasswordActivity forgot = follow(login, ForgotPasswordActivity.class);

        // With no email, sending must do nothing. The sleep and the idle give any stray request
        // time to reach the store before the two checks.
        tap(forgot, R.id.send_button);
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertTrue(mServer.store.passwordResetRequests.isEmpty());

        type(forgot, R.id.signup_edit_text_email, "ada@example.com");
        tap(forgot, R.id.send_button);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(latestDialogMessage().startsWith("You will receive an email"));
        // Exactly one reset request is recorded, carrying the typed address.
        assertEquals("[ada@example.com]", mServer.store.passwordResetRequests.toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Confirming the dialog finishes the forgot-password screen.
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void facebookSignInExchangesTheTokenAndToastsAFailure() throws Exception {
        ChooseSigninTypeActivity choose = landing(false);
        // With the server stopped, the token exchange fails with a connection error naming
        // 127.0.0.1. The restart in finally brings the backend back for the second attempt.
        mServer.stop();
        try {
            tap(choose, R.id.login_with_fb_button);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches("Login failed - .*127\\.0\\.0\\.1.*"));
        } finally {
            mServer.restart();
        }
        tap(choose, R.id.login_with_fb_button);
        assertReachesMain(choose, false);
        assertEquals("facebook:standin-facebook-access-token", mServer.store.users.get(1).externalAccount);
        assertTrue(AuthService.getInstance().isLoggedIn());
    }

    @Test
    public void googleSignInExchangesTheIdToken() throws Exception {
        ChooseSigninTypeActivity choose = landing(true);
        tap(choose, R.id.sign_in_with_google);
        Intent request = shadowOf(choose).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(SignInStandInActivity.class, request).setup().get();
        shadowOf(choose).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        assertReachesMain(choose, false);
        assertEquals("google:standin-google-id-token", mServer.store.users.get(1).externalAccount);
    }

    @Test
    public void exploreOpensThePublicFeedWithoutAnAccount() throws Exception {
        ChooseSigninTypeActivity choose = landing(true);
        tap(choose, R.id.explore);
        // The public-feed button sits in the dialog that explore opens, and it reaches
        // MainActivity with explore set and no account.
        ShadowDialog.getLatestDialog().findViewById(R.id.public_feed_button).performClick();
        assertReachesMain(choose, true);
        assertFalse(AuthService.getInstance().isLoggedIn());
    }
}
