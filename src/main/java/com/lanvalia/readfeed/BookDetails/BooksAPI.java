/*
 * Declares the book service endpoints for Retrofit's callback-style API. Each method maps to an
 * HTTP call whose path, query and multipart parts come from its annotations. Results arrive
 * asynchronously through the Callback or ResponseCallback argument rather than a return value.
 * Reads cover popular books, a single book, its readers, and paged discussions, questions and
 * reviews. Writes post reading progress and ratings, create posts, and update posts by id.
 */
package com.lanvalia.readfeed.BookDetails;

import com.lanvalia.readfeed.Entities.Book;
import com.lanvalia.readfeed.Entities.Post;
import com.lanvalia.readfeed.Entities.User;

import java.util.List;

import retrofit.Callback;
import retrofit.ResponseCallback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

public interface BooksAPI {
    @GET("/book/popular")
    void getPopularBooks(Callback<List<Book>> callback);

    /**
     * The {book_id} placeholder in the path is filled from the bookId argument.
     */
    @GET("/book/{book_id}")
    void getBook(@Path("book_id") Number bookId, Callback<Book> callback);

    /**
     * The page number goes in the query string, and the book id fills the path.
     */
    @GET("/book/{book_id}/discussions")
    void getDiscussions(@Query("page") Number page,
                        @Path("book_id") Number bookId, Callback<List<Post>> callback);

    @GET("/book/{book_id}/readers")
    void getReaders(@Path("book_id") Number bookId, Callback<List<User>> callback);

    @GET("/book/{book_id}/questions")
    void getQuestions(@Query("page") Number page,
                      @Path("book_id") Number bookId, Callback<List<Post>> callback);

    @GET("/book/{book_id}/reviews")
    void getReviews(@Query("page") Number page,
                    @Path("book_id") Number bookId, Callback<List<Post>> callback);

    /**
     * ResponseCallback receives the raw response without converting a body, so only success or
     * failure is reported.
     */
    @POST("/book/{book_id}/progress")
    void updateProgress(@Path("book_id") Number bookId,
                       @Query("progress_type") String progressType, @Query("progress") double progress, ResponseCallback callback);

    @POST("/book/{book_id}/rate")
    void rateBook(@Path("book_id") Number bookId,
                  @Query("rating") Number rating, ResponseCallback callback);

    /**
     * Sends the whole Post as the request body, serialised by the RestAdapter's converter.
     */
    @POST("/book/{book_id}/discussion")
    void addDiscussion(@Body Post post, @Path("book_id") Number book_id, Callback<Post> callback);

    /**
     * Multipart overload of the same endpoint: the text fields travel as query parameters, and
     * only the attachment file is sent as a part.
     */
    @Multipart
    @POST("/book/{book_id}/discussion")
    void addDiscussion(@Query("entity_type") String entityType,
                  @Query("type") String type, @Query("entity_id") String bookId,
                  @Query("content") String content, @Query("title") String title,
                  @Part("attachments") TypedFile attachments, @Path("book_id") Number book_id, Callback<Post> callback);

    /**
     * Same pattern as discussions: one overload sends a JSON body, the other a multipart upload
     * with an attachment.
     */
    @POST("/book/{book_id}/question")
    void addQuestion(@Body Post post, @Path("book_id") Number book_id, Callback<Post> callback);

    @Multipart
    @POST("/book/{book_id}/question")
    void addQuestion(@Query("entity_type") String entityType,
                  @Query("type") String type, @Query("entity_id") String bookId,
                  @Query("content") String content, @Query("title") String title,
                  @Part("attachments") TypedFile attachments, @Path("book_id") Number book_id, Callback<Post> callback);

    /**
     * Reviews follow the same body and multipart pair as discussions and questions.
     */
    @POST("/book/{book_id}/review")
    void addReview(@Body Post post, @Path("book_id") Number book_id, Callback<Post> callback);

    @Multipart
    @POST("/book/{book_id}/review")
    void addReview(@Query("entity_type") String entityType,
                  @Query("type") String type, @Query("entity_id") String bookId,
                  @Query("content") String content, @Query("title") String title,
                  @Part("attachments") TypedFile attachments, @Path("book_id") Number book_id, Callback<Post> callback);

    /**
     * Edits an existing post by id; the new content and title go in the query string.
     */
    @PUT("/post/{post_id}")
    void updatePost(@Path("post_id") Number postId,
                    @Query("content") String content, @Query("title") String title, Callback<Post> response);

    /**
     * Same edit with a file attached as the multipart part named attachments.
     */
    @Multipart
    @PUT("/post/{post_id}")
    void updatePost(@Path("post_id") Number postId,
                    @Query("content") String content, @Query("title") String title,
                    @Part("attachments") TypedFile entities, Callback<Post> response);

}
