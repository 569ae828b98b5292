/*
 * Singleton client for the book endpoints at the base URL from ReadfeedURLS. It builds one
 * Retrofit 1 adapter out of an interceptor that appends credentials, a Gson converter that uses
 * ReadfeedObjectDeserializer for each entity type, and an OkHttp 3 client, and each public method
 * turns into one asynchronous BooksAPI call. Retrofit's success or failure hook is then handed to
 * the caller's ServiceCallback, in most cases through the inherited invokeGenericCallback. The
 * paged list methods work out the next page from a MetaObject an earlier call returned, so callers
 * pass that meta back to step through pages. The create methods choose among four endpoints based
 * on the editing flag and whether an image is attached.
 */
package com.lanvalia.readfeed.BookDetails;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.retrofit.Ok3Client;
import com.lanvalia.readfeed.Config.ReadfeedURLS;
import com.lanvalia.readfeed.Auth.AuthService;
import com.lanvalia.readfeed.Base.BaseService;
import com.lanvalia.readfeed.Entities.Affiliate;
import com.lanvalia.readfeed.Entities.Author;
import com.lanvalia.readfeed.Entities.Book;
import com.lanvalia.readfeed.Entities.BookList;
import com.lanvalia.readfeed.Entities.ImageAttachment;
import com.lanvalia.readfeed.Entities.Post;
import com.lanvalia.readfeed.Entities.User;
import com.lanvalia.readfeed.Utilities.Error;
import com.lanvalia.readfeed.Utilities.MetaObject;
import com.lanvalia.readfeed.Utilities.ReadfeedObjectDeserializer;
import com.lanvalia.readfeed.Utilities.ServiceCallback;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.ResponseCallback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedFile;

/**
 * Extends BaseService, which supplies the mInterceptor, mGson and mRestAdapter fields the
 * constructor assigns and the invokeGenericCallback helper that most callbacks here go through.
 */
public class BooksService extends BaseService  {

    /**
     * Holds the single instance that getInstance creates lazily; the constructor is private, so
     * this is the only way callers get a BooksService.
     */
    private static BooksService mInstance = null;
    /**
     * Retrofit proxy created once at the end of the constructor; every public method below issues
     * its request through it, so it must be set before any of them runs.
     */
    private BooksAPI mBooksAPI;
    /**
     * Public flag that starts as false; nothing in this class reads or writes it after that, so
     * its value is whatever outside callers set on the shared instance.
     */
    public Boolean showedSomeBooksOnce = false;

    /**
     * Builds the whole network stack once in a fixed order: interceptor, then Gson, then the
     * OkHttp client, then the adapter that needs all three, and finally the API proxy made from
     * that adapter.
     */
    private BooksService() {

        // Define custom client to handle authentication, headers, serialization, etc

        mInterceptor = new RequestInterceptor() {

            // Retrofit runs this before every request made through mBooksAPI, so each endpoint
            // below gets the credentials without adding them itself.
            @Override
            public void intercept(RequestFacade request) {
                // Any exception from appending credentials is caught here, so intercept returns
                // normally and the request is still sent with whatever the facade holds at that
                // point.
                try {
                    AuthService.getInstance().appendCredentialsToRequest(request);
                } catch (Exception e) {
                    // The only trace of a failed credential step is this stack trace; the caller's
                    // callback is not told about it directly.
                    e.printStackTrace();
                }
            }
        };

        // Gson picks an adapter by exact Type, so Post and List<Post>, or User and List<User>,
        // each need their own registration; any type missing from this list is parsed with Gson's
        // default reflection instead of ReadfeedObjectDeserializer.
        mGson = new GsonBuilder()
                .registerTypeAdapter(BookList.class, new ReadfeedObjectDeserializer<>())
                .registerTypeAdapter(new TypeToken<Book>() {}.getType(), new ReadfeedObjectDeserializer<Book>())
                .registerTypeAdapter(new TypeToken<Post>() {}.getType(), new ReadfeedObjectDeserializer<Post>())
                .registerTypeAdapter(new TypeToken<List<Post>>() {}.getType(), new ReadfeedObjectDeserializer<List<Post>>())
                .registerTypeAdapter(new TypeToken<List<User>>() {}.getType(), new ReadfeedObjectDeserializer<List<User>>())
                .registerTypeAdapter(new TypeToken<User>() {}.getType(), new ReadfeedObjectDeserializer<User>())
                .registerTypeAdapter(new TypeToken<List<Author>>() {}.getType(), new ReadfeedObjectDeserializer<List<Author>>())
                .registerTypeAdapter(new TypeToken<Author>() {}.getType(), new ReadfeedObjectDeserializer<Author>())
                .registerTypeAdapter(new TypeToken<List<Book>>() {}.getType(), new ReadfeedObjectDeserializer<List<Book>>())
                .registerTypeAdapter(new TypeToken<List<ImageAttachment>>() {}.getType(), new ReadfeedObjectDeserializer<List<ImageAttachment>>())
                .registerTypeAdapter(new TypeToken<List<Affiliate>>() {}.getType(), new ReadfeedObjectDeserializer<List<Affiliate>>())
                .registerTypeAdapter(new TypeToken<List<BookList>>() {}.getType(), new ReadfeedObjectDeserializer<List<BookList>>())
                .create();

        // A request may wait up to five minutes to connect and up to five minutes between reads;
        // when a timeout does hit, Retrofit reports it through the failure method of the callback
        // involved.
        final OkHttpClient okHttpClient  = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES).build();

        // LogLevel.NONE keeps the credentials the interceptor adds and any uploaded files out of the log.
        mRestAdapter = new RestAdapter.Builder()
                .setEndpoint(ReadfeedURLS.getBaseURLString())
                .setClient(new Ok3Client(okHttpClient))
                .setConverter(new GsonConverter(mGson))
                .setRequestInterceptor(mInterceptor)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();

        // The endpoint string was read from ReadfeedURLS when the adapter was built, so a base URL
        // that changes later does not reach this already-built singleton.
        mBooksAPI = mRestAdapter.create(BooksAPI.class);
    }

    // Method to get our singleton instance
    public static BooksService getInstance() {
        // The first call builds the adapter and proxy; every later call returns that same object,
        // so its flag and network setup are shared by all callers.
        if (mInstance == null) {
            mInstance = new BooksService();
        }
        return mInstance;
    }

    /**
     * Only book.getBookId() is sent; the Book delivered to cb is a newly parsed object, and the
     * argument itself is left unchanged.
     */
    public void getBook(final Book book, final ServiceCallback<Book> cb) {

        // The returned JSON is turned into a Book by the ReadfeedObjectDeserializer<Book>
        // registered in the constructor.
        mBooksAPI.getBook(book.getBookId(),
                new Callback<Book>() {
                    @Override
                    public void success(Book book, Response response) {

                        // On success the parsed book and the raw response go to the base handler
                        // with a null error, and whatever result, error and meta it produces are
                        // passed through to cb unchanged.
                        invokeGenericCallback(book, response, null, new ServiceCallback<Book>() {
                            @Override
                            public void finishedLoading(Book result, Error error, MetaObject metaInfo) {
                                cb.finishedLoading(result, error, metaInfo);
                            }
                        });
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure only the RetrofitError is handed over; the wrapper then
                        // forces the result to null, so cb never gets a book together with an
                        // error from this path.
                        BooksService.this.invokeGenericCallback(null, null, error, new ServiceCallback<Book>() {
                            @Override
                            public void finishedLoading(Book result, Error error, MetaObject metaInfo) {
                                cb.finishedLoading(null, error, metaInfo);
                            }
                        });
                    }
                }
        );
    }

    /**
     * Fetches one page of discussion posts for the book; passing meta null asks for the first
     * request with no page number, while passing the meta from a previous result asks for the page
     * after it.
     */
    public void getDiscussions(Book book, MetaObject meta, final ServiceCallback<List<Post>> cb) {

        // Stays null when meta is null and is passed to getDiscussions as null in that case.
        Number page = null;
        if (meta != null) {
            // Once the last page has been reached the same page is asked for again instead of
            // going past the end; for example page 5 of 5 requests page 5 again.
            if (meta.paging.page.equals(meta.paging.totalPages)) {
                page = meta.paging.totalPages;
            } else {
                // Otherwise the next page is requested, for example page 2 of 5 gives 3; intValue
                // drops any fraction before one is added.
                page = meta.paging.page.intValue() + 1;
            }
        }
        // The page and book id are the only inputs; the reply is parsed with the List<Post>
        // deserializer registered in the constructor.
        mBooksAPI.getDiscussions(page, book.getBookId(), new Callback<List<Post>>() {
            @Override
            public void success(List<Post> posts, Response response) {
                // The response goes to the base handler together with the posts, and its result,
                // error and meta are passed to cb, which is where a caller gets the paging info
                // for its next call.
                invokeGenericCallback(posts, response, null, new ServiceCallback<List<Post>>() {
                    @Override
                    public void finishedLoading(List<Post> result, Error error, MetaObject metaInfo) {
                        cb.finishedLoading(result, error, metaInfo);
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                // As in getBook, the failure path always hands cb a null list along with the error
                // the base handler produces.
                BooksService.this.invokeGenericCallback(null, null, error, new ServiceCallback<List<Post>>() {
                    @Override
                    public void finishedLoading(List<Post> result, Error error, MetaObject metaInfo) {
                        cb.finishedLoading(null, error, metaInfo);
                    }
                });
            }
        });
    }

    /**
     * Same paging rule as getDiscussions (null meta sends a null page, the last page repeats,
     * otherwise page plus one) but against the questions endpoint; the three page calculations are
     * kept as separate copies, so a change to one needs the same change in the others.
     */
    public void getQuestions(Book book, MetaObject meta, final ServiceCallback<List<Post>> cb) {

        Number page = null;
        if (meta != null) {
            if (meta.paging.page.equals(meta.paging.totalPages)) {
                page = meta.paging.totalPages;
            } else {
                page = meta.paging.page.intValue() + 1;
            }
        }
        // Success and failure are wrapped exactly as for discussions, so cb gets the list and meta
        // on success and a null list on failure.
        mBooksAPI.getQuestions(page, book.getBookId(), new Callback<List<Post>>() {
            @Override
            public void success(List<Post> posts, Response response) {
                invokeGenericCallback(posts, response, null, new ServiceCallback<List<Post>>() {
                    @Override
                    public void finishedLoading(List<Post> result, Error error, MetaObject metaInfo) {
                        cb.finishedLoading(result, error, metaInfo);
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                BooksService.this.invokeGenericCallback(null, null, error, new ServiceCallback<List<Post>>() {
                    @Override
                    public void finishedLoading(List<Post> result, Error error, MetaObject metaInfo) {
                        cb.finishedLoading(null, error, metaInfo);
                    }
                });
            }
        });
    }

    /**
     * Third copy of the paging rule, for reviews: with meta for page 3 of 4 this requests page 4,
     * and a later call with page 4 of 4 requests page 4 again.
     */
    public void getReviews(Book book, MetaObject meta, final ServiceCallback<List<Post>> cb) {

        Number page = null;
        if (meta != null) {
            if (meta.paging.page.equals(meta.paging.totalPages)) {
                page = meta.paging.totalPages;
            } else {
                page = meta.paging.page.intValue() + 1;
            }
        }
        // Replies are handled like the other two list methods, with the result forced to null on
        // the failure path.
        mBooksAPI.getReviews(page, book.getBookId(), new Callback<List<Post>>() {
            @Override
            public void success(List<Post> posts, Response response) {
                invokeGenericCallback(posts, response, null, new ServiceCallback<List<Post>>() {
                    @Override
                    public void finishedLoading(List<Post> result, Error error, MetaObject metaInfo) {
                        cb.finishedLoading(result, error, metaInfo);
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                BooksService.this.invokeGenericCallback(null, null, error, new ServiceCallback<List<Post>>() {
                    @Override
                    public void finishedLoading(List<Post> result, Error error, MetaObject metaInfo) {
                        cb.finishedLoading(null, error, metaInfo);
                    }
                });
            }
        });
    }


    /**
     * editing is a Boolean that is unboxed by the if below, so a null value throws
     * NullPointerException before any request is made; when editing is false, book must be
     * non-null because its id is read.
     */
    public void createReview(Post review, Book book, TypedFile image, Boolean editing, final ServiceCallback<Post> cb) {

        // Editing only changes an existing post: it sends the post id, content and title (plus the
        // image if one is given), while the book, entity type and post type are not sent at all.
        if(editing) {
            if(image != null) {
                // Form with an image attached; the same updatePost endpoint is also used by
                // createQuestion and createDiscussion when they edit.
                mBooksAPI.updatePost(review.getPostId(), review.getContent(), review.getTitle(), image,
                        new Callback<Post>() {
                            @Override
                            public void success(final Post result, Response response) {
                                BooksService.this.invokeGenericCallback(result, response, null, new ServiceCallback<Post>() {
                                    @Override
                                    public void finishedLoading(Post post, Error error, MetaObject metaInfo) {
                                        cb.finishedLoading(post, error, metaInfo);
                                    }
                                });
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // Unlike getBook, the failure path here passes along whatever
                                // result the base handler gives instead of forcing null; the same
                                // holds for every branch of the three create methods.
                                BooksService.this.invokeGenericCallback(null, null, error, new ServiceCallback<Post>() {
                                    @Override
                                    public void finishedLoading(Post post, Error error, MetaObject metaInfo) {
                                        cb.finishedLoading(post, error, metaInfo);
                                    }
                                });
                            }
                        }
                );
            } else {
                // Form without an image, sending only id, content and title, so an existing image
                // is not replaced by this call.
                mBooksAPI.updatePost(review.getPostId(), review.getContent(), review.getTitle(),
                        new Callback<Post>() {
                            @Override
                            public void success(final Post result, Response response) {
                                BooksService.this.invokeGenericCallback(result, response, null, new ServiceCallback<Post>() {
                                    @Override
                                    public void finishedLoading(Post post, Error error, MetaObject metaInfo) {
                                        cb.finishedLoading(post, error, metaInfo);

                                    }
                                });
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                BooksService.this.invokeGenericCallback(null, null, error, new ServiceCallback<Post>() {
                                    @Override
                                    public void finishedLoading(Post post, Error error, MetaObject metaInfo) {
                                        cb.finishedLoading(post, error, metaInfo);
                                    }
                                });
                            }
                        }
                );
            }

        } else {

            if (image != null) {
                // A new review with an image sends its fields one by one, with the entity type and
                // post type taken from the Post, a null in the third position, then content,
                // title, the file and the book id.
                mBooksAPI.addReview(review.getEntityType(), review.getType(), null, review.getContent(), review.getTitle(), image, book.getBookId(),
                        new Callback<Post>() {
                            @Override
                            public void success(final Post result, Response response) {
                                BooksService.this.invokeGenericCallback(result, response, null, new ServiceCallback<Post>() {
                                    @Override
                                    public void finishedLoading(Post post, Error error, MetaObject metaInfo) {

                                        cb.finishedLoading(post, error, metaInfo);
                                    }
                                });
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                BooksService.this.invokeGenericCallback(null, null, error, new ServiceCallback<Post>() {
                                    @Override
                                    public void finishedLoading(Post post, Error error, MetaObject metaInfo) {
                                        cb.finishedLoading(post, error, metaInfo);
                                    }
                                });
                            }
                        });
            } else {
                // A new review without an image sends the whole Post object, which Retrofit
                // serializes through the Gson converter, along with the book id.
                mBooksAPI.addReview(review, book.getBookId(),
                        new Callback<Post>() {
                            @Override
                            public void success(final Post result, Response response) {
                                BooksService.this.invokeGenericCallback(result, response, null, new ServiceCallback<Post>() {
                                    @Override
                                    public void finishedLoading(Post post, Error error, MetaObject metaInfo) {
                                        cb.finishedLoading(post, error, metaInfo);
                                    }
                                });
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                BooksService.this.invokeGenericCallback(null, null, error, new ServiceCallback<Post>() {
                                    @Override
                                    public void finishedLoading(Post post, Error error, MetaObject metaInfo) {
                                        cb.finishedLoading(post, error, metaInfo);
                                    }
                                });
                            }
                        });
            }
        }

    }

    /**
     * Same four-way choice as createReview (edit or create, with or without an image) but creating
     * through addQuestion; edits go to the shared updatePost endpoint, so editing a question and
     * editing a review send identical requests.
     */
    public void createQuestion(Post question, Book book, TypedFile image, Boolean editing, final ServiceCallback<Post> cb) {
        if(editing) {
            if(image != null) {
                mBooksAPI.updatePost(question.getPostId(), question.getContent(), question.getTitle(), image,
                        new Callback<Post>() {
                            @Override
                            public void success(final Post result, Response response) {
                                BooksService.this.invokeGenericCallback(result, response, null, new ServiceCallback<Post>() {
                                    @Override
                                    public void finishedLoading(Post post, Error error, MetaObject metaInfo) {
                                        cb.finishedLoading(post, error, metaInfo);
                                    }
                                });
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                BooksService.this.invokeGenericCallback(null, null, error, new ServiceCallback<Post>() {
                                    @Override
                                    public void finishedLoading(Post post, Error error, MetaObject metaInfo) {
                                        cb.finishedLoading(post, error, metaInfo);
                                    }
                                });
                            }
                        }
                );
            } else {
                mBooksAPI.updatePost(question.getPostId(), question.getContent(), question.getTitle(),
                        new Callback<Post>() {
                            @Override
                            public void success(final Post result, Response response) {
                                BooksService.this.invokeGenericCallback(result, response, null, new ServiceCallback<Post>() {
                                    @Override
                                    public void finishedLoading(Post post, Error error, MetaObject metaInfo) {
                                        cb.finishedLoading(post, error, metaInfo);
                                    }
                                });
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                BooksService.this.invokeGenericCallback(null, null, error, new ServiceCallback<Post>() {
                                    @Override
                                    public void finishedLoading(Post post, Error error, MetaObject metaInfo) {
                                        cb.finishedLoading(post, error, metaInfo);
                                    }
                                });
                            }
                        }
                );
            }

        } else {
            if (image != null) {
                // The field-by-field form again, with the third argument null and the book id
                // last, mirroring addReview.
                mBooksAPI.addQuestion(question.getEntityType(), question.getType(), null, question.getContent(), question.getTitle(), image, book.getBookId(),
                        new Callback<Post>() {
                            @Override
                            public void success(final Post result, Response response) {
                                BooksService.this.invokeGenericCallback(result, response, null, new ServiceCallback<Post>() {
                                    @Override
                                    public void finishedLoading(Post post, Error error, MetaObject metaInfo) {
                                        cb.finishedLoading(post, error, metaInfo);
                                    }
                                });
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                BooksService.this.invokeGenericCallback(null, null, error, new ServiceCallback<Post>() {
                                    @Override
                                    public void finishedLoading(Post post, Error error, MetaObject metaInfo) {
                                        cb.finishedLoading(post, error, metaInfo);
                                    }
                                });
                            }
                        });

            } else {
                // Without an image, the question is sent as a whole serialized Post together with
                // the book id.
                mBooksAPI.addQuestion(question, book.getBookId(),
                        new Callback<Post>() {
                            @Override
                            public void success(final Post result, Response response) {
                                BooksService.this.invokeGenericCallback(result, response, null, new ServiceCallback<Post>() {
                                    @Override
                                    public void finishedLoading(Post post, Error error, MetaObject metaInfo) {
                                        cb.finishedLoading(post, error, metaInfo);
                                    }
                                });
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                BooksService.this.invokeGenericCallback(null, null, error, new ServiceCallback<Post>() {
                                    @Override
                                    public void finishedLoading(Post post, Error error, MetaObject metaInfo) {
                                        cb.finishedLoading(post, error, metaInfo);
                                    }
                                });
                            }
                        });
            }
        }
    }

    /**
     * Third copy of the four-way choice, creating through addDiscussion; editing again needs a
     * non-null editing flag and a question, review or discussion post id that already exists.
     */
    public void createDiscussion(Post discussion, Book book, TypedFile image, Boolean editing, final ServiceCallback<Post> cb) {
        if(editing) {
            if(image != null) {
                mBooksAPI.updatePost(discussion.getPostId(), discussion.getContent(), discussion.getTitle(), image,
                        new Callback<Post>() {
                            @Override
                            public void success(final Post result, Response response) {
                                BooksService.this.invokeGenericCallback(result, response, null, new ServiceCallback<Post>() {
                                    @Override
                                    public void finishedLoading(Post post, Error error, MetaObject metaInfo) {
                                        cb.finishedLoading(post, error, metaInfo);
                                    }
                                });
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                BooksService.this.invokeGenericCallback(null, null, error, new ServiceCallback<Post>() {
                                    @Override
                                    public void finishedLoading(Post post, Error error, MetaObject metaInfo) {
                                        cb.finishedLoading(post, error, metaInfo);
                                    }
                                });
                            }
                        }
                );
            } else {
                mBooksAPI.updatePost(discussion.getPostId(), discussion.getContent(), discussion.getTitle(),
                        new Callback<Post>() {
                            @Override
                            public void success(final Post result, Response response) {
                                BooksService.this.invokeGenericCallback(result, response, null, new ServiceCallback<Post>() {
                                    @Override
                                    public void finishedLoading(Post post, Error error, MetaObject metaInfo) {
                                        cb.finishedLoading(post, error, metaInfo);
                                    }
                                });
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                BooksService.this.invokeGenericCallback(null, null, error, new ServiceCallback<Post>() {
                                    @Override
                                    public void finishedLoading(Post post, Error error, MetaObject metaInfo) {
                                        cb.finishedLoading(post, error, metaInfo);
                                    }
                                });
                            }
                        }
                );
            }

        } else {

            if (image != null) {
                // With an image, the discussion's entity type, type, content, title and the file
                // are sent as separate arguments next to the book id.
                mBooksAPI.addDiscussion(discussion.getEntityType(), discussion.getType(), null, discussion.getContent(), discussion.getTitle(), image, book.getBookId(),
                        new Callback<Post>() {
                            @Override
                            public void success(final Post result, Response response) {
                                BooksService.this.invokeGenericCallback(result, response, null, new ServiceCallback<Post>() {
                                    @Override
                                    public void finishedLoading(Post post, Error error, MetaObject metaInfo) {
                                        cb.finishedLoading(post, error, metaInfo);
                                    }
                                });
                            }
                            @Override
                            public void failure(RetrofitError error) {
                                BooksService.this.invokeGenericCallback(null, null, error, new ServiceCallback<Post>() {
                                    @Override
                                    public void finishedLoading(Post post, Error error, MetaObject metaInfo) {
                                        cb.finishedLoading(post, error, metaInfo);
                                    }
                                });
                            }
                        });

            } else {
                // Without an image, the whole discussion Post is serialized and sent with the book
                // id.
                mBooksAPI.addDiscussion(discussion, book.getBookId(),
                        new Callback<Post>() {
                            @Override
                            public void success(final Post result, Response response) {
                                BooksService.this.invokeGenericCallback(result, response, null, new ServiceCallback<Post>() {
                                    @Override
                                    public void finishedLoading(Post post, Error error, MetaObject metaInfo) {
                                        cb.finishedLoading(post, error, metaInfo);
                                    }
                                });
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                BooksService.this.invokeGenericCallback(null, null, error, new ServiceCallback<Post>() {
                                    @Override
                                    public void finishedLoading(Post post, Error error, MetaObject metaInfo) {
                                        cb.finishedLoading(post, error, metaInfo);
                                    }
                                });
                            }
                        });
            }
        }
    }

    /**
     * Asks for the book's readers with no paging parameter, so only what the server returns for
     * one request is delivered.
     */
    public void getReaders(Book book, final ServiceCallback<List<User>> cb) {

        mBooksAPI.getReaders(book.getBookId(), new Callback<List<User>>() {
            @Override
            public void success(List<User> users, Response response) {
                // The base handler gets the users and the response, and its output is passed to cb
                // as is.
                invokeGenericCallback(users, response, null, new ServiceCallback<List<User>>() {
                    @Override
                    public void finishedLoading(List<User> result, Error error, MetaObject metaInfo) {
                        cb.finishedLoading(result, error, metaInfo);
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                // The failure path passes on the handler's result without forcing null, unlike the
                // list methods above.
                BooksService.this.invokeGenericCallback(null, null, error, new ServiceCallback<List<User>>() {
                    @Override
                    public void finishedLoading(List<User> result, Error error, MetaObject metaInfo) {
                        cb.finishedLoading(result, error, metaInfo);
                    }
                });
            }
        });
    }

    /**
     * Sends the book id, a position id and a progress value; ResponseCallback is Retrofit 1's
     * callback for calls whose body is not parsed, so there is no entity to return.
     */
    public void updateBookProgress(Number bookId, String positionId, double progress, final ServiceCallback<Void> callback) {
        mBooksAPI.updateProgress(bookId, positionId, progress, new ResponseCallback() {
            @Override
            public void success(Response response) {
                // The base handler still sees the raw response, but its output is ignored:
                // callback always gets null result, null error and null meta on this path, so
                // callers can't see an error reported here.
                invokeGenericCallback(null, response, null, new ServiceCallback<List<User>>() {
                    @Override
                    public void finishedLoading(List<User> result, Error error, MetaObject metaInfo) {
                        callback.finishedLoading(null, null, null);
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure callback gets only the error from the base handler; its meta is
                // dropped and the result is always null.
                invokeGenericCallback(null, null, error, new ServiceCallback<List<User>>() {
                    @Override
                    public void finishedLoading(List<User> result, Error error, MetaObject metaInfo) {
                        callback.finishedLoading(null, error, null);
                    }
                });
            }
        });
    }

    /**
     * Success hands over the books with null error and meta; failure goes through
     * invokeGenericCallback, which reports the error.
     */
    public void gePopularBooks(final ServiceCallback<List<Book>> cb) {
        // Takes no arguments, so no paging or book filter is sent; the list is parsed with the
        // List<Book> deserializer.
        mBooksAPI.getPopularBooks(new Callback<List<Book>>() {
            @Override
            public void success(List<Book> books, Response response) {
                // This is the one success path in the class that skips the base handler, so cb
                // always gets null meta here even though the other list methods pass meta along.
                cb.finishedLoading(books, null, null);
            }

            @Override
            public void failure(RetrofitError error) {
                invokeGenericCallback(null, null, error, cb);
            }

        });
    }

    /**
     * Sends the rating as a float together with the book id, and only reports success or an error,
     * never a value.
     */
    public void rateBook(float rating, Number bookID, final ServiceCallback<Void> callback) {

        // Note the argument order: the id goes first and the rating second, the reverse of this
        // method's own parameters.
        mBooksAPI.rateBook(bookID, rating, new ResponseCallback() {

            @Override
            public void success(Response response) {
                // As in updateBookProgress, the base handler's output is ignored on success and
                // callback always gets three nulls.
                invokeGenericCallback(null, response, null, new ServiceCallback<Void>() {
                    @Override
                    public void finishedLoading(Void result, Error error, MetaObject metaInfo) {
                        callback.finishedLoading(null, null, null);
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                // getInstance returns this same object here, because the only way to reach
                // rateBook is through the instance getInstance already created, so this behaves
                // like the plain invokeGenericCallback calls elsewhere.
                BooksService.getInstance().invokeGenericCallback(null, null, error, new ServiceCallback<Void>() {
                    @Override
                    public void finishedLoading(Void result, Error error, MetaObject metaInfo) {
                        // Only the error is forwarded; result and meta are always null for a
                        // failed rating.
                        callback.finishedLoading(null, error, null);
                    }
                });
            }

        });
    }



}
