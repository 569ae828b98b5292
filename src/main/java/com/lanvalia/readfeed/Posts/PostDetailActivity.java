/*
 * Shows one post and its comments as a single list: row 0 is a reply button, row 1 is the post
 * header with book, rating, like, share and edit controls, and each later row is one comment.
 * onCreate builds the toolbar and the adapter. Each onResume clears the list, resets paging and
 * calls setupWithPost, which fetches the post through PostsService and then calls
 * loadCommentsForCurrentPost to append pages of comments while the meta object reports more. View
 * holders report taps through a weak reference to didClickOnView, which switches on the view id
 * and updates likes, votes and ratings locally before sending the service call. The static
 * loadingFeed flag is shared with the adapter so that scrolling does not start a page request
 * while one is pending.
 */
package com.lanvalia.readfeed.Posts;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.databinding.BindingAdapter;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvalia.readfeed.Auth.AuthService;
import com.lanvalia.readfeed.Base.BaseActivity;
import com.lanvalia.readfeed.Base.TouchDelegateComposite;
import com.lanvalia.readfeed.Entities.Book;
import com.lanvalia.readfeed.Entities.Comment;
import com.lanvalia.readfeed.Entities.Post;
import com.lanvalia.readfeed.Entities.User;
import com.lanvalia.readfeed.Feed.PhotoLoadingPicassoTarget;
import com.lanvalia.readfeed.Feed.UserLoadingPicassoTarget;
import com.lanvalia.readfeed.Profile.ProfileActivity;
import com.lanvalia.readfeed.Profile.UserService;
import com.lanvalia.readfeed.R;
import com.lanvalia.readfeed.Ratings.RatingFragment;
import com.lanvalia.readfeed.Ratings.RatingsActionPerformer;
import com.lanvalia.readfeed.Search.SearchResultsActivity;
import com.lanvalia.readfeed.Utilities.Error;
import com.lanvalia.readfeed.Utilities.MetaObject;
import com.lanvalia.readfeed.Utilities.PartClickListener;
import com.lanvalia.readfeed.Utilities.ServiceCallback;
import com.lanvalia.readfeed.Utilities.TextViewSpanFactory;
import com.lanvalia.readfeed.Utilities.ViewHolderResponder;
import com.lanvalia.readfeed.databinding.FeeditemUserBookPostBinding;
import com.lanvalia.readfeed.databinding.ItemCommentBinding;
import com.lanvalia.readfeed.databinding.ItemCreatePostBinding;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as the responder for every view holder in the list and as the listener for tapped name
 * parts. Through the RatingsActionPerformer methods it also hands the rating code this activity,
 * the post's book and the book chosen for rating.
 */
public class PostDetailActivity extends BaseActivity
        implements ViewHolderResponder, RatingsActionPerformer, PartClickListener {

    public static final String ARG_OBJECT = "object";
    /**
     * Static, so it is shared by every instance of this activity. It is set true when a page of
     * comments is requested and false when that request's callback runs. The adapter reads it
     * before asking for the next page.
     */
    static Boolean loadingFeed = false;
    /**
     * Bound by ButterKnife in onCreate and passed to the adapter's constructor.
     */
    @Bind(R.id.discussions_empty_view)
    View emptyView;
    /**
     * Set when the rating bar is tapped, before the rating dialog opens. refreshRatedItem compares
     * against it, so it must be set before a rating is reported.
     */
    public Book mCurrentBookToRate = null;
    /**
     * Holds the Post from the intent, or null when only an id was passed. It is replaced by the
     * server copy when setupWithPost succeeds, and that step also updates the adapter's own
     * reference.
     */
    public Post mPost;
    private CommentsAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private List<Comment> mComments;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Paging cursor for comments. Null means no page has been loaded yet, so the next request asks
     * for the first page. After that, hasNextPage decides whether another request is made.
     * onResume resets it to null.
     */
    private MetaObject mSearchMeta;
    /**
     * Set only when the intent carries a post_id other than -1. setupWithPost uses it when the
     * first branch does not apply.
     */
    private Number mPostId = null;

    /**
     * Data binding adapter for the bind:userImageUrl attribute. The Picasso target is stored as
     * the view's tag, which keeps a strong reference to it while the load runs. The view is cast
     * to CircleImageView, so the attribute must only be used on that view type.
     */
    @BindingAdapter("bind:userImageUrl")
    public static void loadUserImage(ImageView view, String url) {
        Target target = new UserLoadingPicassoTarget((CircleImageView) view, url, false);
        view.setTag(target);
        Picasso.with(view.getContext()).load(url).into(target);
    }

    /**
     * Follows the same pattern as loadUserImage, but for post photos. With a null url the target
     * is still created and set as the tag, but no load is started.
     */
    @BindingAdapter("bind:photoImageUrl")
    public static void loadPostImage(ImageView view, String url) {
        Target target = new PhotoLoadingPicassoTarget(view, url, false, null);
        view.setTag(target);

        if (url != null) {
            Picasso.with(view.getContext()).load(url).
                    into(target);
        }
    }

    /**
     * Receives the new rating for the book being rated. Book ids are Number objects, so they are
     * compared as int values. On a match, the current user's rating is updated on the post's book
     * in place, and only row 1, the header, is rebound.
     */
    @Override
    @UiThread
    public void refreshRatedItem(float rating) {
        Post item = mPost;

        if (item.getBook().getBookId().intValue() == mCurrentBookToRate.getBookId().intValue()) {
            item.getBook().setCurrentUserRating(rating);
            mAdapter.notifyItemChanged(1);
        }
    }

    /**
     * Shows RatingFragment as a dialog under the tag RatingFragment. didClickOnView sets
     * mCurrentBookToRate just before calling this.
     */
    public void showRatingFragment() {
        DialogFragment ratingFragment = new RatingFragment();
        ratingFragment.show(getSupportFragmentManager(), "RatingFragment");
    }

    @Override
    public AppCompatActivity getTheParentActivity() {
        return this;
    }

    /**
     * Returns the book of whichever post mPost currently holds: the intent copy until the server
     * copy arrives.
     */
    @Override
    public Book getCurrentBook() {
        return mPost.getBook();
    }

    @Override
    public Book getCurrentBookToRate() {
        return mCurrentBookToRate;
    }

    /**
     * Reads the post object and the post id from the intent, either of which may be absent.
     * Nothing is fetched here; loading starts in onResume, which runs after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSerializableExtra returns null when the extra is absent, so mPost can start as null.
        Post post = (Post) getIntent().getSerializableExtra("com.readfeed.readfeed.Entities.Post");
        // getIntExtra returns -1 when post_id is absent, so -1 stands for no id.
        Integer postId = getIntent().getIntExtra("post_id", -1);
        if (postId != -1) {
            mPostId = postId;
        }

        mPost = post;
        setContentView(R.layout.activity_post_detail);
        // Binds emptyView, so it must run after setContentView and before the adapter that
        // receives emptyView is built.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_book_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only on API 19, the toolbar is made taller by the status bar height and given the same
        // amount of top padding, so its contents sit below the status bar. Example: a 56 px
        // toolbar with a 24 px status bar becomes 80 px tall with 24 px of top padding.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            toolbar.getLayoutParams().height = toolbar.getLayoutParams().height + getStatusBarHeight();
            toolbar.setPadding(toolbar.getPaddingLeft(),
                    getStatusBarHeight(),
                    toolbar.getPaddingRight(),
                    toolbar.getPaddingBottom());

            toolbar.requestLayout();
        }

        tintStatusBar();

        //setting up the comments collection
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_post_detail_recycler_view);
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter gets a weak reference to this activity so its view holders can call back
        // without holding the activity strongly. mPost may be null here; the adapter then reports
        // zero rows until setupWithPost gives it a post.
        mAdapter = new CommentsAdapter(emptyView, new WeakReference<>(this), mPost);

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new CommentDividerItemDecoration(this));

        AuthService.getInstance().setContext(this);
    }

    //loads the full post, either from the passed post or from the post id
    public void setupWithPost() {
        // This branch runs only when a post is present and isFullPost reports true; any other case
        // falls through to the intent id.
        if (mPost != null && mPost.isFullPost()) {
            PostsService.getInstance().getPost(mPost.getPostId(), new ServiceCallback<Post>() {
                @Override
                public void finishedLoading(Post post, Error error, MetaObject metaInfo) {
                    // A post that is gone closes the screen and other failures show their error.
                    // Posts without a book are dropped, so the title code below always has a book.
                    if (error != null && error.getCode() != null && error.getCode().intValue() == 404) {
                        // The post was deleted, so its screen closes.
                        finish();
                    } else if (error != null) {
                        showDialog("Error", error.getMessage());
                    }
                    if (error == null && post != null && post.getBook() != null) {
                        // Both references must change, because the adapter keeps its own mPost for
                        // building and binding rows.
                        mPost = post;
                        mAdapter.mPost = post;
                        // Comments are requested only after mPost is replaced, because getComments
                        // is given mPost.
                        loadCommentsForCurrentPost();

                        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_book_toolbar);
                        if (getSupportActionBar() != null) {
                            getSupportActionBar().setTitle(mPost.getBook().getTitle());
                            // Capitalizes only the first letter of the post type; for example,
                            // review becomes Review. The type must be non-empty, since
                            // substring(0, 1) needs at least one character.
                            getSupportActionBar().setSubtitle(mPost.getPostType().substring(0, 1).toUpperCase() + mPost.getPostType().substring(1));
                        }
                    }
                }
            });
        } else if (mPostId != null) {//call for the post to load the comments and the post itself
            PostsService.getInstance().getPost(mPostId, new ServiceCallback<Post>() {
                @Override
                public void finishedLoading(Post post, Error error, MetaObject metaInfo) {
                    if (error != null && error.getCode() != null && error.getCode().intValue() == 404) {
                        // The post was deleted, so its screen closes.
                        finish();
                    } else if (error != null) {
                        showDialog("Error", error.getMessage());
                    }
                    if (error == null && post != null && post.getBook() != null) {
                        mPost = post;
                        mAdapter.mPost = post;
                        loadCommentsForCurrentPost();

                        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_book_toolbar);
                        if (getSupportActionBar() != null) {
                            getSupportActionBar().setTitle(mPost.getBook().getTitle());
                            getSupportActionBar().setSubtitle(mPost.getPostType().substring(0, 1).toUpperCase() + mPost.getPostType().substring(1));
                        }
                    }
                }
            });
        }
    }

    /**
     * Requests the next page of comments for mPost, using mSearchMeta as the cursor. A null meta
     * asks for the first page. Once the meta reports no next page, calls do nothing. On success
     * the returned meta replaces mSearchMeta, so the next call continues where this one ended.
     */
    @UiThread
    public void loadCommentsForCurrentPost() {
        if (mSearchMeta == null || mSearchMeta.hasNextPage()) {
            // The flag is also set here, so a call from setupWithPost blocks the adapter's scroll
            // trigger until the reply arrives.
            loadingFeed = true;
            PostsService.getInstance().getComments(mPost, mSearchMeta, new ServiceCallback<List<Comment>>() {
                @Override
                @UiThread
                public void finishedLoading(List<Comment> comments, Error error, MetaObject metaInfo) {
                    loadingFeed = false;
                    // A reply with no comments, no error and no meta is ignored and leaves
                    // mSearchMeta unchanged.
                    if (comments != null || error != null || metaInfo != null) {
                        if (error != null) {
                            PostDetailActivity.this.showDialog("Error", error.getMessage());
                        } else {
                            if (comments != null && comments.size() > 0) {
                                mSearchMeta = metaInfo;
                                // Pages are appended, not replaced. onResume clears the adapter
                                // first, so a reload starts from an empty list. mComments keeps
                                // only this latest page, not the whole list.
                                mAdapter.addItems(comments);
                                mComments = comments;
                            } else {
                                // An empty page still advances the meta, so paging stops
                                // where the server says it ends.
                                mSearchMeta = metaInfo;
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs on first show and on every return, for example after CommentOnPostActivity or
     * CreatePostActivity closes, so changes are fetched again. Paging is reset and the list
     * cleared before setupWithPost, so new pages are not appended to the old ones.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mSearchMeta = null;
        mAdapter.clearItems();
        setupWithPost();

        //cancel all notifications
        NotificationManager notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted, not only those about this post.
        notifManager.cancelAll();
    }

    /**
     * The up arrow goes through goBack to get the slide-out animation. Other items are passed to
     * the base class, and its result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean back = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                goBack();
                break;
            default:
                back = super.onOptionsItemSelected(item);
                break;
        }

        return back;
    }

    /**
     * goBack runs first, so its exit animation is set before the base back handling.
     */
    @Override
    public void onBackPressed() {
        goBack();
        super.onBackPressed();
    }

    /**
     * overridePendingTransition is called right after finish so that the left-to-right exit
     * animation applies to this close.
     */
    private void goBack() {
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    /**
     * Single entry point for taps from all row types. The view id picks the action. position is
     * the adapter position and matters only for comment rows, where getItem subtracts 2 for the
     * two fixed rows.
     */
    @Override
    public void didClickOnView(final View view, int position) {
        switch (view.getId()) {
            case R.id.ratingbar:
                // Set before the dialog opens, so getCurrentBookToRate and refreshRatedItem see
                // this book.
                mCurrentBookToRate = mPost.getBook();
                showRatingFragment();
                break;
            case R.id.post_button:
                showCreateCommentActivity();
                break;
            case R.id.heart_button:
                // Likes toggle at once: the model and the button's selected state change before
                // the server replies, and the reply is ignored. An isLiked of 1 counts as liked;
                // any other value counts as not liked.
                if (mPost.getIsLiked() == 1) {
                    Button heartButton = (Button) view;
                    mPost.setIsLiked(0);
                    heartButton.setSelected(false);
                    PostsService.getInstance().unlikePost(mPost.getPostId(), new ServiceCallback<Void>() {
                        @Override
                        public void finishedLoading(Void aVoid, Error error, MetaObject metaInfo) {

                        }
                    });
                } else {
                    Button heartButton = (Button) view;
                    // The pulse animation plays only when liking, not when unliking.
                    Animation animScale = AnimationUtils.loadAnimation(this, R.anim.pulse);
                    mPost.setIsLiked(1);
                    heartButton.setSelected(true);
                    PostsService.getInstance().likePost(mPost.getPostId(), new ServiceCallback<Void>() {
                        @Override
                        public void finishedLoading(Void aVoid, Error error, MetaObject metaInfo) {
                            //no feedback required here
                        }
                    });
                    view.startAnimation(animScale);
                }
                break;
            case R.id.share_button:
                // Builds a plain-text ACTION_SEND intent from the post's share strings and shows
                // the system chooser, titled with the post type, for example "Share this review!".
                Post item = mPost;
                String shareBody = "";
                String shareSubject = "";
                shareBody = item.sharePostBodyString();
                shareSubject = item.sharePostSubjectString();

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

                startActivity(Intent.createChooser(sharingIntent, "Share this " + item.getPostType() + "!"));
                break;
            case R.id.profile_photo_view:
                // Opens the post author's profile, passing the user id as an int extra.
                User user = mPost.getUser();

                Number userId = user.getUserId();

                Intent intent = new Intent(this, ProfileActivity.class);
                intent.putExtra("user_id", userId.intValue());
                startActivity(intent);

                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                break;
            // Opens CreatePostActivity in edit mode with the book, the post type in title case and
            // the post id. Nothing happens when no post or book is loaded.
            case R.id.pencil:
                if (mPost != null && mPost.getBook() != null) {
                    //allow the post to be edited
                    Intent intent2 = new Intent(this, CreatePostActivity.class);
                    intent2.putExtra("com.readfeed.readfeed.Entities.Book", mPost.getBook());
                    intent2.putExtra("com.readfeed.readfeed.postType", toTitleCase(mPost.getType()));
                    intent2.putExtra("editing", true);
                    intent2.putExtra("post_id", mPost.getPostId().intValue());
                    startActivity(intent2);
                }
                break;
            case R.id.profile_photo_view_comment:
                // position is the adapter position; getItem maps it to index position - 2 in the
                // comment list.
                Comment comment = mAdapter.getItem(position);
                User commentUser = comment.getUser();

                Number commentUserId = commentUser.getUserId();

                Intent newIntent = new Intent(this, ProfileActivity.class);
                newIntent.putExtra("user_id", commentUserId.intValue());
                startActivity(newIntent);

                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                break;
            // Opens CommentOnPostActivity with both the post and the comment, so that comment can
            // be edited. showCreateCommentActivity passes only the post.
            case R.id.pencil_comment:
                if (mPost != null) {
                    comment = mAdapter.getItem(position);
                    //allow the comment to be edited
                    Intent commentIntent = new Intent(this, CommentOnPostActivity.class);
                    commentIntent.putExtra("com.readfeed.readfeed.Entities.Post", mPost);
                    commentIntent.putExtra("com.readfeed.readfeed.Entities.Comment", comment);
                    startActivity(commentIntent);
                }
                break;
            // The button's selected state reflects the current vote. Tapping a selected upvote
            // removes it. Otherwise the vote becomes 1, and the counts change depending on the
            // previous vote. Example: 5 up, 2 down and a vote of -1 become 6 up and 1 down.
            case R.id.upvote_button:
                Comment commentToUpvote = mAdapter.getItem(position);

                Button upvoteButton = (Button) view;

                // Removing the vote lowers only the upvote count. onBindViewHolder marks this
                // button selected when vote is 1.
                if (upvoteButton.isSelected()) {
                    commentToUpvote.setVote(0);
                    commentToUpvote.setUpVotes(commentToUpvote.getUpVotes() - 1);
                    mAdapter.notifyItemChanged(position);

                    PostsService.getInstance().unvoteComment(commentToUpvote.getCommentId(), new ServiceCallback<Void>() {
                        @Override
                        public void finishedLoading(Void aVoid, Error error, MetaObject metaInfo) {
                            //no feedback required here
                        }
                    });
                } else {
                    // From a downvote, both counts change; from no vote (null or 0), only upvotes
                    // rise. Any other vote value leaves the counts unchanged.
                    if (commentToUpvote.getVote() != null && commentToUpvote.getVote() == -1) {
                        commentToUpvote.setDownVotes(commentToUpvote.getDownVotes() - 1);
                        commentToUpvote.setUpVotes(commentToUpvote.getUpVotes() + 1);
                    } else if (commentToUpvote.getVote() == null || commentToUpvote.getVote() == 0) {
                        commentToUpvote.setUpVotes(commentToUpvote.getUpVotes() + 1);
                    }
                    commentToUpvote.setVote(1);

                    // Rebinding the row recomputes the score and button states from the changed
                    // comment before the server replies.
                    mAdapter.notifyItemChanged(position);

                    PostsService.getInstance().upvoteComment(commentToUpvote.getCommentId(), new ServiceCallback<Void>() {
                        @Override
                        public void finishedLoading(Void aVoid, Error error, MetaObject metaInfo) {
                            //no feedback required here
                        }
                    });
                }

                break;
            // Mirrors the upvote case with the signs swapped. Example: 5 up, 2 down and a vote of
            // 1 become 4 up, 3 down and a vote of -1.
            case R.id.downvote_button:
                Comment commentToDownvote = mAdapter.getItem(position);

                Button downvoteButton = (Button) view;

                // A selected downvote is removed, lowering only the downvote count.
                if (downvoteButton.isSelected()) {
                    commentToDownvote.setVote(0);
                    commentToDownvote.setDownVotes(commentToDownvote.getDownVotes() - 1);
                    mAdapter.notifyItemChanged(position);

                    PostsService.getInstance().unvoteComment(commentToDownvote.getCommentId(), new ServiceCallback<Void>() {
                        @Override
                        public void finishedLoading(Void aVoid, Error error, MetaObject metaInfo) {
                            //no feedback required here
                        }
                    });
                } else {
                    if (commentToDownvote.getVote() != null && commentToDownvote.getVote() == 1) {
                        commentToDownvote.setUpVotes(commentToDownvote.getUpVotes() - 1);
                        commentToDownvote.setDownVotes(commentToDownvote.getDownVotes() + 1);
                    } else if (commentToDownvote.getVote() == null || commentToDownvote.getVote() == 0) {
                        commentToDownvote.setDownVotes(commentToDownvote.getDownVotes() + 1);
                    }
                    commentToDownvote.setVote(-1);

                    mAdapter.notifyItemChanged(position);

                    PostsService.getInstance().downvoteComment(commentToDownvote.getCommentId(), new ServiceCallback<Void>() {
                        @Override
                        public void finishedLoading(Void aVoid, Error error, MetaObject metaInfo) {
                            //no feedback required here
                        }
                    });
                }
                break;
        }
    }

    /**
     * Opens CommentOnPostActivity with only the post, which is the reply case. A new comment
     * appears when onResume reloads the list on return.
     */
    public void showCreateCommentActivity() {
        Intent intent = new Intent(this, CommentOnPostActivity.class);
        intent.putExtra("com.readfeed.readfeed.Entities.Post", mPost);
        startActivity(intent);

        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    /**
     * Long presses have no action on this screen.
     */
    @Override
    public void didLongClickOnView(View view, int position) {

    }

    /**
     * Called with a tapped name part and opens SearchResultsActivity with it as the author name
     * extra.
     */
    @Override
    public void onPartClicked(String part) {
        Intent intent = new Intent(this, SearchResultsActivity.class);
        intent.putExtra("com.readfeed.readfeed.Entities.Author.name", part);
        startActivity(intent);

        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    /**
     * Row layout: 0 is the reply row, 1 is the post header, and rows from 2 on are comments. So
     * the row count is comments + 2, and a comment's index is position - 2. The adapter keeps its
     * own mPost, which the activity overwrites after loading. It calls back to the activity for
     * taps and for loading the next page.
     */
    public static class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_HEADER_ITEM = 1;
        private static final int TYPE_RESPOND_ITEM = 0;
        private static final int TYPE_ITEM = 2;
        private final View empty;
        private Post mPost;
        private List<Comment> mItems = new ArrayList<>();
        /**
         * Weak, so the adapter and its holders do not keep the activity alive; each callback calls
         * get() directly.
         */
        private WeakReference<PostDetailActivity> mResponder;

        public CommentsAdapter(View empty, WeakReference<PostDetailActivity> fragment, Post post) {
            this.empty = empty;
            mPost = post;
            mResponder = fragment;
        }

        /**
         * Enlarges the tap areas of small views inside a parent. The work is posted to bigView so
         * it runs after layout, when getHitRect returns real bounds. A composite is used because a
         * view holds only one TouchDelegate; each call replaces bigView's previous delegate.
         */
        public static void expandTouchArea(final View bigView, final List<View> views, final int extraPadding) {
            bigView.post(new Runnable() {
                @Override
                public void run() {
                    // Composite delegate collecting the enlarged touch area of each view
                    TouchDelegateComposite composite = new TouchDelegateComposite(bigView);
                    // Add an enlarged rectangle for each view to the composite
                    for (Iterator<View> i = views.iterator(); i.hasNext(); ) {
                        View nextView = i.next();
                        Rect bounds = CommentsAdapter.getRectForView(nextView, extraPadding);
                        TouchDelegate td = new TouchDelegate(bounds, nextView);
                        composite.addDelegate(td);
                    }

                    bigView.setTouchDelegate(composite);
                }
            });
        }

        /**
         * Takes the view's hit rectangle in its parent's coordinates and grows it by extraPadding
         * on every side. Example: bounds left 100, top 20, right 140, bottom 60 with padding 80
         * become 20, -60, 220, 140.
         */
        public static Rect getRectForView(View smallView, int extraPadding) {
            Rect r = new Rect();

            smallView.getHitRect(r);

            r.top -= extraPadding;
            r.left -= extraPadding;
            r.right += extraPadding;
            r.bottom += extraPadding;

            return r;
        }

        /**
         * A single added comment still refreshes every row.
         */
        @UiThread
        public void addItem(Comment item) {
            mItems.add(item);
            dataSetChanged();
        }

        /**
         * Appends a page. notifyDataSetChanged rebinds every row, including the header.
         */
        @UiThread
        public void addItems(List<Comment> comments) {
            mItems.addAll(comments);
            notifyDataSetChanged();
        }

        /**
         * The two fixed rows remain, because getItemCount still adds 2 while a post is set.
         */
        @UiThread
        public void clearItems() {
            mItems.clear();
            dataSetChanged();
        }

        /**
         * Maps view types to layouts: comments use item_comment, the reply row uses
         * item_create_post, and the header uses feeditem_user_book_post. Every header path
         * inflates that same layout and holder, whatever the post type; the switch only changes
         * which return runs.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
                                                          final int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            RecyclerView.ViewHolder holder;

            if (viewType == TYPE_ITEM) {
                final ItemCommentBinding binding =
                        DataBindingUtil.inflate(inflater, R.layout.item_comment, parent, false);
                holder = new CommentItemViewholder(binding.getRoot(), binding, mResponder);
            } else if (viewType == TYPE_RESPOND_ITEM) {
                final ItemCreatePostBinding binding =
                        DataBindingUtil.inflate(inflater, R.layout.item_create_post, parent, false);
                holder = new CreateCommentViewHolder(binding.getRoot(), binding, mResponder, mPost);
            } else {
                if (TYPE_HEADER_ITEM == viewType) {
                    //load a different view based on the post type
                    if (mPost != null) {
                        // getType must not return null here, because a switch on a null String
                        // throws NullPointerException.
                        switch (mPost.getType()) {
                            case "question":
                                final FeeditemUserBookPostBinding questionBinding =
                                        DataBindingUtil.inflate(inflater, R.layout.feeditem_user_book_post, parent, false);
                                return new HeaderItemViewHolder(questionBinding.getRoot(), questionBinding, mResponder);
                            case "discussion":
                                final FeeditemUserBookPostBinding discussionBinding =
                                        DataBindingUtil.inflate(inflater, R.layout.feeditem_user_book_post, parent, false);
                                return new HeaderItemViewHolder(discussionBinding.getRoot(), discussionBinding, mResponder);
                            case "review":
                                final FeeditemUserBookPostBinding reviewBinding =
                                        DataBindingUtil.inflate(inflater, R.layout.feeditem_user_book_post, parent, false);
                                return new HeaderItemViewHolder(reviewBinding.getRoot(), reviewBinding, mResponder);
                        }
                    }
                }

                //by default return the post view and set it to the general case
                final FeeditemUserBookPostBinding binding =
                        DataBindingUtil.inflate(inflater, R.layout.feeditem_user_book_post, parent, false);
                holder = new HeaderItemViewHolder(binding.getRoot(), binding, mResponder);
            }

            return holder;
        }

        /**
         * Binds by holder class rather than by position. Comment rows get their vote buttons set
         * from the vote value and show a net score; the header gets its heart state and the post.
         * After binding, reaching a set row near the end of the comments asks the activity for the
         * next page.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof CreateCommentViewHolder) {
                ((CreateCommentViewHolder) holder).bind(mPost, position);
            } else if (holder instanceof CommentItemViewholder) {
                Comment comment = getItem(position);
                ((CommentItemViewholder) holder).bind(comment, position);

                CommentItemViewholder vh = (CommentItemViewholder) holder;
                // A vote of 1 marks the upvote, -1 the downvote, and null or any other value
                // clears both. Both selected and pressed are set, so a recycled holder does not
                // keep the state of the comment it showed before.
                if (comment.getVote() == null) {
                    vh.upvoteButton.setSelected(false);
                    vh.upvoteButton.setPressed(false);
                    vh.downvoteButton.setSelected(false);
                    vh.downvoteButton.setPressed(false);
                } else if (comment.getVote() == 1) {
                    vh.upvoteButton.setSelected(true);
                    vh.upvoteButton.setPressed(true);
                    vh.downvoteButton.setSelected(false);
                    vh.downvoteButton.setPressed(false);
                } else if (comment.getVote() == -1) {
                    vh.upvoteButton.setSelected(false);
                    vh.upvoteButton.setPressed(false);
                    vh.downvoteButton.setSelected(true);
                    vh.downvoteButton.setPressed(true);
                } else {
                    vh.upvoteButton.setSelected(false);
                    vh.upvoteButton.setPressed(false);
                    vh.downvoteButton.setSelected(false);
                    vh.downvoteButton.setPressed(false);
                }

                // The net score is upvotes minus downvotes, each counted as 0 when null. Example:
                // 7 up and 3 down shows 4; null up and 2 down shows -2.
                Integer totalVotes = 0;
                if (comment.getUpVotes() != null) {
                    totalVotes += comment.getUpVotes();
                }

                if (comment.getDownVotes() != null) {
                    totalVotes -= comment.getDownVotes();
                }

                vh.numberLabel.setText(totalVotes.toString());

                List<View> list = new ArrayList<View>();
                list.add(vh.upvoteButton);
                list.add(vh.downvoteButton);
                //give enhanced clickable areas to allow for better usability
                expandTouchArea((View) vh.downvoteButton.getParent(), list, 80);
            } else if (holder instanceof HeaderItemViewHolder) {
                //set the heart button appropriate to the value in the model
                if (mPost != null) {
                    // An isLiked of 1 shows the heart as pressed and selected; any other value
                    // clears both states.
                    if (mPost.getIsLiked() == 1) {
                        ((HeaderItemViewHolder) holder).mHeartButton.setPressed(true);
                        ((HeaderItemViewHolder) holder).mHeartButton.setSelected(true);
                    } else {
                        ((HeaderItemViewHolder) holder).mHeartButton.setPressed(false);
                        ((HeaderItemViewHolder) holder).mHeartButton.setSelected(false);
                    }

                    //give enhanced clickable areas to allow for better usability
                    List<View> list = new ArrayList<View>();
                    list.add(((HeaderItemViewHolder) holder).mHeartButton);

                    // The heart button gets 40 px of extra touch area on each side.
                    expandTouchArea((View) ((HeaderItemViewHolder) holder).mHeartButton.getParent(), list, 40);

                    ((HeaderItemViewHolder) holder).bind(mPost, position);
                }
            }

            // Positions include the two fixed rows, but mItems.size() does not. Example: with 20
            // comments, the target is 16, which is comment index 14, five before the last. With
            // exactly 4 comments the target is 0, the reply row; with fewer, it is negative and no
            // row triggers a load.
            if ((position == mItems.size() - 4) && !PostDetailActivity.loadingFeed) {
                //load the next page of comments
                PostDetailActivity.loadingFeed = true;
                mResponder.get().loadCommentsForCurrentPost();
            }
        }

        @Override
        public int getItemCount() {
            // Zero rows until a post is set, so neither the reply row nor the header is created
            // without one. Otherwise there are two fixed rows plus one per comment.
            return mPost == null ? 0 : mItems.size() + 2;
        }

        /**
         * Valid only for positions 2 and above; positions 0 and 1 map to a negative index.
         */
        private Comment getItem(int position) {
            return mItems.get(position - 2);
        }

        /**
         * Position 0 gives TYPE_RESPOND_ITEM (0), position 1 gives TYPE_HEADER_ITEM (1), and any
         * other position gives TYPE_ITEM (2).
         */
        @Override
        public int getItemViewType(int position) {
            return isPositionRespond(position)
                    ? TYPE_RESPOND_ITEM
                    : isPositionHeader(position)
                    ? TYPE_HEADER_ITEM
                    : TYPE_ITEM;
        }

        private boolean isPositionRespond(int position) {
            return position == 0;
        }

        private boolean isPositionHeader(int position) {
            return position == 1;
        }

        private void dataSetChanged() {
            notifyDataSetChanged();
        }

        /**
         * Keeps its own mPost, fixed when the holder is created. The button label is chosen once
         * from the post type: question, discussion and review each get their own text. Any other
         * type keeps the layout's text, and a null post uses the comment text.
         */
        class CreateCommentViewHolder extends RecyclerView.ViewHolder {

            private final ItemCreatePostBinding binding;
            private Button postButton;
            private Post mPost;
            private Integer position;
            private WeakReference<PostDetailActivity> mResponder;

            public CreateCommentViewHolder(final View view, final ItemCreatePostBinding binding,
                                           WeakReference<PostDetailActivity> responder, Post post) {
                super(view);
                mResponder = responder;

                postButton = (Button) view.findViewById(R.id.post_button);
                mPost = post;
                //present this view based on the post type
                if (mPost != null) {
                    switch (mPost.getType()) {
                        case "question":
                            postButton.setText(R.string.answer_question);
                            break;
                        case "discussion":
                            postButton.setText(R.string.leave_a_comment);
                            break;
                        case "review":
                            postButton.setText(R.string.reply_to_review);
                            break;
                    }
                } else {
                    postButton.setText(R.string.leave_a_comment);
                }

                postButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // Taps are forwarded only when the holder was created with a post.
                        // position is the value stored by the last bind.
                        if (mPost != null) {
                            mResponder.get().didClickOnView(view, position);
                        }
                    }
                });

                this.binding = binding;
            }

            /**
             * Stores the position that the click listener reads when a tap happens; it is null
             * until the first bind.
             */
            @UiThread
            public void bind(final Post item, Integer position) {
                binding.setPost(item);
                this.position = position;
            }
        }

        /**
         * A static nested class, so it receives everything through its constructor. The vote
         * buttons and the avatar pass the position from the last bind to the activity, which uses
         * it to look up the comment.
         */
        public static class CommentItemViewholder extends RecyclerView.ViewHolder {
            public Button downvoteButton;
            public Button upvoteButton;
            private Button heartButton;
            private TextView title;
            private WeakReference<PostDetailActivity> mResponder;
            private final ItemCommentBinding binding;
            private Integer position;
            private ImageButton mPencil;
            private ImageView mProfilePhotoView;
            private TextView numberLabel;

            public CommentItemViewholder(final View view, final ItemCommentBinding binding,
                                         WeakReference<PostDetailActivity> responder) {
                super(view);
                mResponder = responder;

                mProfilePhotoView = (ImageView) view.findViewById(R.id.profile_photo_view_comment);

                downvoteButton = (Button) view.findViewById(R.id.downvote_button);
                upvoteButton = (Button) view.findViewById(R.id.upvote_button);

                numberLabel = (TextView) view.findViewById(R.id.number_of_upvotes);

                mPencil = (ImageButton) view.findViewById(R.id.pencil_comment);

                downvoteButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        mResponder.get().didClickOnView(view, position);
                    }
                });

                upvoteButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        mResponder.get().didClickOnView(view, position);
                    }
                });
                this.binding = binding;

                mProfilePhotoView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        mResponder.get().didClickOnView(view, position);
                    }
                });
            }

            /**
             * The edit pencil is shown and wired only for comments that isMyComment reports as the
             * current user's. The listener is set again on each bind and replaces the earlier one.
             */
            @UiThread
            public void bind(final Comment item, Integer position) {
                binding.setComment(item);
                this.position = position;

                if (item.isMyComment(UserService.getInstance().currentUser)) {
                    mPencil.setVisibility(View.VISIBLE);
                    mPencil.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mResponder.get().didClickOnView(v, CommentItemViewholder.this.position);
                        }
                    });
                } else {
                    mPencil.setVisibility(View.GONE);
                }
            }
        }

        /**
         * An inner class, so it reads the adapter's mPost directly rather than a copy. mPost must
         * be set before this holder is created, because the constructor calls isMyPost on it.
         */
        class HeaderItemViewHolder extends RecyclerView.ViewHolder {

            private final ViewDataBinding binding;
            private Button postButton;
            private Integer position;
            private WeakReference<PostDetailActivity> mResponder;
            private ImageView mProfilePhotoView;
            public Button mHeartButton;
            private Button mShareButton;
            private ImageButton mPencil;
            private TextView authors;
            private RatingBar mRatingBar;

            public HeaderItemViewHolder(final View view,
                                        final ViewDataBinding binding,
                                        WeakReference<PostDetailActivity> responder) {
                super(view);

                //wire up the book details as the header
                mResponder = responder;
                this.binding = binding;
                authors = (TextView) view.findViewById(R.id.author_name_text_view);
                mHeartButton = (Button) view.findViewById(R.id.heart_button);
                mShareButton = (Button) view.findViewById(R.id.share_button);

                mShareButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        mResponder.get().didClickOnView(view, position);
                    }
                });

                mPencil = (ImageButton) view.findViewById(R.id.pencil);

                mPencil.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        mResponder.get().didClickOnView(view, position);
                    }
                });

                // Whether the pencil shows for the post's owner is decided once, when the holder
                // is created, not at each bind.
                if (mPost.isMyPost(UserService.getInstance().currentUser)) {
                    mPencil.setVisibility(View.VISIBLE);
                } else {
                    mPencil.setVisibility(View.GONE);
                }

                mRatingBar = (RatingBar) view.findViewById(R.id.ratingbar);

                // The progress drawable must be a LayerDrawable with at least three layers, or the
                // cast or getDrawable fails.
                LayerDrawable stars = (LayerDrawable) mRatingBar.getProgressDrawable();
                stars.getDrawable(2).setColorFilter(responder.get().getResources().getColor(R.color.readfeedorange), PorterDuff.Mode.SRC_ATOP); // for filled stars
                stars.getDrawable(1).setColorFilter(responder.get().getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP); // for half filled stars
                stars.getDrawable(0).setColorFilter(responder.get().getResources().getColor(R.color.readfeedstargray), PorterDuff.Mode.SRC_ATOP); // for empty stars

                mHeartButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        mResponder.get().didClickOnView(view, position);
                    }
                });

                if (mPost != null) {
                    mProfilePhotoView = (ImageView) view.findViewById(R.id.profile_photo_view);
                    mProfilePhotoView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            mResponder.get().didClickOnView(view, position);
                        }
                    });
                }

                // Returns true for every event, so the rating bar never changes its own value from
                // touch. Lifting the finger instead opens the rating dialog through
                // didClickOnView.
                mRatingBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            //show the rating fragment
                            mResponder.get().didClickOnView(v, position);
                        }
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        }
                        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        }
                        return true;
                    }
                });
            }

            /**
             * Each known post type binds the layout the same way: it sets the post and turns the
             * book's authors string into links in the authors view. The type and book checks read
             * the adapter's mPost, while the values bound come from item, which the adapter passes
             * as that same mPost. The position is stored only when a post is set.
             */
            @UiThread
            public void bind(final Post item, Integer position) {
                if (mPost != null) {
                    switch (mPost.getType()) {
                        case "question":
                            FeeditemUserBookPostBinding questionBinding = (FeeditemUserBookPostBinding) binding;
                            if (mPost.getBook() != null) {
                                questionBinding.setPost(item);
                                TextViewSpanFactory.makeAuthorLinks(mResponder.get(), item.getBook().getAuthorsString(), authors);
                            }
                            break;
                        case "discussion":
                            FeeditemUserBookPostBinding discussionBinding = (FeeditemUserBookPostBinding) binding;
                            if (mPost.getBook() != null) {
                                discussionBinding.setPost(item);
                                TextViewSpanFactory.makeAuthorLinks(mResponder.get(), item.getBook().getAuthorsString(), authors);
                            }
                            break;
                        case "review":
                            FeeditemUserBookPostBinding reviewBinding = (FeeditemUserBookPostBinding) binding;
                            if (mPost.getBook() != null) {
                                reviewBinding.setPost(item);
                                TextViewSpanFactory.makeAuthorLinks(mResponder.get(), item.getBook().getAuthorsString(), authors);
                            }
                            break;
                    }
                    this.position = position;
                }
            }
        }
    }
}
