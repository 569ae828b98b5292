/*
 * Wraps the UserAPI endpoints for the rest of the app in one shared instance, which getInstance
 * builds on first use. The constructor sets the inherited interceptor, Gson and RestAdapter fields
 * so that every request carries AuthService credentials and every response is read through
 * ReadfeedObjectDeserializer. It then creates the UserAPI client. Most methods route both success
 * and failure through the inherited invokeGenericCallback, which hands a ServiceCallback its
 * object, Error and MetaObject. The password methods instead relay the raw ResponseCallback. The
 * instance also holds the logged-in user, which fetchCurrentUser or setCurrentUser stores and
 * isLoggedIn reads.
 */
package com.lanvalia.readfeed.Profile;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lanvalia.readfeed.Config.ReadfeedURLS;
import com.lanvalia.readfeed.Auth.AuthService;
import com.lanvalia.readfeed.Base.BaseService;
import com.lanvalia.readfeed.Entities.CheckUserResponse;
import com.lanvalia.readfeed.Entities.Settings;
import com.lanvalia.readfeed.Entities.User;
import com.lanvalia.readfeed.Utilities.Error;
import com.lanvalia.readfeed.Utilities.MetaObject;
import com.lanvalia.readfeed.Utilities.ReadfeedObjectDeserializer;
import com.lanvalia.readfeed.Utilities.ServiceCallback;

import java.util.List;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.ResponseCallback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedFile;

/**
 * Service used communicate with the backend for user profiles and savings
 */
public class UserService extends BaseService {

    /**
     * Created lazily by getInstance and reused for every later call.
     */
    private static UserService mInstance = null;
    /**
     * Stays null until a user is stored, and isLoggedIn checks only whether it is null. Because
     * the field is public, it can also be written without going through setCurrentUser.
     */
    public User currentUser;
    /**
     * Retrofit client for UserAPI, created once at the end of the constructor from the adapter
     * built there.
     */
    private UserAPI mUserAPI;

    /**
     * Sets up the user service with the read feed credentials
     */
    private UserService() {

        // Runs before each request sent through this adapter and adds whatever credentials
        // AuthService supplies.
        this.mInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade requestFacade) {
                // Any exception thrown while appending credentials is printed and swallowed, so
                // the request goes ahead instead of failing here.
                try {
                    AuthService.getInstance().appendCredentialsToRequest(requestFacade);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // The anonymous TypeToken subclasses keep the full generic type, so List<User> gets its
        // own adapter, separate from User. Gson matches these registrations by exact type, so a
        // new response type must be added here to be read through ReadfeedObjectDeserializer.
        this.mGson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<User>() {
                }.getType(), new ReadfeedObjectDeserializer<User>())
                .registerTypeAdapter(new TypeToken<List<User>>() {
                }.getType(), new ReadfeedObjectDeserializer<List<User>>())
                .registerTypeAdapter(new TypeToken<Settings>() {
                }.getType(), new ReadfeedObjectDeserializer<Settings>())
                .registerTypeAdapter(new TypeToken<CheckUserResponse>() {
                }.getType(), new ReadfeedObjectDeserializer<CheckUserResponse>())
                .create();

        // The converter uses the Gson built above and the interceptor is attached, so both apply
        // to every UserAPI call. LogLevel.NONE turns off Retrofit's request and response logging.
        this.mRestAdapter = new RestAdapter.Builder()
                .setEndpoint(ReadfeedURLS.getBaseURLString())
                .setConverter(new GsonConverter(this.mGson))
                .setRequestInterceptor(this.mInterceptor)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();

        // Has to come after the adapter is built, since the client uses that adapter's endpoint,
        // converter and interceptor.
        mUserAPI = mRestAdapter.create(UserAPI.class);
    }

    /**
     * Singleton getter
     * @return
     */
    public static UserService getInstance() {
        // The constructor runs only on the first call. Later calls return the same instance, so
        // all callers share currentUser and mUserAPI.
        if (mInstance == null) {
            mInstance = new UserService();
        }
        return mInstance;
    }

    /**
     * Get the user object of the current logged in user
     * @return user of current logged in user
     */
    public User getCurrentUser() {
        return currentUser;
    }

    /**
     * Saves the current logged in user
     * @param currentUser that needs to be saved
     */
    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }

    /**
     * True once any user object has been stored, whether by fetchCurrentUser or setCurrentUser.
     * Storing null makes it false again.
     */
    public boolean isLoggedIn() {
        return (this.currentUser != null);
    }

    /**
     * Fetches the information of the logged in user and stores it as the current user
     * @param cb
     */
    public void fetchCurrentUser(final ServiceCallback<User> cb) {
        // Unlike the other fetches, this one also stores the result as the current user.
        mUserAPI.fetchCurrentUser(new Callback<User>() {
            @Override
            public void success(User user, Response response) {
                invokeGenericCallback(user, response, null, new ServiceCallback<User>() {
                    @Override
                    public void finishedLoading(User object, Error error, MetaObject metaObject) {
                        // The object passed on by the generic handler is stored before cb runs, so
                        // inside cb getCurrentUser and isLoggedIn already reflect this fetch.
                        setCurrentUser(object);
                        cb.finishedLoading(object, error, metaObject);
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                // The wrapper is typed Void because there is no object to hand on. Only the error
                // and meta data reach cb, and currentUser is left unchanged on failure.
                invokeGenericCallback(null, null, error, new ServiceCallback<Void>(){
                    @Override
                    public void finishedLoading(Void object, Error error, MetaObject metaObject) {
                        cb.finishedLoading(null, error, metaObject);
                    }
                });
            }
        });
    }

    /**
     * Gets the information of a user for a specific userID
     * @param userID
     * @param cb
     */
    public void fetchUserWithID(Number userID, final ServiceCallback<User> cb) {
        // Relays success and failure exactly as fetchCurrentUser does, but stores nothing.
        mUserAPI.fetchUserWithId(userID, new Callback<User>() {
            @Override
            public void success(User user, Response response) {
                invokeGenericCallback(user, response, null, new ServiceCallback<User>() {
                    @Override
                    public void finishedLoading(User object, Error error, MetaObject metaObject) {
                        cb.finishedLoading(object, error, metaObject);
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                invokeGenericCallback(null, null, error, new ServiceCallback<Void>(){
                    @Override
                    public void finishedLoading(Void object, Error error, MetaObject metaObject) {
                        cb.finishedLoading(null, error, metaObject);
                    }
                });
            }
        });
    }

    /**
     * Gets the saved settings for a specific user
     * @param userID
     * @param cb
     */
    public void getSettings(Number userID, final ServiceCallback<Settings> cb) {
        // Fetches the settings for whatever id is given. Nothing is cached, so each call makes a
        // new request.
        mUserAPI.getSettings(userID, new Callback<Settings>() {
            @Override
            public void success(Settings settings, Response response) {
                invokeGenericCallback(settings, response, null, new ServiceCallback<Settings>() {
                    @Override
                    public void finishedLoading(Settings object, Error error, MetaObject metaObject) {
                        cb.finishedLoading(object, error, metaObject);
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                invokeGenericCallback(null, null, error, new ServiceCallback<Settings>(){
                    @Override
                    public void finishedLoading(Settings object, Error error, MetaObject metaObject) {
                        cb.finishedLoading(null, error, metaObject);
                    }
                });
            }
        });
    }

    /**
     * Save user settings
     * @param user
     * @param cb
     */
    public void saveSettings(User user, final ServiceCallback<User> cb) {
        // Despite the method name, this sends the whole User as the body of PUT /user, the same
        // request updateUser makes. cb receives the user the server returns.
        mUserAPI.updateUserWithBody(user, new Callback<User>() {
            @Override
            public void success(User user, Response response) {
                invokeGenericCallback(user, response, null, new ServiceCallback<User>() {
                    @Override
                    public void finishedLoading(User object, Error error, MetaObject metaObject) {
                        cb.finishedLoading(object, error, metaObject);
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                invokeGenericCallback(null, null, error, new ServiceCallback<User>(){
                    @Override
                    public void finishedLoading(User object, Error error, MetaObject metaObject) {
                        cb.finishedLoading(null, error, metaObject);
                    }
                });
            }
        });
    }

    /**
     * Retrieves the list of followings for a specific user
     * @param userID
     * @param meta
     * @param cb
     */
    void getFollowing(Number userID, MetaObject meta, final ServiceCallback<List<User>> cb) {
        // With no meta this is the first request, and page stays null. With meta, the request asks
        // for the page after meta.paging.page; for example, page 2 of 5 leads to a request for
        // page 3.
        Number page = null;
        if (meta != null) {
            // When totalPages is null, or page equals totalPages (for example page 5 of 5), the
            // method returns at once and cb is never called. Callers must therefore not wait for a
            // reply after the last page.
            if (meta.paging.totalPages != null && meta.paging.page.intValue() != meta.paging.totalPages.intValue()) {
                page = meta.paging.page.intValue()+1;
            }
            else {
                return;
            }
        }

        // Anything thrown while starting the request is printed and dropped, and in that case cb
        // is not called.
        try {
            // Retrofit leaves a null page out of the query string, so the first request carries no
            // page value.
            mUserAPI.getFollowing(userID, page, new Callback<List<User>>() {
                @Override
                public void success(List<User> users, Response response) {
                    invokeGenericCallback(users, response, null, new ServiceCallback<List<User>>() {
                        @Override
                        public void finishedLoading(List<User> object, Error error, MetaObject metaObject) {
                            cb.finishedLoading(object, error, metaObject);
                        }
                    });
                }

                @Override
                public void failure(RetrofitError error) {
                    invokeGenericCallback(null, null, error, new ServiceCallback<Void>(){
                        @Override
                        public void finishedLoading(Void object, Error error, MetaObject metaObject) {
                            cb.finishedLoading(null, error, metaObject);
                        }
                    });
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks to see if the username selected by a user is valid or if it exists already
     * @param usernameToCheck
     * @param cb
     */
    public void checkUserName(String usernameToCheck, final ServiceCallback<CheckUserResponse> cb) {
        mUserAPI.checkUserName(usernameToCheck, new Callback<CheckUserResponse>() {
            @Override
            public void success(CheckUserResponse checkUserResponse, Response response) {
                invokeGenericCallback(checkUserResponse, response, null, new ServiceCallback<CheckUserResponse>(){
                    @Override
                    public void finishedLoading(CheckUserResponse object, Error error, MetaObject metaObject) {
                        // A response that parsed without error but marks the name as not valid is
                        // turned into an Error with a fixed message and a null object. Callers
                        // then only need to check the error. A valid name, or any error from the
                        // handler, passes through unchanged.
                        if (object != null && error == null && !object.mIsValid) {
                            Error invalidUsernameError = new Error();
                            invalidUsernameError.setMessage("This username already exists. Try again.");
                            cb.finishedLoading(null, invalidUsernameError, metaObject);
                        }
                        else {
                            cb.finishedLoading(object, error, metaObject);
                        }
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                invokeGenericCallback(null, null, error, new ServiceCallback<CheckUserResponse>(){
                    @Override
                    public void finishedLoading(CheckUserResponse object, Error error, MetaObject metaObject) {
                        cb.finishedLoading(null, error, metaObject);
                    }
                });
            }
        });
    }

    /**
     * Gets a list of followers for a specific user
     * @param userID
     * @param meta
     * @param cb
     */
    void getFollowers(Number userID, MetaObject meta, final ServiceCallback<List<User>> cb) {
        Number page = null;
        if (meta != null) {
            // Uses the same paging rule as getFollowing. No meta means the first request, page 3
            // follows page 2, and a known last page or a missing totalPages returns without
            // calling cb.
            if (meta.paging.totalPages != null && meta.paging.page.intValue() != meta.paging.totalPages.intValue()) {
                page = meta.paging.page.intValue()+1;
            }
            else {
                return;
            }
        }

        // This call is not wrapped in a try block, so anything thrown while starting it reaches
        // the caller of getFollowers.
        mUserAPI.getFollowers(userID, page, new Callback<List<User>>() {
            @Override
            public void success(List<User> users, Response response) {
                invokeGenericCallback(users, response, null, new ServiceCallback<List<User>>(){
                    @Override
                    public void finishedLoading(List<User> object, Error error, MetaObject metaObject) {
                        cb.finishedLoading(object, error, metaObject);
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                invokeGenericCallback(null, null, error, new ServiceCallback<Void>(){
                    @Override
                    public void finishedLoading(Void object, Error error, MetaObject metaObject) {
                        cb.finishedLoading(null, error, metaObject);
                    }
                });
            }
        });
    }

    /**
     * Searches for users matching a term
     * @param term
     * @param cb
     */
    public void getUsersForTerm(String term, final ServiceCallback<List<User>> cb) {
        // The term is sent to the server exactly as given; it is not trimmed or checked for
        // emptiness here.
        mUserAPI.searchForUsers(term, new Callback<List<User>>() {
            @Override
            public void success(List<User> users, Response response) {
                invokeGenericCallback(users, response, null, new ServiceCallback<List<User>>(){
                    @Override
                    public void finishedLoading(List<User> object, Error error, MetaObject metaObject) {
                        cb.finishedLoading(object, error, metaObject);
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                invokeGenericCallback(null, null, error, new ServiceCallback<Void>(){
                    @Override
                    public void finishedLoading(Void object, Error error, MetaObject metaObject) {
                        cb.finishedLoading(null, error, metaObject);
                    }
                });
            }
        });
    }

    /**
     * Follows a user
     * @param user
     * @param cb
     */
    public void followUser(User user, final ServiceCallback<Void> cb) {
        // Only the user's id is sent. ResponseCallback carries no body, so cb always receives a
        // null object, and success or failure shows only in the error argument.
        mUserAPI.followUser(user.getUserId(), new ResponseCallback() {
            @Override
            public void success(Response response) {
                // The wrapper's List<User> object argument is ignored, and null is handed on to
                // cb.
                invokeGenericCallback(null, response, null, new ServiceCallback<List<User>>(){
                    @Override
                    public void finishedLoading(List<User> object, Error error, MetaObject metaObject) {
                        cb.finishedLoading(null, error, metaObject);
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                invokeGenericCallback(null, null, error, new ServiceCallback<Void>(){
                    @Override
                    public void finishedLoading(Void object, Error error, MetaObject metaObject) {
                        cb.finishedLoading(null, error, metaObject);
                    }
                });
            }
        });
    }

    /**
     * Unfollows a user
     * @param user
     * @param cb
     */
    public void unfollowUser(User user, final ServiceCallback<Void> cb) {
        // Mirrors followUser, using DELETE on the same path; cb again receives only an error or
        // null.
        mUserAPI.unfollowUser(user.getUserId(), new ResponseCallback() {
            @Override
            public void success(Response response) {
                invokeGenericCallback(null, response, null, new ServiceCallback<List<User>>(){
                    @Override
                    public void finishedLoading(List<User> object, Error error, MetaObject metaObject) {
                        cb.finishedLoading(null, error, metaObject);
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                invokeGenericCallback(null, null, error, new ServiceCallback<Void>(){
                    @Override
                    public void finishedLoading(Void object, Error error, MetaObject metaObject) {
                        cb.finishedLoading(null, error, metaObject);
                    }
                });
            }
        });
    }

    /**
     * Starts the process of user changing their password by requesting a forgot password email
     * @param email
     * @param cb
     */
    public void sendPasswordResetEmail(String email, final ResponseCallback cb) {
        // The caller's ResponseCallback is relayed as is, bypassing invokeGenericCallback, so it
        // sees the raw Response or RetrofitError.
        mUserAPI.sendForgotPasswordEmail(email, new ResponseCallback() {
            @Override
            public void success(Response response) {
                cb.success(response);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });
    }

    /**
     * Updates the password. New password and token
     * @param token
     * @param password
     * @param cb
     */
    public void resetPassword(String token, String password, final ResponseCallback cb) {
        // The arguments are swapped here because UserAPI.resetPassword takes the password before
        // the token.
        mUserAPI.resetPassword(password, token, new ResponseCallback() {
            @Override
            public void success(Response response) {
                cb.success(response);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });
    }

    /**
     * Updates the user's profile fields, uploading a new profile picture first if one is given
     * @param email
     * @param oldPassword
     * @param firstname
     * @param lastname
     * @param username
     * @param bio
     * @param image
     * @param twitterAccount
     * @param newPassword
     * @param cb
     */
    public void updateUser(String email, String oldPassword, String firstname, String lastname, String username, String bio, TypedFile image, String twitterAccount, String newPassword, final ServiceCallback<User> cb) {
        // Only non-empty arguments are copied onto a fresh User, so null or empty fields are left
        // unset rather than sent as cleared values.
        final User userToUpload = new User();

        if (!TextUtils.isEmpty(email)) {
            userToUpload.setEmail(email);
        }
        if (!TextUtils.isEmpty(oldPassword)) {
            userToUpload.setPassword(oldPassword);
        }
        if (!TextUtils.isEmpty(firstname)) {
            userToUpload.setFirstName(firstname);
        }
        if (!TextUtils.isEmpty(lastname)) {
            userToUpload.setLastName(lastname);
        }
        if (!TextUtils.isEmpty(bio)) {
            userToUpload.setBio(bio);
        }
        // Both oldPassword and newPassword set the same password field. Because this check runs
        // later, a non-empty newPassword replaces oldPassword, and oldPassword is sent only when
        // no new password is given.
        if (!TextUtils.isEmpty(newPassword)) {
            userToUpload.setPassword(newPassword);
        }
        if (!TextUtils.isEmpty(username)) {
            userToUpload.setUsername(username);
        }

        // The image upload must succeed before the field update is sent. Each of the two requests
        // reports its own failure straight to cb.
        if (image != null) {
            // If updating user with a new image, update the image first, then update the rest of the user. Doesn't update if user image fails
            mUserAPI.updateUser(image, new Callback<User>() {
                @Override
                public void success(User user, Response response) {
                    // The user returned by the image upload is ignored; the user returned by this
                    // second request is the one passed to cb.
                    mUserAPI.updateUserWithBody(userToUpload, new Callback<User>() {
                        @Override
                        public void success(User user, Response response) {
                            invokeGenericCallback(user, response, null, cb);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            invokeGenericCallback(null, null, error, cb);
                        }
                    });
                }

                @Override
                public void failure(RetrofitError error) {
                    // If the image upload fails, the field update is never sent and cb receives
                    // this error.
                    invokeGenericCallback(null, null, error, cb);
                }
            });
        }
        else {
            // With no image, a single PUT carrying only the fields is made.
            mUserAPI.updateUserWithBody(userToUpload, new Callback<User>() {
                @Override
                public void success(User user, Response response) {
                    invokeGenericCallback(user, response, null, cb);
                }

                @Override
                public void failure(RetrofitError error) {
                    invokeGenericCallback(null, null, error, cb);
                }
            });
        }
    }

    /**
     * Gets a list of users who are active
     * @param cb
     */
    public void getActiveUsers(final ServiceCallback<List<User>> cb) {
        // cb is passed straight to invokeGenericCallback with no wrapper, so it receives exactly
        // what that handler produces.
        mUserAPI.getActiveUsers(new Callback<List<User>>() {
            @Override
            public void success(List<User> users, Response response) {
                invokeGenericCallback(users, response, null, cb);
            }

            @Override
            public void failure(RetrofitError error) {
                invokeGenericCallback(null, null, error, cb);
            }
        });
    }
}
