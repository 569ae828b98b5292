/*
 * Wraps a Retrofit REST client for posts and their comments behind one shared service object. The
 * constructor first builds a request interceptor that adds auth credentials, then a Gson instance
 * with custom deserializers, then a RestAdapter that uses both, and finally the PostsAPI proxy;
 * each step needs the one before it. Every operation forwards its arguments to PostsAPI with a
 * Retrofit callback. Both the success and the failure path pass through the inherited
 * invokeGenericCallback, and its result is handed on to the caller's ServiceCallback. Callers
 * normally reach the service through getInstance.
 */
package com.lanvalia.readfeed.Posts;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lanvalia.readfeed.Config.ReadfeedURLS;
import com.lanvalia.readfeed.Auth.AuthService;
import com.lanvalia.readfeed.Base.BaseService;
import com.lanvalia.readfeed.Entities.Comment;
import com.lanvalia.readfeed.Entities.ImageAttachment;
import com.lanvalia.readfeed.Entities.Post;
import com.lanvalia.readfeed.Utilities.Error;
import com.lanvalia.readfeed.Utilities.MetaObject;
import com.lanvalia.readfeed.Utilities.ReadfeedObjectDeserializer;
import com.lanvalia.readfeed.Utilities.ServiceCallback;

import java.util.List;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.ResponseCallback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

public class PostsService extends BaseService {

    /**
     * Created on the first getInstance call and reused afterwards. The constructor is public, so
     * other instances with their own adapters can also exist.
     */
    private static PostsService mInstance = null;
    /**
     * Retrofit proxy that performs the HTTP calls. It is assigned last in the constructor because
     * it is generated from mRestAdapter.
     */
    private PostsAPI mPostsAPI;

    public PostsService() {

        // mInterceptor, mGson and mRestAdapter are not declared here, so they come from
        // BaseService. The interceptor runs once per outgoing request.
        mInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // Any exception from the credential step is printed and swallowed, and the request
                // is still sent once intercept returns.
                try {
                    // AuthService is consulted at request time rather than at construction, so
                    // each call uses whatever credentials it holds at that moment.
                    AuthService.getInstance().appendCredentialsToRequest(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Registers ReadfeedObjectDeserializer for Post, Comment, List<Comment> and
        // List<ImageAttachment>. The anonymous TypeToken subclasses keep the generic argument, so
        // List<Comment> is matched separately from other list types. Every other type falls back
        // to Gson's default handling.
        mGson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<Post>(){}.getType(), new ReadfeedObjectDeserializer<Post>())
                .registerTypeAdapter(new TypeToken<List<Comment>>(){}.getType(), new ReadfeedObjectDeserializer<List<Comment>>())
                .registerTypeAdapter(new TypeToken<Comment>(){}.getType(), new ReadfeedObjectDeserializer<Comment>())
                .registerTypeAdapter(new TypeToken<List<ImageAttachment>>(){}.getType(), new ReadfeedObjectDeserializer<List<ImageAttachment>>())
                .create();

        // The endpoint is read once here, so a later change to the base URL does not affect an
        // instance that already exists. Logging is switched off.
        mRestAdapter = new RestAdapter.Builder()
                .setEndpoint(ReadfeedURLS.getBaseURLString())
                .setConverter(new GsonConverter(mGson))
                .setRequestInterceptor(mInterceptor)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();

        // Must come after the adapter is built, because create turns the PostsAPI interface into a
        // working proxy.
        mPostsAPI = mRestAdapter.create(PostsAPI.class);
    }

    /**
     * Lazy initialisation: the first call runs the constructor, which builds the adapter and API,
     * and later calls return the same object.
     */
    public static PostsService getInstance() {
        if (mInstance == null) {
            mInstance = new PostsService();
        }
        return mInstance;
    }

    /**
     * Pattern shared by most methods below. On success, the server's object and response go to
     * invokeGenericCallback with a null RetrofitError. On failure, both object and response are
     * null and the RetrofitError is passed. Whatever invokeGenericCallback yields is then relayed
     * to cb.
     */
    void getPost(Number postId, final ServiceCallback<Post> cb) {
        mPostsAPI.getPost(postId, new Callback<Post>() {
            @Override
            public void success(final Post post, Response response) {
                invokeGenericCallback(post, response, null, new ServiceCallback<Post>() {
                    @Override
                    public void finishedLoading(Post newObject, Error error, MetaObject metaInfo) {
                        cb.finishedLoading(newObject, error, metaInfo);
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                // Inside finishedLoading, the parameter named error is the Utilities Error type,
                // which shadows the RetrofitError of the enclosing failure method.
                invokeGenericCallback(null, null, error, new ServiceCallback<Post>() {
                    @Override
                    public void finishedLoading(Post newObject, Error error, MetaObject metaInfo) {
                        // The object given to the caller is forced to null on failure, whatever
                        // invokeGenericCallback passed in.
                        cb.finishedLoading(null, error, metaInfo);
                    }
                });
            }
        });
    }

    /**
     * In success, the parameter post shadows the argument, so cb receives the object deserialized
     * from the server's reply and not the one that was sent.
     */
    void createPost(Post post, final ServiceCallback<Post> cb) {
        mPostsAPI.createPost(post, new Callback<Post>() {
            @Override
            public void success(final Post post, Response response) {
                invokeGenericCallback(post, response, null, new ServiceCallback<Post>() {
                    @Override
                    public void finishedLoading(Post newObject, Error error, MetaObject metaInfo) {
                        cb.finishedLoading(newObject, error, metaInfo);
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                invokeGenericCallback(null, null, error, new ServiceCallback<Post>() {
                    @Override
                    public void finishedLoading(Post newObject, Error error, MetaObject metaInfo) {
                        cb.finishedLoading(null, error, metaInfo);
                    }
                });
            }
        });
    }

    /**
     * Any body the server returns for the delete is deserialized as a Post and passed on like any
     * other result.
     */
    void deletePost(Number postId, final ServiceCallback<Post> cb) {
        mPostsAPI.deletePost(postId, new Callback<Post>() {
            @Override
            public void success(final Post post, Response response) {
                invokeGenericCallback(post, response, null, new ServiceCallback<Post>() {
                    @Override
                    public void finishedLoading(Post newObject, Error error, MetaObject metaInfo) {
                        cb.finishedLoading(newObject, error, metaInfo);
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                invokeGenericCallback(null, null, error, new ServiceCallback<Post>() {
                    @Override
                    public void finishedLoading(Post newObject, Error error, MetaObject metaInfo) {
                        cb.finishedLoading(null, error, metaInfo);
                    }
                });
            }
        });
    }

    /**
     * editing is a boxed Boolean, so a null value throws NullPointerException when unboxed in the
     * if. When editing is true, only the comment's id and content are sent through updateComment,
     * and postId is ignored.
     */
    void createComment(Comment comment, Number postId, Boolean editing, final ServiceCallback<Comment> cb) {
        if (editing) {
            // UPDATE COMMENT
            updateComment(comment.getCommentId(), comment.getContent(), cb);
        } else {
            // CREATE COMMENT
            mPostsAPI.addComment(comment, postId, new Callback<Comment>() {
                @Override
                public void success(final Comment comment, Response response) {
                    // comment here is the server's reply, shadowing the method argument of the
                    // same name.
                    invokeGenericCallback(comment, response, null, new ServiceCallback<Comment>() {
                        @Override
                        public void finishedLoading(Comment newObject, Error error, MetaObject metaInfo) {
                            cb.finishedLoading(newObject, error, metaInfo);
                        }
                    });
                }

                @Override
                public void failure(RetrofitError error) {
                    invokeGenericCallback(null, null, error, new ServiceCallback<Comment>() {
                        @Override
                        public void finishedLoading(Comment newObject, Error error, MetaObject metaInfo) {
                            cb.finishedLoading(null, error, metaInfo);
                        }
                    });
                }
            });
        }
    }

    /**
     * Pages through a post's comments. With meta null, page stays null and the request goes out
     * without a page number. Otherwise the next page is requested: for example, page 2 of 5 gives
     * page = 3. meta.paging, page and totalPages must all be non-null whenever meta is given.
     */
    void getComments(Post post, MetaObject meta, final ServiceCallback<List<Comment>> cb) {
        Number page = null;
        if (meta != null) {
            // already on the last page, nothing more to load
            if (meta.paging.page.intValue() == meta.paging.totalPages.intValue()) {
                // The caller gets null for the list, the error and the meta. It must read that as
                // "no more comments", since nothing marks it as the end apart from the nulls.
                cb.finishedLoading(null, null, null);
                return;
            }
            // The result is an Integer boxed into the Number page. The increment cannot go past
            // totalPages, because the equal case returned above.
            page = meta.paging.page.intValue() + 1;
        }

        // post must be non-null, because its id is read before the request is made.
        mPostsAPI.getComments(page, post.getPostId(), new Callback<List<Comment>>() {
            @Override
            public void success(final List<Comment> comments, Response response) {
                // The MetaObject relayed here is what the caller passes back as meta for the next
                // page.
                invokeGenericCallback(comments, response, null, new ServiceCallback<List<Comment>>() {
                    @Override
                    public void finishedLoading(List<Comment> newObject, Error error, MetaObject metaInfo) {
                        cb.finishedLoading(newObject, error, metaInfo);
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                invokeGenericCallback(null, null, error, new ServiceCallback<List<Comment>>() {
                    @Override
                    public void finishedLoading(List<Comment> newObject, Error error, MetaObject metaInfo) {
                        // Unlike the other failure paths, this one passes newObject on as given by
                        // invokeGenericCallback instead of forcing null.
                        cb.finishedLoading(newObject, error, metaInfo);
                    }
                });
            }
        });

    }

    /**
     * Fetches a single comment by id, following the same success and failure relay as getPost.
     */
    void getComment(Number commentId, final ServiceCallback<Comment> cb) {
        mPostsAPI.getComment(commentId, new Callback<Comment>() {
            @Override
            public void success(final Comment comment, Response response) {
                invokeGenericCallback(comment, response, null, new ServiceCallback<Comment>() {
                    @Override
                    public void finishedLoading(Comment newObject, Error error, MetaObject metaInfo) {
                        cb.finishedLoading(newObject, error, metaInfo);
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                invokeGenericCallback(null, null, error, new ServiceCallback<Comment>() {
                    @Override
                    public void finishedLoading(Comment newObject, Error error, MetaObject metaInfo) {
                        cb.finishedLoading(null, error, metaInfo);
                    }
                });
            }
        });
    }

    /**
     * Also reached from createComment when editing is true, so both paths report through the same
     * cb.
     */
    void updateComment(Number commentId, String content, final ServiceCallback<Comment> cb) {
        mPostsAPI.updateComment(commentId, content, new Callback<Comment>() {
            @Override
            public void success(final Comment comment, Response response) {
                invokeGenericCallback(comment, response, null, new ServiceCallback<Comment>() {
                    @Override
                    public void finishedLoading(Comment newObject, Error error, MetaObject metaInfo) {
                        cb.finishedLoading(newObject, error, metaInfo);
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                invokeGenericCallback(null, null, error, new ServiceCallback<Comment>() {
                    @Override
                    public void finishedLoading(Comment newObject, Error error, MetaObject metaInfo) {
                        cb.finishedLoading(null, error, metaInfo);
                    }
                });
            }
        });
    }

    /**
     * As with deletePost, any body returned for the delete is deserialized, here as a Comment, and
     * relayed.
     */
    void deleteComment(Number commentId, final ServiceCallback<Comment> cb) {
        mPostsAPI.deleteComment(commentId, new Callback<Comment>() {
            @Override
            public void success(final Comment comment, Response response) {
                invokeGenericCallback(comment, response, null, new ServiceCallback<Comment>() {
                    @Override
                    public void finishedLoading(Comment newObject, Error error, MetaObject metaInfo) {
                        cb.finishedLoading(newObject, error, metaInfo);
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                invokeGenericCallback(null, null, error, new ServiceCallback<Comment>() {
                    @Override
                    public void finishedLoading(Comment newObject, Error error, MetaObject metaInfo) {
                        cb.finishedLoading(null, error, metaInfo);
                    }
                });
            }
        });
    }

    /**
     * ResponseCallback gives no deserialized body, so success only sees the raw Response. The
     * inner callback is typed ServiceCallback<Comment> to fit invokeGenericCallback, but cb is a
     * ServiceCallback<Void> and always receives null as its object. Only the error and meta info
     * matter to the caller.
     */
    public void likePost(Number postId, final ServiceCallback<Void> cb) {
        mPostsAPI.likePost(postId, new ResponseCallback() {
            @Override
            public void success(Response response) {
                invokeGenericCallback(null, response, null, new ServiceCallback<Comment>() {
                    @Override
                    public void finishedLoading(Comment newObject, Error error, MetaObject metaInfo) {
                        cb.finishedLoading(null, error, metaInfo);
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                invokeGenericCallback(null, null, error, new ServiceCallback<Comment>() {
                    @Override
                    public void finishedLoading(Comment newObject, Error error, MetaObject metaInfo) {
                        cb.finishedLoading(null, error, metaInfo);
                    }
                });
            }
        });
    }

    /**
     * Same shape as likePost: no body is read, and cb gets only the error and meta info.
     */
    public void unlikePost(Number postId, final ServiceCallback<Void> cb) {
        mPostsAPI.unlikePost(postId, new ResponseCallback() {
            @Override
            public void success(Response response) {
                invokeGenericCallback(null, response, null, new ServiceCallback<Comment>() {
                    @Override
                    public void finishedLoading(Comment newObject, Error error, MetaObject metaInfo) {
                        cb.finishedLoading(null, error, metaInfo);
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                invokeGenericCallback(null, null, error, new ServiceCallback<Comment>() {
                    @Override
                    public void finishedLoading(Comment newObject, Error error, MetaObject metaInfo) {
                        cb.finishedLoading(null, error, metaInfo);
                    }
                });
            }
        });
    }

    /**
     * The id parameter is named postId and goes to upvotePostComment unchanged. The result is
     * reported as in likePost.
     */
    public void upvoteComment(Number postId, final ServiceCallback<Void> cb) {
        mPostsAPI.upvotePostComment(postId, new ResponseCallback() {
            @Override
            public void success(Response response) {
                invokeGenericCallback(null, response, null, new ServiceCallback<Comment>() {
                    @Override
                    public void finishedLoading(Comment newObject, Error error, MetaObject metaInfo) {
                        cb.finishedLoading(null, error, metaInfo);
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                invokeGenericCallback(null, null, error, new ServiceCallback<Comment>() {
                    @Override
                    public void finishedLoading(Comment newObject, Error error, MetaObject metaInfo) {
                        cb.finishedLoading(null, error, metaInfo);
                    }
                });
            }
        });
    }

    /**
     * Same relay as likePost, calling the unvoteComment endpoint with the given id.
     */
    public void unvoteComment(Number postId, final ServiceCallback<Void> cb) {
        mPostsAPI.unvoteComment(postId, new ResponseCallback() {
            @Override
            public void success(Response response) {
                invokeGenericCallback(null, response, null, new ServiceCallback<Comment>() {
                    @Override
                    public void finishedLoading(Comment newObject, Error error, MetaObject metaInfo) {
                        cb.finishedLoading(null, error, metaInfo);
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                invokeGenericCallback(null, null, error, new ServiceCallback<Comment>() {
                    @Override
                    public void finishedLoading(Comment newObject, Error error, MetaObject metaInfo) {
                        cb.finishedLoading(null, error, metaInfo);
                    }
                });
            }
        });
    }

    /**
     * Same relay as likePost, calling downvotePostComment with the given id.
     */
    public void downvoteComment(Number postId, final ServiceCallback<Void> cb) {
        mPostsAPI.downvotePostComment(postId, new ResponseCallback() {
            @Override
            public void success(Response response) {
                invokeGenericCallback(null, response, null, new ServiceCallback<Comment>() {
                    @Override
                    public void finishedLoading(Comment newObject, Error error, MetaObject metaInfo) {
                        cb.finishedLoading(null, error, metaInfo);
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                invokeGenericCallback(null, null, error, new ServiceCallback<Comment>() {
                    @Override
                    public void finishedLoading(Comment newObject, Error error, MetaObject metaInfo) {
                        cb.finishedLoading(null, error, metaInfo);
                    }
                });
            }
        });
    }
}
