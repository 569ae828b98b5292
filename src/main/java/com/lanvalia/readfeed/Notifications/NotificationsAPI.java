package com.lanvalia.readfeed.Notifications;

import com.google.gson.JsonElement;
import com.lanvalia.readfeed.Entities.Notification;

import java.util.List;

import retrofit.Callback;
import retrofit.ResponseCallback;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface NotificationsAPI {
    @GET("/notification")
    void getNotifications(@Query("page") Number pageNumber, Callback<List<Notification>> callback);

    @POST("/notification/all-read")
    void markAllAsRead(ResponseCallback cb);

    @GET("/notification/unread-count")
    void getUnreadCount(Callback<JsonElement> callback);

}
