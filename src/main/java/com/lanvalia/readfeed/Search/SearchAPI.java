/*
 * Retrofit interface that maps a GET on /search, with page and term as query parameters, and
 * delivers the parsed book list asynchronously.
 */
package com.lanvalia.readfeed.Search;

import com.lanvalia.readfeed.Entities.Book;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface SearchAPI {
    @GET("/search")
    void search(@Query("page") Number pageNum, @Query("term") String searchTerm, Callback<List<Book>> cb);
}
