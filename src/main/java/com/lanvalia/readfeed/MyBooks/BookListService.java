/*
 * Wraps BookListAPI in a lazily created singleton. Each call goes through answer, which turns
 * Retrofit's success or failure into one ServiceCallback call through invokeGenericCallback. An
 * interceptor adds the signed-in user's credentials to every request, and Gson parses list and
 * book responses with ReadfeedObjectDeserializer. getAllBooklists also caches the lists it loads
 * for getCurrentBooklists, and moveBookWithQueue queues a FetchBooksJob once a move succeeds.
 */
package com.lanvalia.readfeed.MyBooks;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lanvalia.readfeed.Auth.AuthService;
import com.lanvalia.readfeed.Base.BaseService;
import com.lanvalia.readfeed.Config.ReadfeedURLS;
import com.lanvalia.readfeed.Entities.Book;
import com.lanvalia.readfeed.Entities.BookList;
import com.lanvalia.readfeed.Utilities.Error;
import com.lanvalia.readfeed.Utilities.JobManagerFactory;
import com.lanvalia.readfeed.Utilities.MetaObject;
import com.lanvalia.readfeed.Utilities.ReadfeedObjectDeserializer;
import com.lanvalia.readfeed.Utilities.ServiceCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.ResponseCallback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

/**
 * The signed-in user's book lists and the books in them. It keeps the lists it loaded last, and
 * the books the job queue reloaded per list.
 */
public class BookListService extends BaseService {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static BookListService mInstance = null;
    private BookListAPI mBookListAPI;
    /**
     * Replaced, not merged, on each successful getAllBooklists; a failed load keeps the old lists.
     */
    private List<BookList> mCurrentBooklists = new ArrayList<BookList>();
    /**
     * Keyed by list id; setBooksForBooklist overwrites any earlier books for that id.
     */
    private final Map<Number, List<Book>> mBooksByBooklistId = new HashMap<Number, List<Book>>();

    private BookListService() {
        // Runs before each request. If adding credentials throws, the trace is printed and the
        // request still goes out without them.
        this.mInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade requestFacade) {
                try {
                    AuthService.getInstance().appendCredentialsToRequest(requestFacade);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Only these three response types use ReadfeedObjectDeserializer; every other type is
        // parsed by Gson's default mapping.
        this.mGson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<BookList>() {}.getType(), new ReadfeedObjectDeserializer<BookList>())
                .registerTypeAdapter(new TypeToken<List<BookList>>() {}.getType(), new ReadfeedObjectDeserializer<List<BookList>>())
                .registerTypeAdapter(new TypeToken<List<Book>>() {}.getType(), new ReadfeedObjectDeserializer<List<Book>>())
                .create();

        this.mRestAdapter = new RestAdapter.Builder()
                .setEndpoint(ReadfeedURLS.getBaseURLString())
                .setConverter(new GsonConverter(this.mGson))
                .setRequestInterceptor(this.mInterceptor)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();

        // Every method of BookListAPI becomes a call through this adapter, its converter and its
        // interceptor.
        mBookListAPI = mRestAdapter.create(BookListAPI.class);
    }

    /**
     * The cache directory is not needed; callers without one pass null.
     */
    public static BookListService getInstance(File cacheDir) {
        if (mInstance == null) {
            mInstance = new BookListService();
        }
        return mInstance;
    }

    /**
     * The lists loaded by the last getAllBooklists, empty before it.
     */
    public List<BookList> getCurrentBooklists() {
        return mCurrentBooklists;
    }

    public void getAllBooklists(final ServiceCallback<List<BookList>> cb) {
        mBookListAPI.getAllBooklists(answer(new ServiceCallback<List<BookList>>() {
            @Override
            public void finishedLoading(List<BookList> bookLists, Error error, MetaObject metaObject) {
                // A failure delivers null, so the cache is kept, but the caller is still told
                // about the error.
                if (bookLists != null) {
                    mCurrentBooklists = bookLists;
                }
                cb.finishedLoading(bookLists, error, metaObject);
            }
        }));
    }

    public void getBooklistsForUserId(Number userId, ServiceCallback<List<BookList>> cb) {
        mBookListAPI.getBooklistsForUserId(userId, answer(cb));
    }

    /**
     * A null meta loads the first page, else the page after meta's.
     */
    public void getBooksInList(BookList bookList, MetaObject meta, ServiceCallback<List<Book>> cb) {
        // A meta whose paging.page is 2 asks for page 3; without meta the page parameter is left
        // out.
        Number page = meta == null ? null : meta.paging.page.intValue() + 1;
        mBookListAPI.getBooksInList(bookList.getId(), page, answer(cb));
    }

    public List<Book> getBooksInListSync(Number booklistId) {
        // Blocks the calling thread until the response has been parsed.
        return mBookListAPI.getBooksInListSync(booklistId);
    }

    public void setBooksForBooklist(Number booklistId, List<Book> books) {
        mBooksByBooklistId.put(booklistId, books);
    }

    public void createBookList(BookList newList, ServiceCallback<BookList> cb) {
        mBookListAPI.createBookList(newList, answer(cb));
    }

    /**
     * Adds the book and asks My Books to reload when it shows next.
     */
    public void addBookToBookList(Context context, Book book, BookList bookList, ServiceCallback<BookList> cb) {
        // The flag is written before the request, so it is set even if the add fails.
        context.getSharedPreferences(MyBooksFragment.READFEED_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putBoolean("should_refresh_my_books", true).apply();
        mBookListAPI.addBookToBookList(bookList.getId(), book.getBookId(), answer(cb));
    }

    public void deleteBookFromBookList(Book book, BookList bookList, ServiceCallback<BookList> cb) {
        mBookListAPI.deleteBookFromBookList(bookList.getId(), book.getBookId(), answer(cb));
    }

    /**
     * Moves the book between two others, then queues a reload of that list.
     */
    public void moveBookWithQueue(final Number booklistId, Number bookId, Number beforeBookId, Number afterBookId,
                                  final ServiceCallback<String> cb) {
        mBookListAPI.moveBook(booklistId, bookId, beforeBookId, afterBookId, new ResponseCallback() {
            @Override
            public void success(Response response) {
                // The list is reloaded in the background only after the server accepted the move.
                JobManagerFactory.getJobManager().addJobInBackground(new FetchBooksJob(booklistId));
                // The cast makes the generic result type String, matching cb.
                invokeGenericCallback((String) null, response, null, cb);
            }

            @Override
            public void failure(RetrofitError error) {
                invokeGenericCallback(null, null, error, cb);
            }
        });
    }

    /**
     * Adapts a ServiceCallback to Retrofit's two-method Callback, so success and failure both end
     * in one finishedLoading call.
     */
    private <T> Callback<T> answer(final ServiceCallback<T> cb) {
        return new Callback<T>() {
            @Override
            public void success(T result, Response response) {
                invokeGenericCallback(result, response, null, cb);
            }

            @Override
            public void failure(RetrofitError error) {
                invokeGenericCallback(null, null, error, cb);
            }
        };
    }
}
