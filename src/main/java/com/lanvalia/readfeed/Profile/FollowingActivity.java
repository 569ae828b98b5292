/*
 * Shows a paged list of the users a given user follows, loaded through UserService.getFollowing.
 * mFollowingMeta is the paging cursor passed into each request and replaced on success, and the
 * static loadingFollowing flag is shared by the activity and its adapter so that only one page
 * request runs at a time. The adapter starts the next page when it binds the fourth row from the
 * end. Tapping a row opens ProfileActivity for a result, and the "following" flag it returns
 * updates that row. The follow button changes its row at once and the request's callback changes
 * it back if the request fails.
 */
package com.lanvalia.readfeed.Profile;

import android.content.Intent;
import android.databinding.BindingAdapter;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvalia.readfeed.Base.BaseActivity;
import com.lanvalia.readfeed.Entities.User;
import com.lanvalia.readfeed.Feed.UserLoadingPicassoTarget;
import com.lanvalia.readfeed.Notifications.NotificationsDividerItemDecoration;
import com.lanvalia.readfeed.R;
import com.lanvalia.readfeed.Utilities.Error;
import com.lanvalia.readfeed.Utilities.MetaObject;
import com.lanvalia.readfeed.Utilities.ServiceCallback;
import com.lanvalia.readfeed.databinding.ProfileItemUserBinding;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FollowingActivity extends BaseActivity {

    /**
     * Paging state from the last successful response. It is null before the first page, and null
     * means the first page is requested.
     */
    private MetaObject mFollowingMeta;
    private ProfileUsersAdapter mAdapter;
    /**
     * Stays null when the intent has no "user_id" extra, and that null is what getFollowing
     * receives.
     */
    Number mUserId;
    /**
     * Static, so one flag is shared by every instance of this screen. It is true from the moment a
     * page request starts until its callback runs, and the adapter reads it before asking for
     * another page.
     */
    static Boolean loadingFollowing = false;
    //Views
    @Bind(R.id.following_recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.empty_view)
    RelativeLayout emptyView;
    @Bind(R.id.progress_overlay)
    FrameLayout mProgressOverlay;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Data binding calls this for any view whose layout sets userImageUrl. The view must be a
     * CircleImageView or the cast throws. The view's tag holds the target, because Picasso keeps
     * only a weak reference to it and would otherwise let it be collected before the image
     * arrives.
     */
    @BindingAdapter({"bind:userImageUrl"})
    public static void loadUserImage(ImageView imageView, String userImageUrl) {
        Target target = new UserLoadingPicassoTarget((CircleImageView)imageView, userImageUrl, false);
        imageView.setTag(target);
        Picasso.with(imageView.getContext())
                .load(userImageUrl)
                .into(target);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_following);

        ButterKnife.bind(this);

        Integer userId = getIntent().getIntExtra("user_id", -1);
        if (userId != -1) {
            mUserId = userId;
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_book_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Following");

        // Only on KitKat, the toolbar's height grows by the status bar height and its top padding
        // becomes that height, so its content starts below the status bar.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            toolbar.getLayoutParams().height =  toolbar.getLayoutParams().height + getStatusBarHeight();
            toolbar.setPadding(toolbar.getPaddingLeft(), getStatusBarHeight(), toolbar.getPaddingRight(), toolbar.getPaddingBottom());
            toolbar.requestLayout();
        }
        tintStatusBar();

        emptyView = (RelativeLayout)findViewById(R.id.empty_view);
        mRecyclerView = (RecyclerView)findViewById(R.id.following_recycler_view);

        mLayoutManager = new LinearLayoutManager(this.getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter reaches this screen only through the weak reference, both to load more pages
        // and to pass row and button clicks back.
        mAdapter = new ProfileUsersAdapter(emptyView, new WeakReference<FollowingActivity>(this));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new NotificationsDividerItemDecoration(this));

        // The first request goes out with mFollowingMeta still null, so the progress overlay is
        // shown.
        loadFollowing();
    }

    /**
     * The local mUserId is the tapped user's id, not this screen's field. The row position travels
     * with the intent and comes back in the result, so the same row can be updated.
     */
    public void didClickOnView(View view, int position) {
        User user = mAdapter.getItem(position);

        Number mUserId = user.getUserId();
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra("user_id", mUserId.intValue());
        intent.putExtra("position", position);

        // The same request code is checked in onActivityResult.
        startActivityForResult(intent, ProfileActivity.FOLLOWING_FOLLOWERS_REQUEST);
        // Slides the new screen in from the right. ProfileActivity.goBack plays the mirror
        // animation on the way back.
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    /**
     * Any nonzero flag counts as following. The row's click listener flips the flag only after
     * this call, so the value read here is still the old state. A failed request flips it back.
     */
    public void didClickOnFollowButton(View view, final int position) {
        User user = mAdapter.getItem(position);
        if (user.getIsFollowing() != null && user.getIsFollowing().intValue() != 0) {
            UserService.getInstance().unfollowUser(user, new ServiceCallback<Void>() {
                @Override
                public void finishedLoading(Void tClass, Error error, MetaObject metaInfo) {
                    if (error != null) {
                        // Unfollow failed. The row was already switched to not-following, so this
                        // sets it back to following and redraws it.
                        mAdapter.updateItem(position, true);
                    }
                }
            });
        } else {
            UserService.getInstance().followUser(user, new ServiceCallback<Void>() {
                @Override
                public void finishedLoading(Void tClass, Error error, MetaObject metaInfo) {
                    if (error != null) {
                        // Follow failed. This sets the row back to not-following and redraws it.
                        mAdapter.updateItem(position, false);
                    }
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.goBack();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        this.goBack();
        super.onBackPressed();
    }

    private void goBack() {
        finish();
    }

    private void loadFollowing() {
        // The overlay is shown only for the first page: no cursor yet, or a cursor whose page is 0
        // or less. For example, after a response that reports page 2, later loads run without the
        // overlay.
        if (mFollowingMeta == null || mFollowingMeta.paging.page.intValue() <= 0) {
            animateView(mProgressOverlay, View.VISIBLE, 0.4f, 200);
        }
        // Set here as well as in the adapter, because the first load in onCreate does not go
        // through the adapter.
        loadingFollowing = true;
        UserService.getInstance().getFollowing(mUserId, mFollowingMeta, new ServiceCallback<List<User>>() {
            @Override
            public void finishedLoading(List<User> users, Error error, MetaObject metaInfo) {
                loadingFollowing = false;
                animateView(mProgressOverlay, View.GONE, 0.4f, 200);
                if (error != null) {
                    showDialog("Something went wrong", error.getMessage());
                } else {
                    // The cursor is replaced only on success. After a failed request the next load
                    // asks with the same cursor again.
                    mFollowingMeta = metaInfo;
                }
                // Runs on error too, with whatever list came back. addItems ignores a null or
                // empty list unless the adapter is still empty, in which case it shows the empty
                // view.
                mAdapter.addItems(users);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for this request that carries both "position" and "following" updates a
        // row.
        if (resultCode == RESULT_OK && requestCode == ProfileActivity.FOLLOWING_FOLLOWERS_REQUEST && data.hasExtra("position") && data.hasExtra("following")) {
            // With the "position" extra present, the -1 default is not used. updateItem also skips
            // -1.
            int position = data.getIntExtra("position", -1);
            boolean following = data.getBooleanExtra("following", false);

            if (mAdapter != null) {
                mAdapter.updateItem(position, following);
            }
        }
    }

    /**
     * Holds the loaded users, appended page by page. It shows or hides the empty view depending on
     * whether anything was loaded, and sends clicks and paging requests to the activity through
     * the weak reference.
     */
    public static class ProfileUsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<User> mUsers = new ArrayList<>();
        private WeakReference<FollowingActivity> mResponder;

        /**
         * Shown only when a page arrives empty or null while the list holds no users yet. It is
         * hidden as soon as a non-empty page is added.
         */
        View emptyView;

        public ProfileUsersAdapter(View empty, WeakReference<FollowingActivity> fragment) {
            super();
            mResponder = fragment;
            emptyView = empty;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated unattached, because RecyclerView adds it to the parent itself.
            ProfileItemUserBinding userItemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.profile_item_user, parent, false);
            return new ProfileUserItemViewHolder(userItemBinding.getRoot(), userItemBinding, mResponder);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            User user = getItem(position);
            // The next page is requested when the row four from the end is bound, and only if no
            // request is running. With 20 users, binding position 16 starts it. With fewer than 4
            // users the target index is negative, so no further page is asked for.
            if (position == (mUsers.size() - 4) && !loadingFollowing) {
                loadingFollowing = true;
                // The flag is set before the call so that rows bound before the request starts
                // cannot trigger a second load.
                mResponder.get().loadFollowing();
            }

            ((ProfileUserItemViewHolder)holder).bind(user, position);
        }

        @Override
        public int getItemCount() {
            return mUsers.size();
        }

        @UiThread
        public void updateItem(int position, boolean following) {
            // Does nothing on an empty list or for position -1, the default used when a result
            // carries no position.
            if (mUsers != null && mUsers.size() > 0 && position != -1) {
                User user = getItem(position);
                // Stores 1 or 0. notifyItemChanged rebinds the row, so the button redraws from
                // this value.
                user.setIsFollowing(following ? 1 : 0);
                notifyItemChanged(position);
            }
        }

        @UiThread
        public void addItems(List<User> comments) {
            // A null or empty page shows the empty view only when no earlier page filled the list.
            if (comments != null && comments.size() != 0) {
                this.emptyView.setVisibility(View.GONE);
                // The old size is the index where the new rows start. With 20 users and a page of
                // 10, rows 20 through 29 are reported as inserted.
                int commentsLength = mUsers.size();

                mUsers.addAll(comments);

                notifyItemRangeInserted(commentsLength, comments.size());
            } else if (mUsers.isEmpty()) {
                this.emptyView.setVisibility(View.VISIBLE);
            }
        }

        @UiThread
        public void clearItems() {
            mUsers.clear();
        }

        private User getItem(int position) {
            return mUsers.get(position);
        }

        /**
         * Holds one row's views. position and mCurrentUser are set in bind and read by the click
         * listeners, so a click always refers to the user last bound to this holder.
         */
        public static class ProfileUserItemViewHolder extends RecyclerView.ViewHolder {
            private ImageView mProfilePhotoView;
            private Button mFollowButton;
            private final ProfileItemUserBinding binding;
            private Integer position;
            private WeakReference<FollowingActivity> mResponder;
            private User mCurrentUser;

            public ProfileUserItemViewHolder(View view, ProfileItemUserBinding itemUserBinding, WeakReference<FollowingActivity> responder) {
                super(view);
                mResponder = responder;

                mProfilePhotoView = (ImageView)view.findViewById(R.id.person_photo);
                binding = itemUserBinding;
                mFollowButton = (Button)view.findViewById(R.id.follow_button);

                // The activity is called first, while the flag still holds the old state. Then the
                // flag, text and pressed/selected state are flipped locally, without waiting for
                // the server.
                mFollowButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mResponder.get().didClickOnFollowButton(view, position);
                        if (mCurrentUser.getIsFollowing() != null && mCurrentUser.getIsFollowing().intValue() != 0) {
                            mCurrentUser.setIsFollowing(0);
                            mFollowButton.setText("Follow");
                            mFollowButton.setPressed(false);
                            mFollowButton.setSelected(false);
                        } else {
                            mCurrentUser.setIsFollowing(1);
                            mFollowButton.setText("Following");
                            mFollowButton.setPressed(true);
                            mFollowButton.setSelected(true);
                        }
                    }
                });
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mResponder.get().didClickOnView(view, position);
                    }
                });
            }

            @UiThread
            public void bind(User user, Integer position) {
                // When the user or UserService's current user is null, nothing is updated and the
                // holder keeps what it showed before.
                if (user != null && UserService.getInstance().currentUser != null) {
                    binding.setUser(user);
                    this.position = position;
                    this.mCurrentUser = user;

                    // The follow button is hidden on the row for the user that UserService holds
                    // as current. Ids are compared as int values because they are Number objects.
                    if (mCurrentUser.getUserId().intValue() ==  UserService.getInstance().currentUser.getUserId().intValue()) {
                        mFollowButton.setVisibility(View.GONE);
                    } else {
                        mFollowButton.setVisibility(View.VISIBLE);
                    }

                    // Only a flag of exactly 1 draws the button as "Following"; null or any other
                    // value draws "Follow".
                    if (mCurrentUser.getIsFollowing() != null && mCurrentUser.getIsFollowing().intValue() == 1) {
                        mFollowButton.setText("Following");
                        mFollowButton.setPressed(true);
                        mFollowButton.setSelected(true);
                    } else {
                        mFollowButton.setText("Follow");
                        mFollowButton.setPressed(false);
                        mFollowButton.setSelected(false);
                    }
                }
            }
        }
    }
}
