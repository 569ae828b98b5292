/*
 * Singleton that runs book searches against the backend. The constructor builds a Retrofit adapter
 * whose interceptor attaches credentials to each request and whose Gson instance uses custom
 * deserializers for the entity types. search works out the next page from the caller's paging data
 * and issues the call. It sends both success and failure through the inherited
 * invokeGenericCallback, and whatever that produces is forwarded to the caller's ServiceCallback.
 */
package com.lanvalia.readfeed.Search;

import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.lanvalia.readfeed.Config.ReadfeedURLS;
import com.lanvalia.readfeed.Auth.AuthService;
import com.lanvalia.readfeed.Base.BaseService;
import com.lanvalia.readfeed.Entities.Author;
import com.lanvalia.readfeed.Entities.Book;
import com.lanvalia.readfeed.Entities.Category;
import com.lanvalia.readfeed.Entities.Publisher;
import com.lanvalia.readfeed.Utilities.MetaObject;
import com.lanvalia.readfeed.Utilities.ReadfeedObjectDeserializer;
import com.lanvalia.readfeed.Utilities.ServiceCallback;

import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

public class SearchService extends BaseService {

    private static SearchService mInstance = null;
    private SearchAPI mSearchAPI;

    private SearchService() {
        // Runs for every request. If appending credentials throws, the exception is printed and
        // the request is still sent.
        mInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                try {
                    AuthService.getInstance().appendCredentialsToRequest(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Gson matches adapters by exact type, so the List forms of Category, Author and Book get
        // their own registrations alongside the single-object ones.
        mGson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateTypeAdapter())
                .registerTypeAdapter(Publisher.class, new ReadfeedObjectDeserializer<Publisher>())
                .registerTypeAdapter(Category.class, new ReadfeedObjectDeserializer<Category>())
                .registerTypeAdapter(Author.class, new ReadfeedObjectDeserializer<Author>())
                .registerTypeAdapter(Book.class, new ReadfeedObjectDeserializer<Book>())
                .registerTypeAdapter(new TypeToken<List<Category>>() {
                }.getType(), new ReadfeedObjectDeserializer<>())
                .registerTypeAdapter(new TypeToken<List<Author>>() {
                }.getType(), new ReadfeedObjectDeserializer<>())
                .registerTypeAdapter(new TypeToken<List<Book>>() {
                }.getType(), new ReadfeedObjectDeserializer<>())
                .create();

        // The endpoint comes from ReadfeedURLS, and LogLevel.NONE turns off request and response
        // logging.
        mRestAdapter = new RestAdapter.Builder()
                .setEndpoint(ReadfeedURLS.getBaseURLString())
                .setConverter(new GsonConverter(mGson))
                .setRequestInterceptor(mInterceptor)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();

        mSearchAPI = mRestAdapter.create(SearchAPI.class);
    }

    /**
     * The instance is built on the first call, along with its adapter and API proxy, and reused
     * after that.
     */
    public static SearchService getInstance() {
        if (mInstance == null) {
            mInstance = new SearchService();
        }
        return mInstance;
    }

    /**
     * A null metaObject requests the first page. Otherwise the next page is requested: page 2 of 5
     * asks for page 3. Page 5 of 5, or an unknown total, returns without a request and without
     * calling cb.
     */
    public void search(final String searchTerm, MetaObject metaObject, final ServiceCallback<List<Book>> cb) {
        // Left null for the first request; Retrofit omits null query values, so no page parameter
        // is sent.
        Number page = null;

        if (metaObject != null) {
            // Nothing more to load once the last page has been reached
            if (metaObject.paging.totalPages == null ||
                    metaObject.paging.page.intValue() == metaObject.paging.totalPages.intValue()) {
                return;
            }
            page = metaObject.paging.page.intValue() + 1;
        }

        // Synchronous exceptions thrown while making the call are printed and swallowed, and cb is
        // not called in that case.
        try {
            mSearchAPI.search(page, searchTerm, new Callback<List<Book>>() {

                @Override
                public void success(List<Book> result, Response response) {
                    // On success the result and raw response are passed with a null error, and the
                    // helper's output goes to cb unchanged.
                    invokeGenericCallback(result, response, null, new ServiceCallback<List<Book>>() {
                        @Override
                        public void finishedLoading(List<Book> response, com.lanvalia.readfeed.Utilities.Error error, MetaObject metaInfo) {
                            cb.finishedLoading(response, error, metaInfo);
                        }
                    });
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    // On failure there is no result or response; only the RetrofitError is handed
                    // to the helper.
                    invokeGenericCallback(null, null, retrofitError, new ServiceCallback<List<Book>>() {
                        @Override
                        public void finishedLoading(List<Book> response, com.lanvalia.readfeed.Utilities.Error error, MetaObject metaInfo) {
                            cb.finishedLoading(response, error, metaInfo);
                        }
                    });
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
