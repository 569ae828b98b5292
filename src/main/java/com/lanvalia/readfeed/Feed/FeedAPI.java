/*
 * Declares the feed endpoints as an asynchronous Retrofit interface: each call returns at once and
 * later hands a list of FeedItem to its Callback. The page query is sent only when it is non-null.
 */
package com.lanvalia.readfeed.Feed;

import com.lanvalia.readfeed.Entities.FeedItem;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface FeedAPI {

    @GET("/feed")
    public void getFeed(@Query("page") Number page, Callback<List<FeedItem>> cb);

    /**
     * userId fills the path segment, and page, if present, becomes the query.
     */
    @GET("/user/{user_id}/feed")
    public void getUserFeed(@Query("page") Number page, @Path("user_id") Number userId, Callback<List<FeedItem>> cb);

    @GET("/feed/public")
    public void getPublicFeed(@Query("page") Number page, Callback<List<FeedItem>> cb);

    @GET("/book/{book_id}/feed")
    public void getBookFeed(@Query("page") Number page, @Path("book_id")  Number bookId, Callback<List<FeedItem>> cb);

    /**
     * An overload that takes no page, for asking for a book's feed without paging.
     */
    @GET("/book/{book_id}/feed")
    public void getBookFeed(@Path("book_id") Number bookId, Callback<List<FeedItem>> cb);
}
