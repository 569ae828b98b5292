/*
 * Declares the user endpoints as a Retrofit interface, from which UserService builds the working
 * client with RestAdapter.create. Every method takes a callback as its last parameter, so each
 * call returns at once and the outcome arrives later through that callback. Callback<T> methods
 * get their JSON body converted to T by the adapter's converter. ResponseCallback methods receive
 * only the raw Response, with no body conversion.
 */
package com.lanvalia.readfeed.Profile;

import com.lanvalia.readfeed.Entities.CheckUserResponse;
import com.lanvalia.readfeed.Entities.Settings;
import com.lanvalia.readfeed.Entities.User;

import java.util.List;

import retrofit.Callback;
import retrofit.ResponseCallback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

public interface UserAPI {

    @GET("/user")
    public void fetchCurrentUser(Callback<User> cb);

    @GET("/user/{user_id}")
    public void fetchUserWithId(@Path("user_id") Number userId, Callback<User> cb);

    @PUT("/user")
    public void updateUserWithBody(@Body User user, Callback<User> cb);

    @GET("/user/{user_id}/following")
    public void getFollowing(@Path("user_id") Number userId, @Query("page") Number page, Callback<List<User>> cb);

    @GET("/user/{user_id}/followers")
    public void getFollowers(@Path("user_id") Number userId, @Query("page") Number page, Callback<List<User>> cb);

    @GET("/user/check-username")
    public void checkUserName(@Query("username") String username, Callback<CheckUserResponse> cb);

    @GET("/user/search")
    public void searchForUsers(@Query("term") String term, Callback<List<User>> cb);

    /**
     * Follow and unfollow share one path and differ only by HTTP method: POST adds the follow and
     * DELETE removes it.
     */
    @POST("/user/{user_id}/follow")
    public void followUser(@Path("user_id") Number userId, ResponseCallback cb);

    @DELETE("/user/{user_id}/follow")
    public void unfollowUser(@Path("user_id") Number userId, ResponseCallback cb);

    @POST("/user/forgot-password")
    public void sendForgotPasswordEmail(@Query("email") String email, ResponseCallback cb);

    /**
     * Both the new password and the token are sent as query parameters, not in a body.
     */
    @POST("/user/reset-password")
    public void resetPassword(@Query("password") String password, @Query("token") String token, ResponseCallback cb);

    /**
     * Uses the same PUT /user path as updateUserWithBody, but sends a multipart form whose single
     * image part carries the file.
     */
    @Multipart
    @PUT("/user")
    public void updateUser(@Part("image") TypedFile image, Callback<User> cb);

    @GET("/user/active")
    public void getActiveUsers(Callback<List<User>> cb);

    @GET("/user/{user_id}/settings")
    public void getSettings(@Path("user_id") Number userId, Callback<Settings> cb);

    @POST("/user/{user_id}/settings")
    public void saveSetting(@Path("user_id") Number userId, @Body Settings settings, Callback<Settings> cb);
}
