/*
 * A singleton service that fetches feed pages from the server. The constructor builds Gson with
 * the app's deserializers, an OkHttp client and a Retrofit RestAdapter that adds credentials to
 * each request, then creates the FeedAPI proxy. The public, main, user and book feed methods each
 * work out the next page from the MetaObject of the previous answer. When the last page has been
 * reached, they answer with an empty list on the main thread instead. Network answers pass through
 * invokeGenericCallback, whose callback forwards the list, error and meta to the caller's cb.
 */
package com.lanvalia.readfeed.Feed;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.retrofit.Ok3Client;
import com.lanvalia.readfeed.Config.ReadfeedURLS;
import com.lanvalia.readfeed.Auth.AuthService;
import com.lanvalia.readfeed.Base.BaseService;
import com.lanvalia.readfeed.Base.DateFormatter;
import com.lanvalia.readfeed.Entities.Author;
import com.lanvalia.readfeed.Entities.Book;
import com.lanvalia.readfeed.Entities.BookList;
import com.lanvalia.readfeed.Entities.Comment;
import com.lanvalia.readfeed.Entities.Data;
import com.lanvalia.readfeed.Entities.FeedItem;
import com.lanvalia.readfeed.Entities.Post;
import com.lanvalia.readfeed.Entities.User;
import com.lanvalia.readfeed.Utilities.Error;
import com.lanvalia.readfeed.Utilities.MetaObject;
import com.lanvalia.readfeed.Utilities.ReadfeedObjectDeserializer;
import com.lanvalia.readfeed.Utilities.ServiceCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

public class FeedService extends BaseService {

    /**
     * Created on the first getInstance call and kept for as long as the class stays loaded.
     */
    private static FeedService mInstance = null;

    /**
     * The Retrofit proxy built from mRestAdapter. Every request in this class goes through it.
     */
    private FeedAPI mFeedAPI;

    /**
     * Private, so instances come only from getInstance. The mInterceptor, mGson and mRestAdapter
     * fields set here are inherited from BaseService.
     */
    private FeedService() {
        mInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade requestFacade) {
                try {
                    // Any exception while adding credentials is printed and swallowed. The request
                    // still goes out, without whatever the failed call would have added.
                    AuthService.getInstance().appendCredentialsToRequest(requestFacade);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        };


        // Each listed entity or list type is parsed by a ReadfeedObjectDeserializer for that type,
        // and Date values are parsed by DateFormatter.
        mGson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<FeedItem>() {
                }.getType(), new ReadfeedObjectDeserializer<FeedItem>())
                .registerTypeAdapter(new TypeToken<List<User>>() {
                }.getType(), new ReadfeedObjectDeserializer<List<User>>())
                .registerTypeAdapter(new TypeToken<Post>() {
                }.getType(), new ReadfeedObjectDeserializer<Post>())
                .registerTypeAdapter(new TypeToken<Comment>() {
                }.getType(), new ReadfeedObjectDeserializer<Comment>())
                .registerTypeAdapter(new TypeToken<List<FeedItem>>() {
                }.getType(), new ReadfeedObjectDeserializer<List<FeedItem>>())
                .registerTypeAdapter(new TypeToken<List<Author>>() {
                }.getType(), new ReadfeedObjectDeserializer<List<Author>>())
                .registerTypeAdapter(new TypeToken<Data>() {
                }.getType(), new ReadfeedObjectDeserializer<Data>())
                .registerTypeAdapter(new TypeToken<List<Author>>() {
                }.getType(), new ReadfeedObjectDeserializer<List<Author>>())
                .registerTypeAdapter(new TypeToken<User>() {
                }.getType(), new ReadfeedObjectDeserializer<User>())
                .registerTypeAdapter(new TypeToken<Book>() {
                }.getType(), new ReadfeedObjectDeserializer<Book>())
                .registerTypeAdapter(new TypeToken<BookList>() {
                }.getType(), new ReadfeedObjectDeserializer<BookList>())
                .registerTypeAdapter(new TypeToken<List<Author>>() {
                }.getType(), new ReadfeedObjectDeserializer<List<Author>>())
                .registerTypeAdapter(Date.class, new DateFormatter())
                .create();

        // Connect and read timeouts are five minutes each, so a slow server is waited on for a
        // long time before the failure path runs.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .build();

        // Requests go to the base URL from ReadfeedURLS with the FeedAPI paths appended. They are
        // parsed with the Gson above and pass through the credential interceptor, and logging is
        // turned off.
        mRestAdapter = new RestAdapter.Builder()
                .setEndpoint(ReadfeedURLS.getBaseURLString())
                .setClient(new Ok3Client(okHttpClient))
                .setConverter(new GsonConverter(mGson))
                .setRequestInterceptor(mInterceptor)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();

        // Built once here and shared by every request method below.
        mFeedAPI = mRestAdapter.create(FeedAPI.class);
    }

    /**
     * Creates the shared instance on first use and returns that same instance on every later call.
     */
    public static FeedService getInstance() {
        if(mInstance == null) {
            mInstance = new FeedService();
        }

        return mInstance;
    }

    /**
     * Answers a request past the last page with no items, on the main thread's next turn as the
     * network answers come, so that a list being laid out is not changed.
     */
    private void answerNothingMore(final MetaObject meta, final ServiceCallback<List<FeedItem>> cb) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The error is null and meta is unchanged, so the caller gets an ordinary empty
                // page rather than a failure.
                cb.finishedLoading(new ArrayList<FeedItem>(), null, meta);
            }
        });
    }

    /**
     * Requests the page after meta's. With null meta the request carries no page parameter.
     * Once the last page was loaded, cb gets an empty list.
     */
    void getPublicFeed(MetaObject meta, final ServiceCallback<List<FeedItem>> cb) {
        Number page = null;
        if(meta != null) {
            // The next page is asked for unless the last one was reached: page 4 of 4 stops, while
            // page 1 of 3 asks for 2. Because page 1, or a total of 1, always continues, a
            // single-page feed still asks for page 2.
            if(((meta.paging.page.intValue() != meta.paging.totalPages.intValue()) || ((meta.paging.page.intValue() == 1)) || (meta.paging.totalPages.intValue() == 1))) {
                page = meta.paging.page.intValue() + 1;
            } else {
                // end of pages hit: nothing more to add
                answerNothingMore(meta, cb);
                return;
            }
        }

        mFeedAPI.getPublicFeed(page, new Callback<List<FeedItem>>() {
            @Override
            public void success(List<FeedItem> feedItems, Response response) {
                // The meta that reaches cb comes from invokeGenericCallback. It is what the caller
                // should pass back on the next call to get the following page.
                invokeGenericCallback(feedItems, response, null, new ServiceCallback<List<FeedItem>>() {
                    @Override
                    public void finishedLoading(List<FeedItem> response, Error error, MetaObject meta) {
                        cb.finishedLoading(response, error, meta);
                    }
                });
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Failures hand invokeGenericCallback only the RetrofitError, and the list
                // forwarded to cb here is always null, whatever the inner callback received.
                invokeGenericCallback(null, null, retrofitError, new ServiceCallback<List<FeedItem>>() {
                    @Override
                    public void finishedLoading(List<FeedItem> response, Error error, MetaObject meta) {
                        cb.finishedLoading(null, error, meta);
                    }
                });
            }
        });

    }

    /**
     * Uses the same paging and callback flow as getPublicFeed, but against the /feed endpoint.
     */
    void getFeed(MetaObject meta, final ServiceCallback<List<FeedItem>> cb) {
        Number page = null;
        if(meta != null) {
            // Same last-page test as getPublicFeed: page 2 of 2 stops, while page 5 of 7 asks for
            // 6.
            if(((meta.paging.page.intValue() != meta.paging.totalPages.intValue()) || ((meta.paging.page.intValue() == 1)) || (meta.paging.totalPages.intValue() == 1))) {
                page = meta.paging.page.intValue() + 1;
            } else {
                // end of pages hit: nothing more to add
                answerNothingMore(meta, cb);
                return;
            }
        }

        // With a null page, this first request carries no page query.
        mFeedAPI.getFeed(page, new Callback<List<FeedItem>>() {
            @Override
            public void success(List<FeedItem> feedItems, Response response) {
                invokeGenericCallback(feedItems, response, null, new ServiceCallback<List<FeedItem>>() {
                    @Override
                    public void finishedLoading(List<FeedItem> response, Error error, MetaObject meta) {
                        cb.finishedLoading(response, error, meta);
                    }
                });
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                invokeGenericCallback(null, null, retrofitError, new ServiceCallback<List<FeedItem>>() {
                    @Override
                    public void finishedLoading(List<FeedItem> response, Error error, MetaObject meta) {
                        // As with the public feed, a failure always reaches cb with a null list
                        // and the error.
                        cb.finishedLoading(null, error, meta);
                    }
                });
            }
        });
    }

    /**
     * Pages through the feed of the given user id. It stops on the last page with a test written
     * as the reverse of the other methods' test.
     */
    void getFeedForUserId(Number userId, MetaObject meta, final ServiceCallback<List<FeedItem>> cb) {
        Number page = null;
        if(meta != null) {
            // Page 3 of 3 stops, page 2 of 5 asks for 3, page 1 of 1 asks for 2.
            if(((meta.paging.page.equals(meta.paging.totalPages)) && (meta.paging.page.intValue() != 1)) && (meta.paging.totalPages.intValue() != 1)) {
                // The last page was loaded: nothing more to add.
                answerNothingMore(meta, cb);
                return;
            } else {
                page = meta.paging.page.intValue() + 1;
            }
        }

        // userId fills the path and page fills the query, through the user-feed endpoint.
        mFeedAPI.getUserFeed(page, userId, new Callback<List<FeedItem>>() {
            @Override
            public void success(List<FeedItem> feedItems, Response response) {
                invokeGenericCallback(feedItems, response, null, new ServiceCallback<List<FeedItem>>() {
                    @Override
                    public void finishedLoading(List<FeedItem> response, Error error, MetaObject meta) {
                        cb.finishedLoading(response, error, meta);
                    }
                });
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                invokeGenericCallback(null, null, retrofitError, new ServiceCallback<List<FeedItem>>() {
                    @Override
                    public void finishedLoading(List<FeedItem> response, Error error, MetaObject meta) {
                        cb.finishedLoading(null, error, meta);
                    }
                });
            }
        });
    }

    /**
     * Pages through a book's feed using the book's id, with the same last-page test as
     * getPublicFeed. Unlike the other feed methods, it is public.
     */
    public void getAllBookActivityForBook(Book book, MetaObject meta, final ServiceCallback<List<FeedItem>> cb) {

        Number page = null;
        if(meta != null) {
            // For example, page 3 of 3 stops here, while page 2 of 6 asks for 3.
            if(((meta.paging.page.intValue() != meta.paging.totalPages.intValue()) || ((meta.paging.page.intValue() == 1)) || (meta.paging.totalPages.intValue() == 1))) {
                page = meta.paging.page.intValue() + 1;
            } else {
                // ran out of pages: nothing more to add
                answerNothingMore(meta, cb);
                return;
            }
        }

        if(book != null) {
            // Uses the paged getBookFeed overload; page is null on the first call, so no page
            // query is sent.
            mFeedAPI.getBookFeed(page, book.getBookId(), new Callback<List<FeedItem>>() {
                @Override
                public void success(List<FeedItem> feedItems, Response response) {
                    invokeGenericCallback(feedItems, response, null, new ServiceCallback<List<FeedItem>>() {
                        @Override
                        public void finishedLoading(List<FeedItem> response, Error error, MetaObject meta) {
                            cb.finishedLoading(response, error, meta);
                        }
                    });
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    invokeGenericCallback(null, null, retrofitError, new ServiceCallback<List<FeedItem>>() {
                        @Override
                        public void finishedLoading(List<FeedItem> response, Error error, MetaObject meta) {
                            // A failure reaches cb with a null list, matching the other feed
                            // methods.
                            cb.finishedLoading(null, error, meta);
                        }
                    });
                }
            });
        }

    }
}
