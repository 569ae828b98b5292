package com.lanvalia.readfeed.MyBooks;

import com.lanvalia.readfeed.Entities.Book;
import com.lanvalia.readfeed.Entities.BookList;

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

/**
 * Retrofit interface for the signed-in user's book lists and the books in them.
 */
public interface BookListAPI {

    @GET("/booklist")
    public void getAllBooklists(Callback<List<BookList>> cb);

    @GET("/user/{user_id}/booklist")
    public void getBooklistsForUserId(@Path("user_id") Number userId, Callback<List<BookList>> cb);

    /**
     * A null page leaves the parameter out, so the server returns the first page.
     */
    @GET("/booklist/{booklist_id}/books")
    public void getBooksInList(@Path("booklist_id") Number booklistId, @Query("page") Number page, Callback<List<Book>> cb);

    @GET("/booklist/{booklist_id}/books")
    public List<Book> getBooksInListSync(@Path("booklist_id") Number booklistId);

    @POST("/booklist")
    public void createBookList(@Body BookList bookList, Callback<BookList> cb);

    @POST("/booklist/{booklist_id}/book/{book_id}")
    public void addBookToBookList(@Path("booklist_id") Number booklistId, @Path("book_id") Number bookId, Callback<BookList> cb);

    @DELETE("/booklist/{booklist_id}/book/{book_id}")
    public void deleteBookFromBookList(@Path("booklist_id") Number booklistId, @Path("book_id") Number bookId, Callback<BookList> cb);

    /**
     * Places the book between the two given books; a null one means the list's start or end.
     */
    @PUT("/booklist/{booklist_id}/book/{book_id}/move")
    public void moveBook(@Path("booklist_id") Number booklistId, @Path("book_id") Number bookId,
                         @Query("before_book_id") Number beforeBookId, @Query("after_book_id") Number afterBookId,
                         ResponseCallback cb);
}
