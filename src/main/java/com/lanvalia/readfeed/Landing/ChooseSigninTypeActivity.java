/*
 * A landing screen where the user signs in or signs up with Facebook, Google or email, or goes
 * straight to a public feed. Facebook results reach the CallbackManager, and Google results arrive
 * through startActivityForResult with request code 9009. Both kinds of result come back through
 * onActivityResult. Either provider's token is then given to AuthService, and a returned User
 * leads to startMain, which opens MainActivity and finishes this screen. The is_sign_up intent
 * extra decides whether the email button opens SignUpActivity or LoginActivity, and which labels
 * are shown. The GoogleApiClient is connected in onStart and disconnected in onStop.
 */
package com.lanvalia.readfeed.Landing;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.lanvalia.readfeed.Auth.AuthService;
import com.lanvalia.readfeed.Base.BaseActivity;
import com.lanvalia.readfeed.Entities.User;
import com.lanvalia.readfeed.MainActivity;
import com.lanvalia.readfeed.R;
import com.lanvalia.readfeed.Utilities.MetaObject;
import com.lanvalia.readfeed.Utilities.ServiceCallback;

public class ChooseSigninTypeActivity extends BaseActivity {

    private Button mEmailButton;
    /**
     * Read once in onCreate from the "is_sign_up" extra with a default of false, so a launch
     * without the extra behaves as log-in.
     */
    public Boolean mIsSignUp;
    private Button mExplore;
    /**
     * Overlay shown while AuthService authenticates; it is hidden again only on failure, because
     * success finishes this activity.
     */
    public FrameLayout mProgressLayout;

    /**
     * Receives the Facebook login results that onActivityResult forwards for every request code
     * other than 9009.
     */
    public CallbackManager callbackManager;
    public GoogleSignInOptions mGoogleSignIn;
    public GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView must run before every findViewById below, or those lookups find no views.
        setContentView(R.layout.activity_choose_signin_type);
        mProgressLayout = (FrameLayout) findViewById(R.id.progress_overlay);
        callbackManager = CallbackManager.Factory.create();

        FacebookSdk.sdkInitialize(getApplicationContext());

        // Asks for an ID token for the web client plus the email scope; the same options configure
        // the API client and the Google button's scopes.
        mGoogleSignIn = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
            .requestEmail()
            .build();

        // enableAutoManage ties the client's connection to this activity's lifecycle; a failed
        // connection only shows a dialog and leaves the Google button in place.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
            .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(ConnectionResult connectionResult) {
                    showDialog("Google API Failure", "Failed to connect to GoogleApi");
                }
            })
            .addApi(Auth.GOOGLE_SIGN_IN_API, mGoogleSignIn)
            .build();

        LoginButton loginButton = (LoginButton) findViewById(R.id.login_with_fb_button);
        loginButton.setReadPermissions("email, user_friends, public_profile");
        // This callback fires only because onActivityResult passes non-9009 results on to
        // callbackManager.
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @UiThread
            @Override
            public void onSuccess(LoginResult loginResult) {

                AccessToken.getCurrentAccessToken();
                mProgressLayout.setVisibility(View.VISIBLE);
                // Exchanges the current Facebook access token for an app user; success calls
                // startMain(false) to leave the landing flow.
                AuthService.getInstance().authenticateWithFacebook(AccessToken.getCurrentAccessToken().getToken(), new ServiceCallback<User>() {
                    @UiThread
                    @Override
                    public void finishedLoading(User user, com.lanvalia.readfeed.Utilities.Error error, MetaObject metaInfo) {
                        // A null user means the login failed. The toast shows the error's message.
                        if (null == user) {
                            showToast("Login failed - " + error.getMessage());
                            mProgressLayout.setVisibility(View.GONE);
                            return;
                        }
                        startMain(false);
                    }
                });
            }

            @Override
            public void onCancel() {
                showToast("Facebook login cancelled");

            }

            @Override
            public void onError(FacebookException exception) {
                showToast(exception.getMessage());
            }
        });

        mEmailButton = (Button) findViewById(R.id.email);
        mIsSignUp = getIntent().getBooleanExtra("is_sign_up", false);

        mEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches use the same slide-in-from-right transition; only the target
                // activity differs.
                if (mIsSignUp) {
                    Intent intent = new Intent(ChooseSigninTypeActivity.this, SignUpActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                } else {
                    Intent intent = new Intent(ChooseSigninTypeActivity.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                }
            }
        });

        if (mGoogleSignIn != null) {
            SignInButton googSignIn = (SignInButton) findViewById(R.id.sign_in_with_google);
            googSignIn.setSize(SignInButton.SIZE_WIDE);
            googSignIn.setColorScheme(SignInButton.COLOR_AUTO);
            // The button shows the same scopes that were requested in mGoogleSignIn.
            googSignIn.setScopes(mGoogleSignIn.getScopeArray());
            googSignIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                    // 9009 is the request code that onActivityResult checks to route this result
                    // to handleGoogleSignInResult rather than to Facebook.
                    startActivityForResult(signInIntent, 9009);
                }
            });
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // One flag drives both the email button's label and the toolbar title, matching the
        // activity the email button opens.
        if (mIsSignUp) {
            mEmailButton.setText("Sign Up With Email");
            toolbar.setTitle("Sign Up");
        } else {
            mEmailButton.setText("Log In With Email");
            toolbar.setTitle("Log In");
        }

        // add action bar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // Shows the up arrow, which onOptionsItemSelected handles as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mExplore = (Button) findViewById(R.id.explore);
        // Opens ExploreOptionFragment, whose explore button calls startMain(true) on this
        // activity.
        mExplore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment chooseFragment = ExploreOptionFragment.create();
                chooseFragment.show(getSupportFragmentManager(), "View Public Feed Fragment");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The up arrow leaves with the same reverse slide as Back; every other item goes to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                goBack();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    /**
     * Mirrors the Facebook path: a successful result sends the account's ID token to AuthService.
     * A failed result only logs the status, so the user stays on this screen with no message.
     */
    private void handleGoogleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            Log.e("Google token", "ID token received");
            AccessToken.getCurrentAccessToken();
            mProgressLayout.setVisibility(View.VISIBLE);
            AuthService.getInstance().authenticateWithGoogle(acct.getIdToken(), new ServiceCallback<User>() {
                @UiThread
                @Override
                public void finishedLoading(User user, com.lanvalia.readfeed.Utilities.Error error, MetaObject metaInfo) {
                    if (null == user) {
                        showToast("Google Login failed - " + error.getMessage());
                        mProgressLayout.setVisibility(View.GONE);
                        return;
                    }
                    startMain(false);
                }
            });
        } else {
            Log.e("Google sign in failed", "" + result.getStatus());
        }
    }

    // Start the MainActivity & skip the Landing pages
    @UiThread
    public void startMain(Boolean explore) {
        // With CLEAR_TOP and NEW_TASK, activities above an existing MainActivity are removed, and
        // finish() removes this screen so Back does not return to it. The explore extra is true
        // from the explore dialog and false after a sign-in.
        Intent intent = new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("explore", explore);
        startActivity(intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 9009 is handled as a Google result; every other request code is handed to the
        // Facebook callback manager.
        if (requestCode == 9009) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleSignInResult(result);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns true only when Play services report SUCCESS. A resolvable error just returns false,
     * while any other error also finishes the activity.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability gau = GoogleApiAvailability.getInstance();
        int code = gau.isGooglePlayServicesAvailable(this);
        if (code != ConnectionResult.SUCCESS) {
            if (gau.isUserResolvableError(code)) {
                return false;
            } else {
                finish();
                return false;
            }
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Connects on each start to match the disconnect in onStop.
        if ( mGoogleApiClient != null ) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs only while connected; stopAutoManage releases the lifecycle registration made by
        // enableAutoManage before the client disconnects.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.stopAutoManage(this);
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onBackPressed() {
        // goBack finishes with the reverse slide before the default back handling runs.
        goBack();

        super.onBackPressed();
    }

    private void goBack() {
        // The enter-from-left animation reverses the enter-from-right transition used when this
        // screen opens the email screens.
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

}
