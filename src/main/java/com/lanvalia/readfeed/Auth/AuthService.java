/*
 * Signs users in, up and out against the backend's auth endpoints, and keeps the access token that
 * comes back. One shared instance builds a RestAdapter whose interceptor calls
 * appendCredentialsToRequest, so every request it sends carries the stored token. Sign-in calls go
 * through signInCallback, which saves the token from the response header and sets the current user
 * on UserService before the caller hears back. Logout clears both. The token lives in private
 * shared preferences, so a sign-in outlasts the process.
 */
package com.lanvalia.readfeed.Auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit.Ok3Client;
import com.google.gson.reflect.TypeToken;
import com.lanvalia.readfeed.Base.BaseService;
import com.lanvalia.readfeed.Base.ReadfeedApplication;
import com.lanvalia.readfeed.Config.ReadfeedURLS;
import com.lanvalia.readfeed.Entities.User;
import com.lanvalia.readfeed.Profile.UserService;
import com.lanvalia.readfeed.Utilities.ReadfeedObjectDeserializer;
import com.lanvalia.readfeed.Utilities.ServiceCallback;

import okhttp3.OkHttpClient;
import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.ResponseCallback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

/**
 * Signs the user in and out and keeps the access token in the app's preferences. Every service
 * adds the token to its requests through appendCredentialsToRequest.
 */
public class AuthService extends BaseService {
    /**
     * Response header that signInCallback reads a new token from; the name is matched ignoring
     * case.
     */
    public static final String TOKEN_HEADER = "X-Access-Token";
    /**
     * Name of the private preferences file that holds the token under TOKEN_KEY.
     */
    private static final String PREFERENCES = "ReadfeedPreferences";
    private static final String TOKEN_KEY = "access_token";

    /**
     * Created lazily by getInstance and shared by every caller, so its stored token is the app's
     * sign-in state.
     */
    private static AuthService mInstance = null;
    private Context mContext;
    private AuthAPI mAuthAPI;

    private AuthService() {
        // Runs for each request this adapter sends and adds the Authorization header when a token
        // is stored.
        this.mInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade requestFacade) {
                appendCredentialsToRequest(requestFacade);
            }
        };

        // User bodies are read through ReadfeedObjectDeserializer, and the same Gson backs the
        // adapter's converter.
        this.mGson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<User>() {
                }.getType(), new ReadfeedObjectDeserializer<User>())
                .create();

        // LogLevel.NONE keeps Retrofit from logging requests, whose headers include the token.
        this.mRestAdapter = new RestAdapter.Builder()
                .setEndpoint(ReadfeedURLS.getBaseURLString())
                .setConverter(new GsonConverter(this.mGson))
                .setClient(new Ok3Client(new OkHttpClient()))
                .setRequestInterceptor(this.mInterceptor)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();

        mAuthAPI = mRestAdapter.create(AuthAPI.class);
    }

    /**
     * Builds the instance on first use; every later call returns that same instance.
     */
    public static AuthService getInstance() {
        if (mInstance == null) {
            mInstance = new AuthService();
        }
        return mInstance;
    }

    /**
     * Keeps the application context rather than the one passed in, so this long-lived singleton
     * does not hold on to an activity.
     */
    public void setContext(Context context) {
        mContext = context.getApplicationContext();
    }

    private SharedPreferences getPreferences() {
        // Prefers the context saved at application start and falls back to the one from
        // setContext. One of the two must be set before any token is read or written.
        Context context = ReadfeedApplication.getAppContext() != null ? ReadfeedApplication.getAppContext() : mContext;
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private String getAccessToken() {
        return getPreferences().getString(TOKEN_KEY, null);
    }

    public boolean isLoggedIn() {
        // Signed in means only that a token is stored; the token is not checked with the backend
        // here.
        return getAccessToken() != null;
    }

    public void appendCredentialsToRequest(RequestInterceptor.RequestFacade request) {
        String token = getAccessToken();
        if (token != null) {
            // With token abc the header is "Authorization: Bearer abc". With no token stored, the
            // request goes out without the header.
            request.addHeader("Authorization", "Bearer " + token);
        }
    }

    public void loginUser(String email, String password, ServiceCallback<User> cb) {
        mAuthAPI.loginUser(email, password, signInCallback(cb));
    }

    public void createNewUser(String email, String password, String firstName, String lastName, String userName, ServiceCallback<User> cb) {
        mAuthAPI.createNewUser(email, password, firstName, lastName, userName, signInCallback(cb));
    }

    public void authenticateWithFacebook(String facebookAccessToken, ServiceCallback<User> cb) {
        mAuthAPI.authenticateWithFacebook(facebookAccessToken, signInCallback(cb));
    }

    public void authenticateWithGoogle(String googleIdToken, ServiceCallback<User> cb) {
        mAuthAPI.authenticateWithGoogle(googleIdToken, signInCallback(cb));
    }

    /**
     * Tells the backend, and forgets the token and the current user at once: the request already
     * carries the token.
     */
    public void logout(Number userId, final ServiceCallback<Response> cb) {
        mAuthAPI.logout(userId, new ResponseCallback() {
            @Override
            public void success(Response response) {
                // The raw response is passed on both as the result and as the response.
                invokeGenericCallback(response, response, null, cb);
            }

            @Override
            public void failure(RetrofitError error) {
                invokeGenericCallback(null, null, error, cb);
            }
        });
        // These lines run right after the call is queued, not when the backend answers, so the
        // local session ends even if the request fails.
        getPreferences().edit().remove(TOKEN_KEY).apply();
        UserService.getInstance().setCurrentUser(null);
    }

    /**
     * Registers this device's push token with the backend for the signed-in user.
     */
    public void sendAccessTokenToServer(String gcmToken, String androidDeviceId, ResponseCallback cb) {
        mAuthAPI.sendAccessTokenToServer(gcmToken, androidDeviceId, cb);
    }

    /**
     * On success keeps the token the backend sent and makes the user the current one.
     */
    private Callback<User> signInCallback(final ServiceCallback<User> cb) {
        return new Callback<User>() {
            @Override
            public void success(User user, Response response) {
                // If several headers match, the last one's value is kept. If none matches, the
                // token stored earlier is left as it was.
                for (Header header : response.getHeaders()) {
                    if (TOKEN_HEADER.equalsIgnoreCase(header.getName())) {
                        getPreferences().edit().putString(TOKEN_KEY, header.getValue()).apply();
                    }
                }
                // The current user is set before the caller's callback runs, so that callback
                // already sees it.
                UserService.getInstance().setCurrentUser(user);
                invokeGenericCallback(user, response, null, cb);
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed sign-in leaves the stored token and the current user untouched.
                invokeGenericCallback(null, null, error, cb);
            }
        };
    }
}
