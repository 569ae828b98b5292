/*
 * Declares the backend's auth endpoints as Retrofit calls that post URL-encoded form fields. The
 * four sign-in calls decode the body into a User, while logout and device registration hand back
 * the bare response.
 */
package com.lanvalia.readfeed.Auth;

import com.lanvalia.readfeed.Entities.User;

import retrofit.Callback;
import retrofit.ResponseCallback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Retrofit interface for signing in and out. Each sign-in answers with the user, and the access
 * token in the response header AuthService.TOKEN_HEADER.
 */
public interface AuthAPI {

    @FormUrlEncoded
    @POST("/auth/login")
    public void loginUser(@Field("email") String email, @Field("password") String password, Callback<User> cb);

    @FormUrlEncoded
    @POST("/auth/signup")
    public void createNewUser(@Field("email") String email, @Field("password") String password,
                              @Field("first_name") String firstName, @Field("last_name") String lastName,
                              @Field("username") String username, Callback<User> cb);

    @FormUrlEncoded
    @POST("/auth/facebook")
    public void authenticateWithFacebook(@Field("access_token") String facebookAccessToken, Callback<User> cb);

    @FormUrlEncoded
    @POST("/auth/google")
    public void authenticateWithGoogle(@Field("id_token") String googleIdToken, Callback<User> cb);

    @FormUrlEncoded
    @POST("/auth/logout")
    public void logout(@Field("user_id") Number userId, ResponseCallback cb);

    @FormUrlEncoded
    @POST("/auth/device")
    public void sendAccessTokenToServer(@Field("gcm_token") String gcmToken, @Field("android_id") String androidDeviceId, ResponseCallback cb);
}
