/*
 * Declares the Retrofit endpoints for posts, their comments, likes and comment votes. Every method
 * is asynchronous: Retrofit builds the request from the annotated path, query and body, and hands
 * the parsed result or the failure to the callback instead of returning it. The like, unlike and
 * vote calls take a ResponseCallback, which gets the raw response with no parsed body.
 */
package com.lanvalia.readfeed.Posts;

import com.lanvalia.readfeed.Entities.Comment;
import com.lanvalia.readfeed.Entities.Post;

import java.util.List;

import retrofit.Callback;
import retrofit.ResponseCallback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface PostsAPI {

    @POST("/book/{book_id}/review")
    void addReview(@Body Post post, @Path("book_id") Number bookId, Callback<Post> cb);

    @POST("/post")
    void createPost(@Body Post post, Callback<Post> cb);

    @GET("/post/{post_id}")
    void getPost(@Path("post_id") Number postId, Callback<Post> cb);

    /**
     * Page goes in the query string, e.g. page 2 of post 15 requests /post/15/comments?page=2.
     */
    @GET("/post/{post_id}/comments")
    void getComments(@Query("page") Number page, @Path("post_id") Number postId, Callback<List<Comment>> cb);

    @GET("/post-comment/{post_comment_id}")
    void getComment(@Path("post_comment_id") Number postId, Callback<Comment> cb);

    @DELETE("/post/{post_id}")
    void deletePost(@Path("post_id") Number postId, Callback<Post> cb);

    @DELETE("/post-comment/{post_comment_id}")
    void deleteComment(@Path("post_comment_id") Number commentId, Callback<Comment> cb);

    @DELETE("/post/{post_id}/like")
    void unlikePost(@Path("post_id") Number postId, ResponseCallback cb);

    @POST("/post/{post_id}/comment")
    void addComment(@Body Comment comment, @Path("post_id") Number postId, Callback<Comment> cb);

    @POST("/post/{post_id}/like")
    void likePost(@Path("post_id") Number postId, ResponseCallback cb);

    /**
     * The three vote calls fill the {post_id} placeholder, but it sits under /post-comment, so the
     * id passed in is placed in a comment path.
     */
    @POST("/post-comment/{post_id}/up-vote")
    void upvotePostComment(@Path("post_id") Number postId, ResponseCallback cb);

    @POST("/post-comment/{post_id}/down-vote")
    void downvotePostComment(@Path("post_id") Number postId, ResponseCallback cb);

    @DELETE("/post-comment/{post_id}/vote")
    void unvoteComment(@Path("post_id") Number postId, ResponseCallback cb);

    /**
     * The new content travels as a URL-encoded query parameter with no body, e.g.
     * /post-comment/7?content=Nice%20point.
     */
    @PUT("/post-comment/{post_comment_id}")
    void updateComment(@Path("post_comment_id") Number commentId, @Query("content") String content, Callback<Comment> cb);

}
