/*
 * Lists the followers of one user and lets the signed-in user follow or unfollow each of them.
 * onCreate reads the user id from the intent, sets up the toolbar and the list, and requests the
 * first page. The adapter requests each later page when its fourth-from-last row binds, and it
 * checks the static loadingFollowers flag first so that only one request runs at a time. Tapping a
 * row opens that user's profile for a result, and the returned follow state is written back into
 * the same row. A tap on a follow button flips the row at once, and the UserService callback flips
 * it back on failure.
 */
package com.lanvalia.readfeed.Profile;

import android.app.Activity;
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
import com.lanvalia.readfeed.Utilities.MetaObject;
import com.lanvalia.readfeed.Utilities.ServiceCallback;
import com.lanvalia.readfeed.databinding.ProfileItemUserBinding;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FollowersActivity extends BaseActivity {

    /**
     * Null when the intent carried no user id; it is passed as is to getFollowers.
     */
    Number mUserId = null;
    @Bind(R.id.followers_recycler_view)
    RecyclerView mRecyclerView;

    @Bind(R.id.empty_view)
    RelativeLayout emptyView;

    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Paging info from the last successful page. While it is null, loads show the progress
     * overlay.
     */
    private MetaObject mFollowersMeta;
    /**
     * Static, so the nested adapter can read it before asking for another page.
     */
    static boolean loadingFollowers = false;
    private ProfileUsersAdapter mAdapter;

    @Bind(R.id.progress_overlay)
    FrameLayout mProgressOverlay;

    /**
     * Data-binding adapter for the userImageUrl attribute. The Picasso target is stored as the
     * view's tag so a strong reference keeps it alive while the load runs, since Picasso holds
     * targets weakly. The cast requires the bound view to be a CircleImageView.
     */
    @BindingAdapter("bind:userImageUrl")
    public static void loadUserImage(ImageView view, String url) {
        Target target = new UserLoadingPicassoTarget((CircleImageView)view, url, false);
        view.setTag(target);
        Picasso.with(view.getContext())
                .load(url)
                .into(target);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followers);
        ButterKnife.bind(this);

        // getIntExtra returns the default -1 when the extra is absent, which leaves mUserId null.
        Integer userId = getIntent().getIntExtra("user_id", -1);
        if (userId != -1) {
            mUserId = userId;
        }

        Toolbar toolbar = (Toolbar)findViewById(R.id.activity_book_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Followers");

        // Only on API 19, the toolbar grows by the status bar height and gets top padding of the
        // same amount, so its content sits below the status bar.
        if (Build.VERSION.SDK_INT == 19) {
            toolbar.getLayoutParams().height = toolbar.getLayoutParams().height + getStatusBarHeight();
            toolbar.setPadding(toolbar.getPaddingLeft(), getStatusBarHeight(), toolbar.getPaddingRight(), toolbar.getPaddingBottom());
            toolbar.requestLayout();
        }


        tintStatusBar();

        emptyView = (RelativeLayout) findViewById(R.id.empty_view);

        mRecyclerView = (RecyclerView) findViewById(R.id.followers_recycler_view);

        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Passed weakly, so the adapter and its view holders do not keep the activity alive.
        mAdapter = new ProfileUsersAdapter(emptyView, new WeakReference<FollowersActivity>(this));
        mRecyclerView.setAdapter(mAdapter);

        NotificationsDividerItemDecoration decoration =
                new NotificationsDividerItemDecoration(this);

        mRecyclerView.addItemDecoration(decoration);

        loadFollowers();
    }


    private void loadFollowers() {
        // The overlay appears only for a first load: when no page has come back yet, or the stored
        // page number is zero or less. Later pages load without it.
        if (mFollowersMeta == null || mFollowersMeta.paging.page.intValue() <= 0) {
            animateView(mProgressOverlay, View.VISIBLE, 0.4f, 200);
        }
        // Set here too, so the flag also covers the first request, which is not started by the
        // adapter.
        loadingFollowers = true;
        UserService.getInstance().getFollowers(mUserId, mFollowersMeta, new ServiceCallback<List<User>>() {
            @Override
            public void finishedLoading(List<User> users, com.lanvalia.readfeed.Utilities.Error error, MetaObject metaInfo) {
                // Cleared whether or not the request failed, so a later bind can ask again.
                loadingFollowers = false;
                animateView(mProgressOverlay, View.GONE, 0.4f, 200);
                if (error != null) {
                    showDialog("Something went wrong", error.getMessage());
                }
                else {
                    // The meta advances only on success, so after a failure the same meta is
                    // passed on the next request.
                    mFollowersMeta = metaInfo;
                }
                // Runs even after an error. A null or empty page changes no rows and only decides
                // the empty view.
                mAdapter.addItems(users);
            }
        });
    }

    // Mark - ViewHolderResponder
    public void didClickOnView(View view, int position) {
        User user = mAdapter.getItem(position);
        Number userId = user.getUserId();
        Intent intent = new Intent(this, ProfileActivity.class);
        // The position is sent along so the profile screen can return it. The request code is
        // checked in onActivityResult.
        intent.putExtra("user_id", userId.intValue());
        intent.putExtra("position", position);
        startActivityForResult(intent, ProfileActivity.FOLLOWING_FOLLOWERS_REQUEST);
        this.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left); // animate in
    }

    public void didClickOnFollowButton(View view, final int position) {
        User user = mAdapter.getItem(position);
        // The holder calls this before flipping its own state, so this still reads the state at
        // the time of the tap. A non-null, non-zero value means followed, so the tap unfollows.
        if (user.getIsFollowing() != null && user.getIsFollowing().intValue() != 0) {
            // The view holder has already flipped the button; a failed request flips it back.
            UserService.getInstance().unfollowUser(user, new ServiceCallback<Void>() {
                @Override
                public void finishedLoading(Void aVoid, com.lanvalia.readfeed.Utilities.Error error, MetaObject metaInfo) {
                    if (error != null) {
                        // A failed unfollow puts the row back to following and rebinds it.
                        mAdapter.updateItem(position, true);
                    }
                }
            });
        }
        else {
            UserService.getInstance().followUser(user, new ServiceCallback<Void>() {
                @Override
                public void finishedLoading(Void aVoid, com.lanvalia.readfeed.Utilities.Error error, MetaObject metaInfo) {
                    if (error != null) {
                        // A failed follow puts the row back to not following.
                        mAdapter.updateItem(position, false);
                    }
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rc = false;
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                goBack();
                rc = true;
                break;
            default:
                rc = super.onOptionsItemSelected(item);
                break;
        }
        return rc;
    }

    @Override
    public void onBackPressed() {
        goBack();
        super.onBackPressed();
    }

    private void goBack() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onActivityResult (int requestCode,
                                     int resultCode,
                                     Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only results from the profile screen started in didClickOnView, and only when it
        // finished with RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == ProfileActivity.FOLLOWING_FOLLOWERS_REQUEST) {
            // update the follow state of the user at the returned adapter position

            if (data.hasExtra("position") && data.hasExtra("following")) {
                // The -1 default leaves the row untouched, because updateItem skips position -1.
                int position = data.getIntExtra("position", -1);
                boolean following = data.getBooleanExtra("following", false);
                if (mAdapter != null) {
                    mAdapter.updateItem(position, following);
                }
            }
        }
    }

    /**
     * Static, so it holds no hidden reference to the activity and reaches it only through the weak
     * reference.
     */
    public static class ProfileUsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Shown while no rows have been added and hidden once a non-empty page arrives.
         */
        View emptyView;
        private List<User> mUsers = new ArrayList<User>();
        private WeakReference<FollowersActivity> mResponder;

        public ProfileUsersAdapter(View empty, WeakReference<FollowersActivity> fragment) {
            mResponder = fragment;
            emptyView = empty;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ProfileItemUserBinding binding = DataBindingUtil.inflate(inflater, R.layout.profile_item_user, parent, false);
            return new ProfileUserItemViewHolder(binding.getRoot(), binding, mResponder);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            User user = getItem(position);

            // Requests the next page when the fourth-from-last row binds and no load is running;
            // with 20 users this is position 16. The flag is set before the call, so another bind
            // cannot start a second request.
            if (position == mUsers.size() - 4 && !loadingFollowers) {
                loadingFollowers = true;
                mResponder.get().loadFollowers();
            }

            ((ProfileUserItemViewHolder)holder).bind(user, position);
        }

        @Override
        public int getItemCount() {
            return mUsers.size();
        }

        @UiThread
        public void updateItem(int position, boolean following) {
            // Skips an empty list and position -1. Otherwise it writes 1 or 0 into isFollowing and
            // rebinds only that row, so bind redraws the button.
            if (mUsers != null && mUsers.size() > 0 && position != -1) {
                User user = getItem(position);
                user.setIsFollowing(following ? 1 : 0);
                notifyItemChanged(position);
            }
        }

        @UiThread
        public void addItems(List<User> comments) {
            // A null or empty page shows the empty view only when no earlier page added rows.
            if (comments != null && comments.size() != 0) {
                emptyView.setVisibility(View.GONE);
                // The size before appending is where the new range starts; 20 rows plus 10
                // notifies positions 20 to 29.
                int count = mUsers.size();
                mUsers.addAll(comments);
                notifyItemRangeInserted(count, comments.size());
            }
            else if (mUsers.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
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
         * One user row. bind sets position and mCurrentUser, and both click listeners use them.
         */
        public static class ProfileUserItemViewHolder extends RecyclerView.ViewHolder {

            private WeakReference<FollowersActivity> mResponder;
            private ImageView mProfilePhotoView;
            private User mCurrentUser;
            private final ProfileItemUserBinding binding;
            private Integer position;
            private Button mFollowButton;

            public ProfileUserItemViewHolder(View view, ProfileItemUserBinding binding, WeakReference<FollowersActivity> responder) {
                super(view);

                mResponder = responder;

                mProfilePhotoView = (ImageView)view.findViewById(R.id.person_photo);
                this.binding = binding;

                mFollowButton = (Button)view.findViewById(R.id.follow_button);
                mFollowButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The activity is told first, while the user still has the pre-tap state.
                        // The button then shows the new state at once, without waiting for the
                        // request.
                        mResponder.get().didClickOnFollowButton(view, position);
                        if (mCurrentUser.getIsFollowing() != null && mCurrentUser.getIsFollowing().intValue() != 0) {
                            mCurrentUser.setIsFollowing(0);
                            mFollowButton.setText("Follow");
                            mFollowButton.setPressed(false);
                            mFollowButton.setSelected(false);
                        }
                        else {
                            mCurrentUser.setIsFollowing(1);
                            mFollowButton.setText("Following");
                            mFollowButton.setPressed(true);
                            mFollowButton.setSelected(true);
                        }
                    }
                });

                // When the item view is clicked, forward to the responder
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mResponder.get().didClickOnView(view, position);
                    }
                });
            }

            @UiThread
            public void bind(User user, Integer currentPosition) {
                // Nothing is bound when the user or the signed-in user is missing.
                if (user != null && UserService.getInstance().currentUser != null) {
                    binding.setUser(user);
                    position = currentPosition;
                    mCurrentUser = user;

                    // Hides the follow button on the signed-in user's own row; the Number ids are
                    // compared as int values.
                    if (mCurrentUser.getUserId().intValue() == UserService.getInstance().currentUser.getUserId().intValue()) {
                        mFollowButton.setVisibility(View.GONE);
                    }
                    else {
                        mFollowButton.setVisibility(View.VISIBLE);
                    }

                    // Only the value 1 shows Following; null, 0 or any other value shows Follow.
                    if (mCurrentUser.getIsFollowing() != null && mCurrentUser.getIsFollowing().intValue() == 1) {
                        mFollowButton.setText("Following");
                        mFollowButton.setPressed(true);
                        mFollowButton.setSelected(true);
                    }
                    else {
                        mFollowButton.setText("Follow");
                        mFollowButton.setPressed(false);
                        mFollowButton.setSelected(false);
                    }
                }
            }
        }

    }


}
