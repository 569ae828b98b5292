/*
 * Shows a scrolling feed of reading activity (book progress, book-list additions, ratings,
 * comments and posts) and turns taps on its rows into navigation, likes, shares, ratings and
 * book-list picks. The fragment chooses a data source in onResume from its host activity, parent
 * fragment and arguments, asks FeedService for a page, and hands each page to FeedAdapter, which
 * appends it and asks for the next page when binding nears the end. FeedAdapter maps each item's
 * type string to a view type and holder class, and every holder sends its clicks through a weak
 * reference back to the fragment's didClickOn handlers. The static loadingFeed flag and the meta
 * cursor are shared by the fragment's loaders and the adapter's paging: each request sets the flag
 * and each callback clears it. When the host is MainActivity, most handlers first pass its login
 * gate.
 */
package com.lanvalia.readfeed.Feed;

import android.content.Intent;
import android.databinding.BindingAdapter;
import android.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnykov.fab.FloatingActionButton;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.lanvalia.readfeed.Base.BaseFragment;
import com.lanvalia.readfeed.BookDetails.BookDetailsActivity;
import com.lanvalia.readfeed.BookDetails.BookListPickerFragment;
import com.lanvalia.readfeed.Entities.Book;
import com.lanvalia.readfeed.Entities.FeedItem;
import com.lanvalia.readfeed.Entities.FeedItemTypes;
import com.lanvalia.readfeed.Entities.Post;
import com.lanvalia.readfeed.Entities.User;
import com.lanvalia.readfeed.MainActivity;
import com.lanvalia.readfeed.Navigation.NavigationFragment;
import com.lanvalia.readfeed.Onboarding.EmptyFeedOnboardingFragment;
import com.lanvalia.readfeed.Posts.PostDetailActivity;
import com.lanvalia.readfeed.Posts.PostsService;
import com.lanvalia.readfeed.Profile.ProfileActivity;
import com.lanvalia.readfeed.Profile.ProfileFragment;
import com.lanvalia.readfeed.R;
import com.lanvalia.readfeed.Ratings.RatingFragment;
import com.lanvalia.readfeed.Ratings.RatingsActionPerformer;
import com.lanvalia.readfeed.Search.SearchResultsActivity;
import com.lanvalia.readfeed.Utilities.MetaObject;
import com.lanvalia.readfeed.Utilities.PartClickListener;
import com.lanvalia.readfeed.Utilities.ServiceCallback;
import com.lanvalia.readfeed.Utilities.TextViewSpanFactory;
import com.lanvalia.readfeed.databinding.FeeditemBookRatingBinding;
import com.lanvalia.readfeed.databinding.FeeditemBooklistAdditionGlobalBinding;
import com.lanvalia.readfeed.databinding.FeeditemFollowerBookProgressBinding;
import com.lanvalia.readfeed.databinding.FeeditemGlobalBookProgressBinding;
import com.lanvalia.readfeed.databinding.FeeditemUserBookCommentBinding;
import com.lanvalia.readfeed.databinding.FeeditemUserBookPostBinding;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;

/**
 * The fragment is the responder for the rows of its own adapter, a RatingsActionPerformer that
 * exposes and refreshes the book being rated, and a PartClickListener for author-name links. Its
 * mode lives in mCurrentBook and userID: a book limits the feed to that book, a user id limits it
 * to that user, and with neither it loads the public feed in exploring mode or the signed-in feed.
 */
public class FeedFragment extends BaseFragment implements FeedViewHolderResponder, RatingsActionPerformer, PartClickListener {

    public static final String
            ARG_OBJECT = "object";
    /**
     * Static, so one flag is shared by every FeedFragment instance and by FeedAdapter. It is true
     * while a page request is running. The adapter reads it to avoid starting a second page
     * request, and updateEmptyViews reads it to show the progress widget instead of the empty
     * state.
     */
    static Boolean loadingFeed = false;
    private FeedAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * When set, the feed shows only activity for this book and pull to refresh is disabled.
     * onResume takes it from BookDetailsActivity, onBindViewHolder reads it to choose the
     * next-page loader, and getCurrentBook returns it to RatingsActionPerformer callers.
     */
    public Book mCurrentBook = null;
    /**
     * The book whose rating bar was last released in a row. didClickOnView sets it just before the
     * rating dialog opens, and refreshRatedItem compares rows against its id.
     */
    public Book mCurrentBookToRate = null;
    private int mCurrentRatingPosition;
    private Book mBookToAdd;
    /**
     * Paging cursor returned by the last successful FeedService call and passed back on the next
     * one. onResume sets it to null before a fresh load of a feed that has no book, so the service
     * gets no cursor from an earlier page chain.
     */
    private MetaObject meta;
    private int firstVisibleInListview;
    /**
     * Bottom-docked list of post types. setupActionDialog builds it once for each created view,
     * and the floating button opens it.
     */
    private DialogPlus actionDialog;

    /**
     * Set from ProfileActivity or from the userId argument. When it is non-null and not -1,
     * loadFeed fetches that user's feed. Any non-null value turns off pull to refresh in onResume,
     * and the refresh listener then does nothing.
     */
    public Number userID;

    /**
     * updateEmptyViews makes this visible only while the list is empty and loadingFeed is true.
     */
    @Bind(R.id.progress_widget) RelativeLayout mProgressWidget;

    /**
     * Shown with the empty container when the list is empty and no request is running.
     */
    @Bind(R.id.no_activity_text) TextView mNoActivityText;
    /**
     * Views and references
     */
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;


    /**
     * Container shown when the list is empty and nothing is loading. onCreateView may add the
     * onboarding fragment into it, and that fragment is visible only when this container is.
     */
    @Bind(R.id.feed_empty_view)
    View emptyView;

    @Bind(R.id.fab)
    FloatingActionButton fab;

    /**
     * TODO: for the photo loading
     */
    @BindingAdapter("bind:bookImageUrl")
    public static void loadImage(ImageView view, String url) {

        // Data binding calls this for any ImageView with a bookImageUrl attribute. Picasso holds a
        // Target only weakly, so the tag set on the next line keeps the target strongly reachable
        // from the view. Without it, the target could be garbage collected before the image
        // arrives, and its callback would never run.
        Target target = new BookLoadingPicassoTarget(view, url, false, null);
        view.setTag(target); // necessary?
        Picasso.with(view.getContext())
                .load(url)
                .into(target);
    }

    /**
     * Same loading pattern as loadImage, but for post photos bound through photoImageUrl, using a
     * PhotoLoadingPicassoTarget that is also kept alive by the view's tag.
     */
    @BindingAdapter("bind:photoImageUrl")
    public static void loadPostImage(ImageView view, String url) {

        Target target = new PhotoLoadingPicassoTarget(view, url, false, null);
        view.setTag(target); // necessary?
        Picasso.with(view.getContext())
                .load(url)
                .into(target);
    }
    /**
     * For user avatars bound through userImageUrl. The view must be a CircleImageView, because it
     * is cast to one before any loading starts and any other ImageView would throw a
     * ClassCastException here.
     */
    @BindingAdapter("bind:userImageUrl")
    public static void loadUserImage(ImageView view, String url) {
        Target target = new UserLoadingPicassoTarget((CircleImageView)view, url, false);
        view.setTag(target); // necessary?
        Picasso.with(view.getContext())
                .load(url)
                .into(target);
    }


    /**
     * Empty public constructor, which the platform needs to recreate the fragment from saved
     * state.
     */
    public FeedFragment() {
    }

    /**
     * Allows you to scroll programmatically
     */
    public void scrollToTop() {
        // Jumps to the first row without animation. It needs onCreateView to have run first,
        // because mRecyclerView is assigned there.
        mRecyclerView.scrollToPosition(0);

    }


    /**
     * Useful if you wan tto access from a the parent activity
     * @return
     */
    public FeedAdapter getFeedAdapter() {
        // Exposes the adapter so a host can add, clear or inspect items. It is null until
        // onCreateView has run.
        return mAdapter;
    }

    /**
     * Builds the list and wraps the adapter in a slide-in animation. It then wires the scroll
     * listener, pull to refresh, the floating button and the empty-feed onboarding, and prepares
     * the action dialog. Loading does not start here; onResume starts it once the view exists.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The last two arguments ensure LayoutParams are inflated
        // properly.
        View rootView = inflater.inflate(
                R.layout.fragment_feed, container, false);
        // ButterKnife fills the @Bind fields from rootView. This must happen before FeedAdapter is
        // built, because the adapter captures emptyView, mNoActivityText and mProgressWidget in
        // its constructor.
        ButterKnife.bind(this, rootView);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.feed_recycler_view);
        mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());


        mRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter gets the fragment only through a WeakReference, so rows calling back into it
        // do not keep a destroyed fragment alive. The three views let the adapter switch between
        // the list, loading and empty states without going through the fragment.
        mAdapter = new FeedAdapter(emptyView, new WeakReference<FeedFragment>(this), mNoActivityText, mProgressWidget);


        // here we add the animation
        final SlideInBottomAnimationAdapter adapter = new SlideInBottomAnimationAdapter(mAdapter);
        // The RecyclerView talks to this wrapper, which delegates to FeedAdapter and adds the
        // animation. Rows slide in from the bottom over 500 ms with a fast-out, slow-in curve.
        adapter.setInterpolator(new FastOutSlowInInterpolator());
        adapter.setDuration(500);
        // Starts with every bind animating; the scroll listener below switches this setting back
        // and forth.
        adapter.setFirstOnly(false);
        mRecyclerView.setAdapter(adapter);
        firstVisibleInListview = mLayoutManager.findFirstVisibleItemPosition();

        // Makes row animation depend on scroll direction. Scrolling up or standing still sets
        // firstOnly to true, so rows that were already shown do not slide in again. Scrolling down
        // sets it to false, so each row bound at the bottom slides in. A first visible position of
        // -1 means no rows are laid out, which also leaves animation on for every bind.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                final int currentFirstVisible = mLayoutManager.findFirstVisibleItemPosition();

                // items only animate again while scrolling down
                if (dy <= 0 && currentFirstVisible != -1) {
                    adapter.setFirstOnly(true);
                } else {
                    adapter.setFirstOnly(false);
                }
                firstVisibleInListview = currentFirstVisible;

            }
        });

        FeedItemDecoration decoration = new FeedItemDecoration(4);

        mRecyclerView.addItemDecoration(decoration);



        /**
         * fab
         */
        if(getParentFragment() != null && getParentFragment().getClass().equals(NavigationFragment.class)) {
            // Only a NavigationFragment parent shows the button. attachToRecyclerView lets it hide
            // and reappear as the list scrolls.
            fab.setVisibility(View.VISIBLE);
            fab.attachToRecyclerView(mRecyclerView);

        }

        // Adds the empty-feed onboarding at most once. The tag lookup finds an instance that
        // survived a view recreation, so no duplicate is added. The onboarding needs a parent
        // fragment and is left out for ProfileFragment parents and on the BookDetailsActivity
        // screen.
        if ((getChildFragmentManager().findFragmentByTag("booklist_fragment") == null) && (getParentFragment() != null) &&
                (getParentFragment().getClass() != null) &&
                (!getParentFragment().getClass().equals(ProfileFragment.class)) &&
                (!getActivity().getClass().equals(BookDetailsActivity.class))) {

  
            /**
             * move onboarding into the emptyview
             */

            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            // Fragment.instantiate creates the fragment by class name with its no-argument
            // constructor.
            final EmptyFeedOnboardingFragment onboardingFragment = (EmptyFeedOnboardingFragment) EmptyFeedOnboardingFragment.instantiate(
                    getActivity(), EmptyFeedOnboardingFragment.class.getName()
            );
            // Placed inside feed_empty_view under the tag the check above looks for, so the next
            // view creation finds it.
            ft.add(R.id.feed_empty_view, onboardingFragment, "booklist_fragment");

            // The commit runs asynchronously, so the onboarding appears after this method has
            // returned.
            ft.commit();
        }


        // refresh feeds // pull to swipe refresh
        mSwipeRefreshLayout.setColorSchemeResources(R.color.readfeedorange, R.color.linkedingray, R.color.readfeedorange);
        // Pull to refresh only acts in the plain feed, with no book and no user. In the other
        // modes onResume disables the layout, and this condition also does nothing.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                /**
                 * methods for refreshing the feed
                 */
                if ((mCurrentBook == null) && (userID == null)) {

                    // The count is read before clearing so the removal notice covers every old
                    // row; for example, 30 rows give notifyItemRangeRemoved(0, 30).
                    int count = mAdapter.mItems.size();
                    mAdapter.mItems.clear();
                    mAdapter.notifyItemRangeRemoved(0, count);
                    // Calling onResume directly reuses its load path. The adapter is now empty and
                    // no book is set, so onResume sets meta to null and runs loadFeed. Because the
                    // refresh spinner is showing, onResume skips updateEmptyViews, and the spinner
                    // stays until a callback calls setRefreshing(false).
                    onResume();

                }
            }
        });

        // Built here because it needs getActivity, which exists by the time onCreateView runs, and
        // so it is ready before the floating button can be tapped.
        setupActionDialog();

        return rootView;
    }

    /**
     * Builds a cancelable, non-expanded bottom sheet with a list of post types. Picking a row
     * opens SearchResultsActivity with that post type in the extra, and then closes the sheet.
     */
    void setupActionDialog() {
        ActionPickerAdapter adapter = new ActionPickerAdapter(getActivity());
        // 12 dp converted to pixels for the current screen. At a density of 2.0 this is 24 px on
        // the sides and, after the doubling below, 48 px at the top and bottom.
        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        actionDialog = DialogPlus.newDialog(getActivity())
                .setContentHolder(new ListHolder())
                .setAdapter(adapter)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        // When the host is MainActivity, a true result from showLoginGate ends the
                        // pick without opening anything.
                        if (getActivity() instanceof MainActivity) {
                            final MainActivity mainActivity = (MainActivity) getActivity();
                            if (mainActivity.showLoginGate()) {
                                return;
                            }
                        }
                        // The sheet can still be clicked after the fragment is detached. Without
                        // this check, getActivity could be null when the intent is built below.
                        if (!isAdded()) {
                            return;
                        }
                        String postType = "";
                        // Position 0 maps to Question, 1 to Review and 2 to Discussion. Any other
                        // position leaves postType at its initial value.
                        switch (position) {
                            case 0:
                                postType = "Question";
                                break;
                            case 1:
                                postType = "Review";
                                break;
                            case 2:
                                postType = "Discussion";
                                break;
                        }
                        final Intent intent = new Intent(getActivity(), SearchResultsActivity.class);
                        intent.putExtra("com.readfeed.readfeed.postType", postType);
                        startActivity(intent);
                        // The sheet is dismissed after startActivity, so it is not left open when
                        // the user comes back to this screen.
                        dialog.dismiss();
                    }
                })
                .setExpanded(false)
                .setCancelable(true)
                .setInAnimation(R.anim.dock_bottom_enter)
                .setOutAnimation(R.anim.dock_bottom_exit)
                .setPadding(padding, (padding * 2), padding, (padding * 2))
                .create();
    }

    @OnClick(R.id.fab)
    void showActionDialog() {
        // Prevents a second show while the sheet is already open, and a tap before
        // setupActionDialog has built it.
        if (actionDialog != null && !actionDialog.isShowing()) {
            actionDialog.show();
        }
    }

    @Override
    public Book getCurrentBook() {
        // Returned through RatingsActionPerformer. It is null unless the field was set, as
        // onResume does when hosted by BookDetailsActivity.
        return mCurrentBook;
    }

    @UiThread
    @Override
    public void refreshRatedItem(float rating) {
        // Updates every row about the rated book, not just the tapped one, because the same book
        // can appear in several feed items. Each match gets its own notifyItemChanged, so only
        // those rows rebind. Ids are compared through intValue, so Number types of the same value
        // match. mCurrentBookToRate must already be set, as didClickOnView does before it opens
        // the rating dialog.
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            FeedItem feedItem = mAdapter.getItem(i);
            if (feedItem.getBook().getBookId().intValue() == mCurrentBookToRate.getBookId().intValue()) {
                feedItem.getBook().setCurrentUserRating(rating);
                mAdapter.notifyItemChanged(i);
            }
        }


    }

    @Override
    public AppCompatActivity getTheParentActivity() {
        // The cast is unchecked, so the host must be an AppCompatActivity.
        return (AppCompatActivity)getActivity();
    }

    @Override
    public void didLongClickOnView(View view, int position) {

    }



    @Override
    public void onStart() {

        super.onStart();
        Log.d("OnStart", "OnStart");

    }

    /**
     * Runs on every return to the fragment, not only the first. It sets the mode from the host,
     * disables pull to refresh outside the plain feed, and loads only when the adapter is empty. A
     * filled list therefore survives a trip to a detail screen and back without another request.
     */
    @Override
    public void onResume() {

        super.onResume();
        Log.d("OnResume", "OnResume");
        /**
         * Since this method is called when the user navigates back to
         * this view we check the parent activity: if it is the book details page
         * we want a list populated with just the activity for that book,
         * and on a profile page just the activity of that user
         */
        if (getActivity().getClass().equals(BookDetailsActivity.class)) {
            // The book is read from the host on each resume, so it follows whatever book that
            // activity shows now.
            mCurrentBook = ((BookDetailsActivity)getActivity()).getCurrentBook();
            /**
             * We should disable the refresh layout / pull down to refresh
             * TODO: we could just reset all the current data, and reload the new
             * TODO: id based on the book
             */
            mSwipeRefreshLayout.setEnabled(false);

        }

        if (getActivity().getClass().equals(ProfileActivity.class)) {
            // The profile's user id replaces any earlier userID. loadFeed routes to
            // loadFeedForUserId unless the id is -1.
            userID = ((ProfileActivity) getActivity()).mUserid;

            mSwipeRefreshLayout.setEnabled(false);
        }
         // if it's the user fragemnt, the parent will be profile fragment
        if ((getParentFragment() != null) && (getParentFragment().getClass().equals(ProfileFragment.class))) {
            // A feed nested in ProfileFragment also loses pull to refresh, even when its activity
            // is MainActivity.
            mSwipeRefreshLayout.setEnabled(false);
        }

        /**
         * If mCurrentBook was set, we should disable the pull to refrhses
         */
        if ((userID != null) || (mCurrentBook != null)) {

            // Covers any book or user set elsewhere, for example a userID assigned before the
            // fragment resumed.
            mSwipeRefreshLayout.setEnabled(false);
        }
        /**
         * First check to see if we loaded in the data already, if so
         * we don't have to reload it again
         */
        if ((mAdapter != null) && (mAdapter.getItemCount() == 0)) {
            if (mCurrentBook != null) {
                loadFeedForBook(mCurrentBook);

            } else {
                if (getArguments() != null) {
                    // Bundle.getBoolean returns false when the key is missing and getInt returns
                    // 0. The userId argument must therefore be present whenever the flag is true,
                    // or userID becomes 0.
                    Boolean isFromAnotherUserProfile = getArguments().getBoolean("isFromAnotherUserProfile");
                    if (isFromAnotherUserProfile) {
                        Integer value = getArguments().getInt("userId");
                        userID = value;
                    }
                }
                // Clearing the cursor means the loader starts a new page chain instead of
                // continuing an old one.
                meta = null;
                loadFeed();
            }
            /**
             * Show the progress / empty views unless a pull to refresh
             * is already showing its own indicator
             */
            if (!mSwipeRefreshLayout.isRefreshing()) {
                mAdapter.updateEmptyViews();
            }

        }
    }




    /**
     * Fetches activity for one book, continuing from meta. On success it stores the new cursor and
     * appends the items. On failure an access-token error logs the user out, any other error shows
     * a dialog, and updateEmptyViews runs with the flag already cleared, so the progress widget
     * gives way to the empty state. In both cases the refresh spinner stops.
     */
    public void loadFeedForBook(Book book) {

        // Set before the request so updateEmptyViews shows the progress widget and
        // onBindViewHolder does not request the same page again.
        loadingFeed = true;
        FeedService.getInstance().getAllBookActivityForBook(book, this.meta, new ServiceCallback<List<FeedItem>>() {
            @Override
            public void finishedLoading(List<FeedItem> items, com.lanvalia.readfeed.Utilities.Error err, MetaObject metaInfo) {
                loadingFeed = false;
                if (err != null) {
                    if (err.isAccessTokenError()) {
                        logoutUser();
                    } else {
                        showDialog("Error", err.getMessage());
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    mAdapter.updateEmptyViews();
                } else {
                    // The new cursor is kept so the next page request continues from where this
                    // page ended.
                    meta = metaInfo;
                    mSwipeRefreshLayout.setRefreshing(false);
                    // addItems notifies only the new range and refreshes the empty views, so rows
                    // already on screen do not rebind.
                    mAdapter.addItems(items);
                }
            }
        });


    }

    /**
     * Same shape as loadFeedForBook, but for one user's feed. loadFeed routes here when userID is
     * set and not -1, so this also serves later pages when onBindViewHolder calls loadFeed.
     */
    public void loadFeedForUserId(Number userId) {

        loadingFeed = true;
        FeedService.getInstance().getFeedForUserId(userId, this.meta, new ServiceCallback<List<FeedItem>>() {
            @Override
            public void finishedLoading(List<FeedItem> feedItems, com.lanvalia.readfeed.Utilities.Error err, MetaObject metaInfo) {

                loadingFeed = false;
                // Errors clear the spinner and refresh the empty views. Because the flag was
                // cleared at the top of the callback, an empty list shows its empty state instead
                // of the progress widget.
                if (err != null) {
                    if (err.isAccessTokenError()) {
                        logoutUser();
                    } else {
                        showDialog("Error", err.getMessage());
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    mAdapter.updateEmptyViews();

                } else {
                    meta = metaInfo;
                    mAdapter.addItems(feedItems);

                    mSwipeRefreshLayout.setRefreshing(false);
                    loadingFeed = false;

                }
            }
        });

    }


    /**
     * Chooses one of three sources: the public feed while MainActivity is in exploring mode, a
     * single user's feed when userID holds anything but -1, and otherwise the signed-in user's own
     * feed. Every path passes meta, so the same call starts a new chain after onResume clears meta
     * and continues the chain when the adapter calls it for paging.
     */
    public void loadFeed() {
        // Exploring mode is checked first, so it takes precedence over any userID.
        if (getActivity() instanceof MainActivity && ((MainActivity) getActivity()).mExploring) {
            loadingFeed = true;
            FeedService.getInstance().getPublicFeed(meta, new ServiceCallback<List<FeedItem>>() {
                @Override
                public void finishedLoading(List<FeedItem> feedItems, com.lanvalia.readfeed.Utilities.Error err, MetaObject metaInfo) {
                    loadingFeed = false;
                    if (err != null) {
                        if (err.isAccessTokenError()) {
                            logoutUser();
                        } else {
                            showDialog("Error", err.getMessage());
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.updateEmptyViews();
                    } else {
                        meta = metaInfo;
                        mAdapter.addItems(feedItems);

                        mSwipeRefreshLayout.setRefreshing(false);
                        loadingFeed = false;
                    }
                }
            });
        } else if (userID != null && userID.intValue() != -1) { // aka it's the user's feed
            loadFeedForUserId(userID);
        } else {
            loadingFeed = true;
            FeedService.getInstance().getFeed(meta, new ServiceCallback<List<FeedItem>>() {
                @Override
                public void finishedLoading(List<FeedItem> feedItems, com.lanvalia.readfeed.Utilities.Error err, MetaObject metaInfo) {
                    loadingFeed = false;
                    // Error handling matches the other loaders: a token error logs out, any other
                    // error shows a dialog, and the spinner and empty views are reset.
                    if (err != null) {
                        if (err.isAccessTokenError()) {
                            logoutUser();
                        } else {
                            showDialog("Error", err.getMessage());
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.updateEmptyViews();
                    } else {
                        meta = metaInfo;
                        mAdapter.addItems(feedItems);

                        mSwipeRefreshLayout.setRefreshing(false);
                        loadingFeed = false;
                    }
                }
            });

        }

    }

    /**
     * The book loader used for paging. It reads mCurrentBook and the stored meta, and
     * onBindViewHolder calls it when the row four from the end is bound in a book feed.
     */
    public void loadNextPageOfFeedForCurrentBook() {
        loadingFeed = true;
        FeedService.getInstance().getAllBookActivityForBook(mCurrentBook, this.meta, new ServiceCallback<List<FeedItem>>() {
            @Override
            public void finishedLoading(List<FeedItem> feedItems, com.lanvalia.readfeed.Utilities.Error err, MetaObject metaInfo) {
                loadingFeed = false;
                if (err != null) {
                    if (err.isAccessTokenError()) {
                        logoutUser();
                    } else {
                        showDialog("Error", err.getMessage());
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    mAdapter.updateEmptyViews();
                } else {
                    meta = metaInfo;
                    mAdapter.addItems(feedItems);

                    mSwipeRefreshLayout.setRefreshing(false);
                    loadingFeed = false;
                }
            }
        });
    }

    /**
     * Continues one user's feed from the stored meta. Success appends the items and stores the
     * next cursor; failure logs out on a token error or shows a dialog, then resets the spinner
     * and empty views.
     */
    public void loadNextPageOfFeedForUserId(Number userId) {

        loadingFeed = true;
        FeedService.getInstance().getFeedForUserId(userId, this.meta, new ServiceCallback<List<FeedItem>>() {
            @Override
            public void finishedLoading(List<FeedItem> feedItems, com.lanvalia.readfeed.Utilities.Error err, MetaObject metaInfo) {
                loadingFeed = false;
                if (err != null) {
                    if (err.isAccessTokenError()) {
                        logoutUser();
                    } else {
                        showDialog("Error", err.getMessage());
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    mAdapter.updateEmptyViews();
                } else {
                    meta = metaInfo;
                    mAdapter.addItems(feedItems);

                    mSwipeRefreshLayout.setRefreshing(false);
                    loadingFeed = false;

                }
            }
        });

    }

    /**
     * Routes taps on book-progress rows by the id of the tapped view. The banner and the card open
     * book details, the plus sign starts the add-to-list flow, and the profile photo opens that
     * user's profile. Book and user come from getBookProgress, so only progress rows should call
     * this. Ids not listed do nothing.
     */
    @Override
    public void didClickOnBookProgressUpdate(View view, int position) {
        if (getActivity() instanceof MainActivity) {
            final MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity.showLoginGate()) {
                return;
            }
        }
        switch (view.getId()) {
            case R.id.feed_banner: {
                final Intent intent = new Intent(getActivity(), BookDetailsActivity.class);
                final Book book = mAdapter.getItem(position).getData().getBookProgress().getBook();
                // The Book goes to BookDetailsActivity as an extra under this key, so the details
                // screen starts with the book from the row.
                intent.putExtra("com.readfeed.readfeed.Entities.Book", book);
                startActivity(intent);
                // Called right after startActivity so the new screen slides in from the right
                // while this one leaves to the left.
                getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }
            break;
            case R.id.plus_sign: {
                final Book book = mAdapter.getItem(position).getData().getBookProgress().getBook();
                // Goes through showAddToBookListForBook, which stores the book on the host before
                // the picker opens.
                showAddToBookListForBook(book);
            }
            break;
            case R.id.card_view: {
                final Intent intent = new Intent(getActivity(), BookDetailsActivity.class);
                final Book book = mAdapter.getItem(position).getData().getBookProgress().getBook();
                intent.putExtra("com.readfeed.readfeed.Entities.Book", book);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }
            break;
            case R.id.profile_photo_view: {
                final User user = mAdapter.getItem(position).getData().getBookProgress().getUser();
                final Number userId = user.getUserId();
                final Intent intent = new Intent(getActivity(), ProfileActivity.class);
                // ProfileActivity receives the id as an int extra under user_id.
                intent.putExtra("user_id", userId.intValue());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }
        }
    }

    /**
     * Handles book-list-addition rows by view id, reading book and user from getBookList. The
     * banner and card open book details, the plus sign opens the list picker, and the photo opens
     * the profile.
     */
    @Override
    public void didClickOnFollowerAddedToBookList(View view, int position) {
        if (getActivity() instanceof MainActivity) {
            final MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity.showLoginGate()) {
                return;
            }
        }
        switch (view.getId()) {
            case R.id.feed_banner: {
                final Intent intent = new Intent(getActivity(), BookDetailsActivity.class);
                final Book book = mAdapter.getItem(position).getData().getBookList().getBook();
                intent.putExtra("com.readfeed.readfeed.Entities.Book", book);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }
            break;
            case R.id.plus_sign: {
                final Book book = mAdapter.getItem(position).getData().getBookList().getBook();
                showAddToBookListForBook(book);
            }
            break;
            case R.id.card_view: {
                final Intent intent = new Intent(getActivity(), BookDetailsActivity.class);
                final Book book = mAdapter.getItem(position).getData().getBookList().getBook();
                intent.putExtra("com.readfeed.readfeed.Entities.Book", book);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }
            break;
            case R.id.profile_photo_view: {
                final User user = mAdapter.getItem(position).getData().getBookList().getUser();
                final Number userId = user.getUserId();
                final Intent intent = new Intent(getActivity(), ProfileActivity.class);
                intent.putExtra("user_id", userId.intValue());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }
        }
    }

    /**
     * BooklistAdditionGlobalViewHolder calls this for all three list-addition types. It reads from
     * getBookList, and a long press on the banner arrives here as the plus sign, so it opens the
     * list picker.
     */
    @Override
    public void didClickOnUserAddedToBookList(View view, int position) {
        if (getActivity() instanceof MainActivity) {
            final MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity.showLoginGate()) {
                return;
            }
        }
        switch (view.getId()) {
            case R.id.feed_banner: {
                final Intent intent = new Intent(getActivity(), BookDetailsActivity.class);
                final Book book = mAdapter.getItem(position).getData().getBookList().getBook();
                intent.putExtra("com.readfeed.readfeed.Entities.Book", book);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }
            break;
            case R.id.plus_sign: {
                final Book book = mAdapter.getItem(position).getData().getBookList().getBook();
                showAddToBookListForBook(book);
            }
            break;
            case R.id.card_view: {
                final Intent intent = new Intent(getActivity(), BookDetailsActivity.class);
                final Book book = mAdapter.getItem(position).getData().getBookList().getBook();
                intent.putExtra("com.readfeed.readfeed.Entities.Book", book);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }
            break;
            case R.id.profile_photo_view: {
                final User user = mAdapter.getItem(position).getData().getBookList().getUser();
                final Number userId = user.getUserId();
                final Intent intent = new Intent(getActivity(), ProfileActivity.class);
                intent.putExtra("user_id", userId.intValue());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }
        }
    }

    /**
     * BookRatingViewHolder calls this. Book and user come from getBookRating, so a tap on a rating
     * row's banner or card opens the rated book, and a tap on its photo opens the rater's profile.
     */
    @Override
    public void didClickOnRating(View view, int position) {
        if (getActivity() instanceof MainActivity) {
            final MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity.showLoginGate()) {
                return;
            }
        }
        switch (view.getId()) {
            case R.id.feed_banner: {
                final Intent intent = new Intent(getActivity(), BookDetailsActivity.class);
                final Book book = mAdapter.getItem(position).getData().getBookRating().getBook();
                intent.putExtra("com.readfeed.readfeed.Entities.Book", book);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }
            break;
            case R.id.plus_sign: {
                final Book book = mAdapter.getItem(position).getData().getBookRating().getBook();
                showAddToBookListForBook(book);
            }
            break;
            case R.id.card_view: {
                final Intent intent = new Intent(getActivity(), BookDetailsActivity.class);
                final Book book = mAdapter.getItem(position).getData().getBookRating().getBook();
                intent.putExtra("com.readfeed.readfeed.Entities.Book", book);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }
            break;
            case R.id.profile_photo_view: {
                final User user = mAdapter.getItem(position).getData().getBookRating().getUser();
                final Number userId = user.getUserId();
                final Intent intent = new Intent(getActivity(), ProfileActivity.class);
                intent.putExtra("user_id", userId.intValue());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }
        }
    }

    /**
     * Handles comment rows. The banner opens the book, and the card and the responses button both
     * open PostDetailActivity for the commented post, passing its id as an int and the Post
     * itself.
     */
    @Override
    public void didClickOnComment(View view, int position) {
        /*
        * If they are not a logged in user, take them to login page, otherwise do regular stuff
        * */
        if (getActivity() instanceof MainActivity) {
            final MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity.showLoginGate()) {
                return;
            }
        }
        switch (view.getId()) {
            case R.id.feed_banner: {
                final Intent intent = new Intent(getActivity(), BookDetailsActivity.class);
                final Book book = mAdapter.getItem(position).getData().getPostComment().getBook();
                intent.putExtra("com.readfeed.readfeed.Entities.Book", book);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }
            break;
            case R.id.plus_sign: {
                final Book book = mAdapter.getItem(position).getData().getPostComment().getBook();
                showAddToBookListForBook(book);
            }
            break;
            case R.id.card_view: {
                final Intent intent = new Intent(getActivity(), PostDetailActivity.class);
                final Post post = mAdapter.getItem(position).getData().getPostComment().getPost();
                // The id is sent both as an int and inside the Post extra, so PostDetailActivity
                // gets both.
                intent.putExtra("post_id", post.getPostId().intValue());
                intent.putExtra("com.readfeed.readfeed.Entities.Post", post);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }
            break;
            case R.id.comment_count_button: {
                final Post post = mAdapter.getItem(position).getData().getPostComment().getPost();
                final Intent intent = new Intent(getActivity(), PostDetailActivity.class);
                intent.putExtra("post_id", post.getPostId().intValue());
                intent.putExtra("com.readfeed.readfeed.Entities.Post", post);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }
            break;
            case R.id.profile_photo_view: {
                final User user = mAdapter.getItem(position).getData().getPostComment().getUser();
                final Number userId = user.getUserId();
                final Intent intent = new Intent(getActivity(), ProfileActivity.class);
                intent.putExtra("user_id", userId.intValue());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }
        }
    }

    /**
     * Every holder's rating bar reports its release here. For the rating bar it records the row's
     * book and position and opens the rating dialog; refreshRatedItem later updates every row for
     * that book.
     */
    @Override
    public void didClickOnView(View view, int position) {
        if (getActivity() instanceof MainActivity) {
            final MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity.showLoginGate()) {
                return;
            }
        }
        switch (view.getId()) {
            case R.id.ratingbar:
                // Uses getBook on the FeedItem itself rather than on its typed data, so this works
                // for any row type.
                mCurrentBookToRate = mAdapter.getItem(position).getBook();
                mCurrentRatingPosition = position;
                this.showRatingFragment();
                break;
            case R.id.profile_photo_view: {
                mAdapter.getItem(position).getData().getUser();
                new Intent(getActivity(), ProfileActivity.class);
            }
                break;
        }
    }


    /**
     * Shown through the child fragment manager, so the dialog belongs to this fragment and this
     * fragment is its parent.
     */
    public void showRatingFragment() {
        DialogFragment newFragment = new RatingFragment();
        newFragment.show(getChildFragmentManager(), "RatingFragment");
    }


    /**
     * Handles the three post row types. Post rows also have heart and share buttons, which this
     * method handles as well. The card and the responses button open PostDetailActivity with only
     * the Post extra.
     */
    @Override
    public void didClickOnPost(View view, int position) {
        /*
        * If they are not a logged in user, take them to login page, otherwise do regular stuff
        * */
        //TODO: save the position in the adapter
        if (getActivity() instanceof MainActivity) {
            final MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity.showLoginGate()) {
                return;
            }
        }
        switch (view.getId()) {
            case R.id.feed_banner: {
                final Intent intent = new Intent(getActivity(), BookDetailsActivity.class);
                final Book book = mAdapter.getItem(position).getData().getPost().getBook();
                intent.putExtra("com.readfeed.readfeed.Entities.Book", book);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }
            break;
            case R.id.plus_sign: {
                final Book book = mAdapter.getItem(position).getData().getPost().getBook();
                showAddToBookListForBook(book);
            }
            break;
            case R.id.card_view: {
                final Post post = mAdapter.getItem(position).getData().getPost();
                final Intent intent = new Intent(getActivity(), PostDetailActivity.class);
                intent.putExtra("com.readfeed.readfeed.Entities.Post", post);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }
            break;
            case R.id.comment_count_button: {
                final Post post = mAdapter.getItem(position).getData().getPost();
                final Intent intent = new Intent(getActivity(), PostDetailActivity.class);
                intent.putExtra("com.readfeed.readfeed.Entities.Post", post);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }
            break;
            case R.id.heart_button: {
                // The item and the button are captured as finals so the request callbacks roll
                // back this exact item and button when the request fails.
                final FeedItem feedItem = mAdapter.getItem(position);
                // An isLiked of 1 means liked. The item and the button change before the request
                // so the heart responds at once, and change back if the request fails.
                if (feedItem.getIsLiked().intValue() == 1) {
                    //not using animations currently
                    final Button heartButton = (Button) view;
                    feedItem.setIsLiked(0);
                    heartButton.setSelected(false);
                    PostsService.getInstance().unlikePost(feedItem.getPostId(), new ServiceCallback<Void>() {
                        @Override
                        public void finishedLoading(Void object, com.lanvalia.readfeed.Utilities.Error err, MetaObject metaInfo) {
                            // A failed request puts the heart back as the server still has it.
                            if (err != null) {
                                feedItem.setIsLiked(1);
                                heartButton.setSelected(true);
                            }
                        }
                    });
                } else {
                    final Button heartButton = (Button) view;
                    // The pulse plays only when liking; unliking just clears the selection.
                    final Animation animScale = AnimationUtils.loadAnimation(getActivity(), R.anim.pulse);
                    feedItem.setIsLiked(1);
                    heartButton.setSelected(true);
                    PostsService.getInstance().likePost(feedItem.getPostId(), new ServiceCallback<Void>() {
                        @Override
                        public void finishedLoading(Void object, com.lanvalia.readfeed.Utilities.Error err, MetaObject metaInfo) {
                            if (err != null) {
                                feedItem.setIsLiked(0);
                                heartButton.setSelected(false);
                            }
                        }
                    });
                    // The animation starts after the request is sent, so a slow request does not
                    // hold up the feedback.
                    view.startAnimation(animScale);
                }
            }
            break;
            case R.id.share_button:
                final FeedItem feedItem = mAdapter.getItem(position);
                // Subject and body are built by the item itself, so sharing makes no request.
                final String shareBody = feedItem.sharePostBodyString();
                final String shareSubject = feedItem.sharePostSubjectString();
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // The chooser title includes the post type; a post type of Review gives the title
                // Share this Review!.
                startActivity(Intent.createChooser(sharingIntent, "Share this " + feedItem.getPostType() + "!"));
                break;
            case R.id.profile_photo_view: {
                // A post row's author comes from getPost().getUser(), not from the top-level item.
                final User user = mAdapter.getItem(position).getData().getPost().getUser();
                final Number userId = user.getUserId();
                final Intent intent = new Intent(getActivity(), ProfileActivity.class);
                intent.putExtra("user_id", userId.intValue());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);

            }
            break;
        }
    }

    /**
     * Booklist logic for picking up
     */
    public void showAddToBookListForBook(Book book) {

        // Runs the same login gate as the row handlers, so calls from elsewhere are gated too.
        if (getActivity() instanceof MainActivity) {
            final MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity.showLoginGate()) {
                return;
            }
        }

        // The book is stored on the host activity before the picker opens. Only an exact
        // MainActivity or ProfileActivity keeps it as mCurrentBook; other hosts, including
        // subclasses, get no copy.
        if (getActivity().getClass() == MainActivity.class) {
            ((MainActivity) getActivity()).mCurrentBook = book;
        } else if (getActivity().getClass() == ProfileActivity.class) {
            ((ProfileActivity) getActivity()).mCurrentBook = book;
        }

        pressedAddToListButton();

    }

    @Override
    public Book getCurrentBookToRate() {
        // Returned through RatingsActionPerformer. It is null until a rating bar has been released
        // in some row.
        return mCurrentBookToRate;
    }

    /**
     * Checks the login gate, then opens the picker.
     */
    void pressedAddToListButton() {

        if (getActivity() instanceof MainActivity) {
            final MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity.showLoginGate()) {
                return;
            }
        }

        showBookListPicker();
    }

    private void showBookListPicker() {
        BookListPickerFragment newFragment = new BookListPickerFragment();

        // Shown on the activity's fragment manager rather than the child manager, so the dialog is
        // not tied to this fragment's lifecycle.
        newFragment.show(getActivity().getSupportFragmentManager(), "Pick Book List");
    }

    /**
     * Receives a tapped part of an author link. BaseFeedItemViewHolder passes this fragment to
     * TextViewSpanFactory.makeAuthorLinks, and the text is sent to SearchResultsActivity as an
     * author name.
     */
    @Override
    public void onPartClicked(String part) {
        if (getActivity() instanceof MainActivity) {
            final MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity.showLoginGate()) {
                return;
            }
        }
        // The link can be tapped after the fragment is detached. Without this check, getActivity
        // could be null when the intent is built.
        if (!isAdded()) {
            return;
        }
        final Intent intent = new Intent(getActivity(), SearchResultsActivity.class);
        intent.putExtra("com.readfeed.readfeed.Entities.Author.name", part);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    /**
     * Adapter for Feed
     */
    public static class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        // hack to kind of have a reference to the potentially larger FeedFragment from the Adapter.....
        // use an event bus!!!!

        private List<FeedItem> mItems;
        /**
         * Container shown when the list is empty and idle. It is final because it comes from the
         * fragment's bound views and is never swapped.
         */
        private final View empty;
        /**
         * Weak, so the adapter and its holders do not keep the fragment alive. Every click and
         * page request goes through get(), which returns null once the fragment has been
         * collected.
         */
        private WeakReference<FeedFragment> mResponder;
        TextView noActivityTextView;
        RelativeLayout mProgressView;

        /**
         * Starts with an empty list. The fragment passes the same views it bound with ButterKnife,
         * so updateEmptyViews can switch between list, loading and empty states.
         */
        public FeedAdapter(View empty, WeakReference<FeedFragment> fragment, TextView noActivityTextView, RelativeLayout progressWidget) {
            mItems = new ArrayList<FeedItem>();
            this.empty = empty;
            mResponder = fragment;
            this.noActivityTextView = noActivityTextView;
            this.mProgressView = progressWidget;



        }
        /**
         * Grows the tappable area of smallView by extraPadding pixels on each side through a
         * TouchDelegate on bigView. The work is posted so it runs after layout, when getHitRect
         * returns real bounds. For example, a 40 by 40 hit rect at (100, 100) with padding 20
         * becomes 80 by 80 starting at (80, 80). A view holds a single TouchDelegate, so a later
         * call on the same parent replaces an earlier one.
         */
        public static void expandTouchArea(final View bigView, final View smallView, final int extraPadding) {
            bigView.post(new Runnable() {
                @Override
                public void run() {
                    Rect bounds = new Rect();
                    smallView.getHitRect(bounds);

                    bounds.top -= extraPadding;
                    bounds.left -= extraPadding;
                    bounds.right += extraPadding;
                    bounds.bottom += extraPadding;

                    bigView.setTouchDelegate(new TouchDelegate(bounds, smallView));
                }
            });
        }

        @UiThread
        public void addItem(FeedItem item) {
            // Notifies the last index, which belongs to the new item, then refreshes the empty
            // views.
            mItems.add(item);
            notifyItemInserted(getItemCount() - 1);
            updateEmptyViews();
        }

        @UiThread
        public FeedItem getItem(int position) {
            return mItems.get(position);
        }

        @UiThread
        public void addItems(List<FeedItem> items) {
            // Reading the size before addAll gives the first new index; 20 existing items plus 10
            // new ones notify positions 20 to 29. An empty page notifies nothing and only
            // refreshes the empty views.
            int count = mItems.size();
            mItems.addAll(items);
            notifyItemRangeInserted(count, items.size());
            updateEmptyViews();
        }

        /**
         * Picks one of three states from the item count and the shared loadingFeed flag. An empty
         * list that is loading shows only the progress widget. An empty list that is idle shows
         * the empty container and the no-activity text. A list with items hides the empty
         * container and the progress widget.
         */
        public void updateEmptyViews() {
            if (getItemCount() == 0 && loadingFeed) {
                empty.setVisibility(View.GONE);
                mProgressView.setVisibility(View.VISIBLE);
                noActivityTextView.setVisibility(View.GONE);
            } else if (getItemCount() == 0) {
                empty.setVisibility(View.VISIBLE);
                mProgressView.setVisibility(View.GONE);
                noActivityTextView.setVisibility(View.VISIBLE);
            } else {
                empty.setVisibility(View.GONE);
                mProgressView.setVisibility(View.GONE);

            }
        }

        @UiThread
        public void clearItems() {
            // The count is read before clearing so the removal notice covers every old position.
            int count = getItemCount();
            mItems.clear();
            notifyItemRangeRemoved(0, count);
            updateEmptyViews();
        }



        /**
         * Inflates a data-binding layout for the view type that getItemViewType returned. Several
         * types share one layout and holder class; for example, the three list-addition types all
         * use feeditem_booklist_addition_global. Any type not listed falls back to the global
         * book-progress layout and holder.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final RecyclerView.ViewHolder holder;

            // Each holder gets the adapter's weak fragment reference, so its click listeners can
            // reach the handlers.
            if (viewType == FeedItemTypes.BOOKLIST_ADDITION.ordinal()) {
                final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                final FeeditemBooklistAdditionGlobalBinding binding =
                        DataBindingUtil.inflate(inflater, R.layout.feeditem_booklist_addition_global, parent, false);
                holder = new BooklistAdditionGlobalViewHolder(binding.getRoot(), binding, mResponder);
            } else if (viewType == FeedItemTypes.USER_BOOKLIST_ADDITION.ordinal()) {
                final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                final FeeditemBooklistAdditionGlobalBinding binding =
                        DataBindingUtil.inflate(inflater, R.layout.feeditem_booklist_addition_global, parent, false);
                holder = new BooklistAdditionGlobalViewHolder(binding.getRoot(), binding, mResponder);
            } else if (viewType == FeedItemTypes.FOLLOWER_BOOKLIST_ADDITION.ordinal()) {
                final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                final FeeditemBooklistAdditionGlobalBinding binding =
                        DataBindingUtil.inflate(inflater, R.layout.feeditem_booklist_addition_global, parent, false);
                holder = new BooklistAdditionGlobalViewHolder(binding.getRoot(), binding, mResponder);
            } else if (viewType == FeedItemTypes.USER_BOOK_COMMENT.ordinal()) {
                final FeeditemUserBookCommentBinding binding =
                        DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.feeditem_user_book_comment, parent, false);
                holder = new UserBookCommentViewHolder(binding.getRoot(), binding, mResponder);
            } else if (viewType == FeedItemTypes.BOOK_COMMENT.ordinal()) {
                final FeeditemUserBookCommentBinding binding =
                        DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.feeditem_user_book_comment, parent, false);
                holder = new UserBookCommentViewHolder(binding.getRoot(), binding, mResponder);
            } else if (viewType == FeedItemTypes.FOLLOWER_BOOK_COMMENT.ordinal()) {
                final FeeditemUserBookCommentBinding binding =
                        DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.feeditem_user_book_comment, parent, false);
                holder = new UserBookCommentViewHolder(binding.getRoot(), binding, mResponder);
            } else if (viewType == FeedItemTypes.FOLLOWER_BOOK_PROGRESS.ordinal()) {
                final FeeditemFollowerBookProgressBinding binding =
                        DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.feeditem_follower_book_progress, parent, false);
                holder = new FollowerBookProgressViewHolder(binding.getRoot(), binding, mResponder);
            } else if (viewType == FeedItemTypes.BOOK_PROGRESS.ordinal()) {
                final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                final FeeditemGlobalBookProgressBinding binding =
                        DataBindingUtil.inflate(inflater, R.layout.feeditem_global_book_progress, parent, false);
                holder = new GlobalBookProgressViewHolder(binding.getRoot(), binding, mResponder);
            } else if (viewType == FeedItemTypes.USER_BOOK_PROGRESS.ordinal()) {
                final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                final FeeditemGlobalBookProgressBinding binding =
                        DataBindingUtil.inflate(inflater, R.layout.feeditem_global_book_progress, parent, false);
                holder = new GlobalBookProgressViewHolder(binding.getRoot(), binding, mResponder);
            } else if (viewType == FeedItemTypes.USER_BOOK_POST.ordinal()) {
                final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                final FeeditemUserBookPostBinding binding =
                        DataBindingUtil.inflate(inflater, R.layout.feeditem_user_book_post, parent, false);
                holder = new UserBookPostViewHolder(binding.getRoot(), binding, mResponder);
            }  else if (viewType == FeedItemTypes.FOLLOWER_BOOK_POST.ordinal()) {
                final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                final FeeditemUserBookPostBinding binding =
                        DataBindingUtil.inflate(inflater, R.layout.feeditem_user_book_post, parent, false);
                holder = new UserBookPostViewHolder(binding.getRoot(), binding, mResponder);
            }  else if (viewType == FeedItemTypes.BOOK_POST.ordinal()) {
                final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                final FeeditemUserBookPostBinding binding =
                        DataBindingUtil.inflate(inflater, R.layout.feeditem_user_book_post, parent, false);
                holder = new UserBookPostViewHolder(binding.getRoot(), binding, mResponder);
            }  else if (viewType == FeedItemTypes.BOOK_COMMENT.ordinal()) {
                final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                final FeeditemUserBookPostBinding binding =
                        DataBindingUtil.inflate(inflater, R.layout.feeditem_user_book_post, parent, false);
                holder = new UserBookPostViewHolder(binding.getRoot(), binding, mResponder);
            }  else if (viewType == FeedItemTypes.FOLLOWER_BOOK_RATING.ordinal()) {
                final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                final FeeditemBookRatingBinding binding =
                        DataBindingUtil.inflate(inflater, R.layout.feeditem_book_rating, parent, false);
                holder = new BookRatingViewHolder(binding.getRoot(), binding, mResponder);
            }  else if (viewType == FeedItemTypes.USER_BOOK_RATING.ordinal()) {
                final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                final FeeditemBookRatingBinding binding =
                        DataBindingUtil.inflate(inflater, R.layout.feeditem_book_rating, parent, false);
                holder = new BookRatingViewHolder(binding.getRoot(), binding, mResponder);
            }   else if (viewType == FeedItemTypes.BOOK_RATING.ordinal()) {
                final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                final FeeditemBookRatingBinding binding =
                        DataBindingUtil.inflate(inflater, R.layout.feeditem_book_rating, parent, false);
                holder = new BookRatingViewHolder(binding.getRoot(), binding, mResponder);
            } else {
                final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                final FeeditemGlobalBookProgressBinding binding =
                        DataBindingUtil.inflate(inflater, R.layout.feeditem_global_book_progress, parent, false);
                holder = new GlobalBookProgressViewHolder(binding.getRoot(), binding, mResponder);
            }

            return holder;
        }

        /**
         * Re-reads the item's type string and casts the holder to the class onCreateViewHolder
         * made for that type. The casts hold only while getItemViewType and onCreateViewHolder
         * agree; for example, BOOK_POST items get USER_BOOK_POST's view type and therefore a
         * UserBookPostViewHolder. After binding, small controls get a larger touch area, and
         * binding the row four from the end starts the next page.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final FeedItem item = mItems.get(position);

            String itemType = mItems.get(position).getFeedItemType();
            if (itemType.equals(FeedItemTypes.BOOKLIST_ADDITION.toString())) {
                BooklistAdditionGlobalViewHolder viewHolder = (BooklistAdditionGlobalViewHolder) holder;
                viewHolder.bind(item, position);
                // Bind runs first so the holder's position and data are current. The plus button
                // and rating bar then each get 20 px more touch area on every side.
                expandTouchArea((View) viewHolder.mPlusButton.getParent(), viewHolder.mPlusButton, 20);
                expandTouchArea((View) viewHolder.mRatingBar.getParent(), viewHolder.mRatingBar, 20);
            }
            if (itemType.equals(FeedItemTypes.USER_BOOKLIST_ADDITION.toString())) {
                BooklistAdditionGlobalViewHolder viewHolder = (BooklistAdditionGlobalViewHolder)holder;
                viewHolder.bind(item, position);
                expandTouchArea((View) viewHolder.mPlusButton.getParent(), viewHolder.mPlusButton, 20);
                expandTouchArea((View) viewHolder.mRatingBar.getParent(), viewHolder.mRatingBar, 20);
            }
            if (itemType.equals(FeedItemTypes.FOLLOWER_BOOKLIST_ADDITION.toString())) {
                BooklistAdditionGlobalViewHolder viewHolder = (BooklistAdditionGlobalViewHolder)holder;
                viewHolder.bind(item, position);
                expandTouchArea((View) viewHolder.mPlusButton.getParent(), viewHolder.mPlusButton, 20);
                expandTouchArea((View) viewHolder.mRatingBar.getParent(), viewHolder.mRatingBar, 20);
            }
            if (itemType.equals(FeedItemTypes.USER_BOOK_COMMENT.toString())) {
                UserBookCommentViewHolder viewHolder = (UserBookCommentViewHolder)holder;
                viewHolder.bind(item, position);
                expandTouchArea((View) viewHolder.mPlusButton.getParent(), viewHolder.mPlusButton, 20);
                expandTouchArea((View) viewHolder.mRatingBar.getParent(), viewHolder.mRatingBar, 20);
            }
            if (itemType.equals(FeedItemTypes.BOOK_COMMENT.toString())) {
                UserBookCommentViewHolder viewHolder = (UserBookCommentViewHolder)holder;
                viewHolder.bind(item, position);
                expandTouchArea((View) viewHolder.mPlusButton.getParent(), viewHolder.mPlusButton, 20);
                expandTouchArea((View) viewHolder.mRatingBar.getParent(), viewHolder.mRatingBar, 20);
            }
            if (itemType.equals(FeedItemTypes.FOLLOWER_BOOK_COMMENT.toString())) {
                UserBookCommentViewHolder viewHolder = (UserBookCommentViewHolder)holder;
                viewHolder.bind(item, position);
                expandTouchArea((View) viewHolder.mPlusButton.getParent(), viewHolder.mPlusButton, 20);
                expandTouchArea((View) viewHolder.mRatingBar.getParent(), viewHolder.mRatingBar, 20);
            }
            if (itemType.equals(FeedItemTypes.BOOK_PROGRESS.toString())) {
                GlobalBookProgressViewHolder viewHolder = (GlobalBookProgressViewHolder)holder;
                viewHolder.bind(item, position);
                expandTouchArea((View) viewHolder.mPlusButton.getParent(), viewHolder.mPlusButton, 20);
                expandTouchArea((View) viewHolder.mRatingBar.getParent(), viewHolder.mRatingBar, 20);
            }
            if (itemType.equals(FeedItemTypes.USER_BOOK_PROGRESS.toString())) {
                GlobalBookProgressViewHolder viewHolder = (GlobalBookProgressViewHolder)holder;
                viewHolder.bind(item, position);
                expandTouchArea((View) viewHolder.mPlusButton.getParent(), viewHolder.mPlusButton, 20);
                expandTouchArea((View) viewHolder.mRatingBar.getParent(), viewHolder.mRatingBar, 20);
            }
            if (itemType.equals(FeedItemTypes.FOLLOWER_BOOK_PROGRESS.toString())) {
                FollowerBookProgressViewHolder viewHolder = (FollowerBookProgressViewHolder)holder;
                viewHolder.bind(item, position);
                expandTouchArea((View) viewHolder.mPlusButton.getParent(), viewHolder.mPlusButton, 20);
                expandTouchArea((View) viewHolder.mRatingBar.getParent(), viewHolder.mRatingBar, 20);
            }
            if (itemType.equals(FeedItemTypes.USER_BOOK_POST.toString())) {
                UserBookPostViewHolder viewHolder = (UserBookPostViewHolder)holder;
                viewHolder.bind(item, position);
                // The heart state is set on every bind because holders are recycled; otherwise a
                // row could show the like state of the item it showed before.
                if (item.getIsLiked().intValue() == 1) {
                    viewHolder.mHeartButton.setPressed(true);
                    viewHolder.mHeartButton.setSelected(true);
                } else {
                    viewHolder.mHeartButton.setPressed(false);
                    viewHolder.mHeartButton.setSelected(false);
                }
                // The heart is expanded before the plus button and rating bar. If they share a
                // parent, the later TouchDelegate replaces the earlier one.
                expandTouchArea((View) viewHolder.mHeartButton.getParent(), viewHolder.mHeartButton, 20);
                expandTouchArea((View) viewHolder.mPlusButton.getParent(), viewHolder.mPlusButton, 20);
                expandTouchArea((View) viewHolder.mRatingBar.getParent(), viewHolder.mRatingBar, 20);
            }
            if (itemType.equals(FeedItemTypes.FOLLOWER_BOOK_POST.toString())) {
                UserBookPostViewHolder viewHolder = (UserBookPostViewHolder)holder;
                viewHolder.bind(item, position);
                if (item.getIsLiked().intValue() == 1) {
                    viewHolder.mHeartButton.setPressed(true);
                    viewHolder.mHeartButton.setSelected(true);
                } else {
                    viewHolder.mHeartButton.setPressed(false);
                    viewHolder.mHeartButton.setSelected(false);
                }
                expandTouchArea((View) viewHolder.mHeartButton.getParent(), viewHolder.mHeartButton, 20);
                expandTouchArea((View) viewHolder.mPlusButton.getParent(), viewHolder.mPlusButton, 20);
                expandTouchArea((View) viewHolder.mRatingBar.getParent(), viewHolder.mRatingBar, 20);
            }
            if (itemType.equals(FeedItemTypes.BOOK_POST.toString())) {
                UserBookPostViewHolder viewHolder = (UserBookPostViewHolder)holder;
                viewHolder.bind(item, position);
                if (item.getIsLiked().intValue() == 1) {
                    viewHolder.mHeartButton.setPressed(true);
                    viewHolder.mHeartButton.setSelected(true);
                } else {
                    viewHolder.mHeartButton.setPressed(false);
                    viewHolder.mHeartButton.setSelected(false);
                }
                expandTouchArea((View) viewHolder.mHeartButton.getParent(), viewHolder.mHeartButton, 20);
                expandTouchArea((View) viewHolder.mPlusButton.getParent(), viewHolder.mPlusButton, 20);
                expandTouchArea((View) viewHolder.mRatingBar.getParent(), viewHolder.mRatingBar, 20);
            }
            if (itemType.equals(FeedItemTypes.BOOK_RATING.toString())) {
                BookRatingViewHolder viewHolder = (BookRatingViewHolder)holder;
                viewHolder.bind(item, position);
                expandTouchArea((View) viewHolder.mPlusButton.getParent(), viewHolder.mPlusButton, 20);
                expandTouchArea((View) viewHolder.mRatingBar.getParent(), viewHolder.mRatingBar, 20);
            }
            if (itemType.equals(FeedItemTypes.USER_BOOK_RATING.toString())) {
                BookRatingViewHolder viewHolder = (BookRatingViewHolder)holder;
                viewHolder.bind(item, position);
                expandTouchArea((View) viewHolder.mPlusButton.getParent(), viewHolder.mPlusButton, 20);
                expandTouchArea((View) viewHolder.mRatingBar.getParent(), viewHolder.mRatingBar, 20);
            }
            if (itemType.equals(FeedItemTypes.FOLLOWER_BOOK_RATING.toString())) {
                BookRatingViewHolder viewHolder = (BookRatingViewHolder)holder;
                viewHolder.bind(item, position);
                expandTouchArea((View) viewHolder.mPlusButton.getParent(), viewHolder.mPlusButton, 20);
                expandTouchArea((View) viewHolder.mRatingBar.getParent(), viewHolder.mRatingBar, 20);
            }



            // load the next page when nearing the end of the list
            if (position == (mItems.size() - 4)) {
                // Skipped while a request is running, for example when that row rebinds during the
                // current load.
                if (!loadingFeed) {
                    loadingFeed = true;
                    // A feed without a book pages through loadFeed, which routes to the public,
                    // user or signed-in feed. A book feed pages through
                    // loadNextPageOfFeedForCurrentBook.
                    if (mResponder.get().mCurrentBook == null) {
                        mResponder.get().loadFeed();
                    } else {
                        mResponder.get().loadNextPageOfFeedForCurrentBook();
                    }
                }
            }

        }

        /**
         * Maps the item's type string to the ordinal of a FeedItemTypes constant, which
         * onCreateViewHolder uses to choose a layout. BOOK_COMMENT is folded into
         * USER_BOOK_COMMENT and BOOK_POST into USER_BOOK_POST, so each of those pairs shares
         * recycled holders. An empty list, a null item, a null type or an unknown string all get
         * USER_BOOK_POST's ordinal.
         */
        @Override
        public int getItemViewType(int position) {

            if ((mItems != null) && (mItems.size() > 0)) {
                FeedItem item = mItems.get(position);
                if (item != null) {
                    String itemType = item.getFeedItemType();
                    if (itemType != null) {
                        if (itemType.equals(FeedItemTypes.BOOKLIST_ADDITION.toString())) {
                            return FeedItemTypes.BOOKLIST_ADDITION.ordinal();
                        }
                        if (itemType.equals(FeedItemTypes.USER_BOOKLIST_ADDITION.toString())) {
                            return FeedItemTypes.USER_BOOKLIST_ADDITION.ordinal();
                        }
                        if (itemType.equals(FeedItemTypes.FOLLOWER_BOOKLIST_ADDITION.toString())) {
                            return FeedItemTypes.FOLLOWER_BOOKLIST_ADDITION.ordinal();
                        }
                        if (itemType.equals(FeedItemTypes.USER_BOOK_COMMENT.toString())) {
                            return FeedItemTypes.USER_BOOK_COMMENT.ordinal();
                        }
                        if (itemType.equals(FeedItemTypes.BOOK_COMMENT.toString())) {
                            return FeedItemTypes.USER_BOOK_COMMENT.ordinal();
                        }
                        if (itemType.equals(FeedItemTypes.FOLLOWER_BOOK_COMMENT.toString())) {
                            return FeedItemTypes.FOLLOWER_BOOK_COMMENT.ordinal();
                        }
                        if (itemType.equals(FeedItemTypes.BOOK_PROGRESS.toString())) {
                            return FeedItemTypes.BOOK_PROGRESS.ordinal();
                        }
                        if (itemType.equals(FeedItemTypes.FOLLOWER_BOOK_PROGRESS.toString())) {
                            return FeedItemTypes.FOLLOWER_BOOK_PROGRESS.ordinal();
                        }
                        if (itemType.equals(FeedItemTypes.USER_BOOK_PROGRESS.toString())) {
                            return FeedItemTypes.USER_BOOK_PROGRESS.ordinal();
                        }
                        if (itemType.equals(FeedItemTypes.USER_BOOK_POST.toString())) {
                            return FeedItemTypes.USER_BOOK_POST.ordinal();
                        }
                        if (itemType.equals(FeedItemTypes.BOOK_POST.toString())) {
                            return FeedItemTypes.USER_BOOK_POST.ordinal();
                        }
                        if (itemType.equals(FeedItemTypes.FOLLOWER_BOOK_POST.toString())) {
                            return FeedItemTypes.FOLLOWER_BOOK_POST.ordinal();
                        }
                        if (itemType.equals(FeedItemTypes.BOOK_RATING.toString())) {
                            return FeedItemTypes.BOOK_RATING.ordinal();
                        }
                        if (itemType.equals(FeedItemTypes.USER_BOOK_RATING.toString())) {
                            return FeedItemTypes.USER_BOOK_RATING.ordinal();
                        }
                        if (itemType.equals(FeedItemTypes.FOLLOWER_BOOK_RATING.toString())) {
                            return FeedItemTypes.FOLLOWER_BOOK_RATING.ordinal();
                        }
                    }
                }
            }

            // The fallback for any case the checks above do not match.
            return FeedItemTypes.USER_BOOK_POST.ordinal();

        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        private void dataSetChanged() {
            notifyDataSetChanged();
            updateEmptyViews();
        }



        /**
         * Book Rating
         */
        public static class BookRatingViewHolder extends BaseFeedItemViewHolder {
            /**
             * Holder for the three rating types. Every tap target reports to didClickOnRating, and
             * the rating bar reports to didClickOnView. The generated binding fills the layout
             * from the FeedItem in bind.
             */
            private final FeeditemBookRatingBinding binding;

            private TextView mPostTypeTextView;
            private TextView mTimeAgoTextView;


            private ImageView mProfilePhotoView;
            private RelativeLayout mFeedbanner;
            private ImageView mPlusButton;
            private ImageView mBookImageView;
            private RatingBar mRatingBar;
            /**
             * Position set at bind time. Click listeners read it when the click happens, so a
             * recycled holder reports its current row.
             */
            private Integer position;
            private RatingBar mRatingLeftbyUserBar;

 
            /**
             * Finds the views, tints the stars and attaches the listeners once. Because the
             * listeners read position only when clicked, binding does not need to attach them
             * again. The fragment must still be reachable when holders are created, because its
             * resources supply the star colors.
             */
            public BookRatingViewHolder(View view, FeeditemBookRatingBinding binding, WeakReference<FeedFragment> responder) {
                super(view, responder);

                mRatingBar = (RatingBar) view.findViewById(R.id.ratingbar);
                mBookImageView = (ImageView) view.findViewById(R.id.book_image_view);
                mTimeAgoTextView = (TextView) view.findViewById(R.id.timeago_text_view);
                mProfilePhotoView = (ImageView) view.findViewById(R.id.profile_photo_view);

                // The rating bar draws from a three-layer LayerDrawable. Layers 2, 1 and 0 are
                // tinted orange, white and gray, and SRC_ATOP keeps each star's shape while
                // replacing its color.
                LayerDrawable stars = (LayerDrawable) mRatingBar.getProgressDrawable();
                if (stars != null) {
                    stars.getDrawable(2).setColorFilter(responder.get().getResources().getColor(R.color.readfeedorange), PorterDuff.Mode.SRC_ATOP);
                    stars.getDrawable(1).setColorFilter(responder.get().getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                    stars.getDrawable(0).setColorFilter(responder.get().getResources().getColor(R.color.readfeedstargray), PorterDuff.Mode.SRC_ATOP);
                }


                // A tap on the whole row goes to the same handler, which switches on the row
                // root's id.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mResponder.get().didClickOnRating(view, position);
                    }
                });

                mFeedbanner = (RelativeLayout) view.findViewById(R.id.feed_banner);
                mFeedbanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mResponder.get().didClickOnRating(view, position);
                    }
                });

                mProfilePhotoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mResponder.get().didClickOnRating(view, position);
                    }
                });

                mPlusButton = (ImageView) view.findViewById(R.id.plus_sign);
                mPlusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mResponder.get().didClickOnRating(view, position);
                    }
                });

                // Returning true consumes the long press, so no ordinary click follows it.
                mFeedbanner.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {

                        // a long press acts like the plus button
                        mResponder.get().didClickOnRating(mPlusButton, position);

                        return true;
                    }
                });


                // Returning true for every event means the bar never handles touches itself, so
                // the user's finger cannot change the stars shown. Only the release is forwarded,
                // which opens the rating dialog for this row's book.
                mRatingBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            mResponder.get().didClickOnView(v, position);
                        }

                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        }

                        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        }



                        return true;
                    }
                });
                this.binding = binding;


            }


            /**
             * super.bind builds the author links, the binding receives the item, and the position
             * is stored for the listeners.
             */
            @UiThread
            public void bind(FeedItem feedItem, Integer position) {
                super.bind(feedItem);
                binding.setFeeditem(feedItem);
                this.position = position;

            }
        }
        /**
         * Global Booklist Addition
         */
        public static class BooklistAdditionGlobalViewHolder extends BaseFeedItemViewHolder {
            /**
             * Holder shared by BOOKLIST_ADDITION, USER_BOOKLIST_ADDITION and
             * FOLLOWER_BOOKLIST_ADDITION rows. Its tap targets report to
             * didClickOnUserAddedToBookList.
             */
            private final FeeditemBooklistAdditionGlobalBinding binding;

            private TextView mPostTypeTextView;
            private TextView mTimeAgoTextView;


            private ImageView mProfilePhotoView;
            private RelativeLayout mFeedbanner;
            private ImageView mPlusButton;
            private ImageView mBookImageView;
            private RatingBar mRatingBar;
            private Integer position;


            public BooklistAdditionGlobalViewHolder(View view, FeeditemBooklistAdditionGlobalBinding binding, WeakReference<FeedFragment> responder) {
                super(view, responder);

                mRatingBar = (RatingBar) view.findViewById(R.id.ratingbar);
                mBookImageView = (ImageView) view.findViewById(R.id.book_image_view);
                mTimeAgoTextView = (TextView) view.findViewById(R.id.timeago_text_view);
                mProfilePhotoView = (ImageView) view.findViewById(R.id.profile_photo_view);

                // The same three-layer star tinting as the rating holder; the layers are read from
                // the bar's progress drawable.
                LayerDrawable stars = (LayerDrawable) mRatingBar.getProgressDrawable();
                stars.getDrawable(2).setColorFilter(responder.get().getResources().getColor(R.color.readfeedorange), PorterDuff.Mode.SRC_ATOP);
                stars.getDrawable(1).setColorFilter(responder.get().getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                stars.getDrawable(0).setColorFilter(responder.get().getResources().getColor(R.color.readfeedstargray), PorterDuff.Mode.SRC_ATOP);


                // A tap on the row root is routed by the root's id, in the same way as the taps on
                // the named views below.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mResponder.get().didClickOnUserAddedToBookList(view, position);
                    }
                });

                mFeedbanner = (RelativeLayout) view.findViewById(R.id.feed_banner);
                mFeedbanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mResponder.get().didClickOnUserAddedToBookList(view, position);
                    }
                });

                mProfilePhotoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mResponder.get().didClickOnUserAddedToBookList(view, position);
                    }
                });

                mPlusButton = (ImageView) view.findViewById(R.id.plus_sign);
                mPlusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mResponder.get().didClickOnUserAddedToBookList(view, position);
                    }
                });

                // A long press on the banner is reported as a tap on the plus sign, so it opens
                // the book-list picker.
                mFeedbanner.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {

                        // a long press acts like the plus button
                        mResponder.get().didClickOnUserAddedToBookList(mPlusButton, position);

                        return true;
                    }
                });


                // The bar takes every touch itself and forwards only the release, which opens the
                // rating dialog.
                mRatingBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            mResponder.get().didClickOnView(v, position);
                        }

                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        }

                        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        }



                        return true;
                    }
                });
                this.binding = binding;


            }


            /**
             * Stores the position after the binding is updated; the listeners read it on the next
             * click.
             */
            @UiThread
            public void bind(FeedItem feedItem, Integer position) {
                super.bind(feedItem);
                binding.setFeeditem(feedItem);
                this.position = position;

            }
        }

        public static class UserBookCommentViewHolder extends BaseFeedItemViewHolder {
            /**
             * Holder for USER_BOOK_COMMENT and FOLLOWER_BOOK_COMMENT rows, and for BOOK_COMMENT
             * rows through the view type they share. Taps go to didClickOnComment, where the
             * responses button and the row open the post.
             */
            private final FeeditemUserBookCommentBinding binding;
            private ImageView mProfilePhotoView;
            private RatingBar mRatingBar;
            private RelativeLayout mFeedbanner;
            private ImageView mPlusButton;
            private ImageView mBookImageView;
            private Integer position;
            private Button mResponsesButton;


            public UserBookCommentViewHolder(View view, FeeditemUserBookCommentBinding binding, WeakReference<FeedFragment> responder) {
                super(view, responder);

                mRatingBar = (RatingBar) view.findViewById(R.id.ratingbar);
                mProfilePhotoView = (ImageView) view.findViewById(R.id.profile_photo_view);

                // Star tinting as in the other holders, so ratings look the same in every row
                // type.
                LayerDrawable stars = (LayerDrawable) mRatingBar.getProgressDrawable();
                stars.getDrawable(2).setColorFilter(responder.get().getResources().getColor(R.color.readfeedorange), PorterDuff.Mode.SRC_ATOP);
                stars.getDrawable(1).setColorFilter(responder.get().getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                stars.getDrawable(0).setColorFilter(responder.get().getResources().getColor(R.color.readfeedstargray), PorterDuff.Mode.SRC_ATOP);


                mFeedbanner = (RelativeLayout) view.findViewById(R.id.feed_banner);

                mBookImageView = (ImageView) view.findViewById(R.id.book_image_view);


                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mResponder.get().didClickOnComment(view, position);
                    }
                });

                // comment_count_button is the id that didClickOnComment matches to open the post
                // detail screen.
                mResponsesButton = (Button) view.findViewById(R.id.comment_count_button);
                mResponsesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mResponder.get().didClickOnComment(view, position);
                    }
                });

                mFeedbanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mResponder.get().didClickOnComment(view, position);
                    }
                });

                mProfilePhotoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mResponder.get().didClickOnComment(view, position);
                    }
                });

                mPlusButton = (ImageView) view.findViewById(R.id.plus_sign);
                mPlusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mResponder.get().didClickOnComment(view, position);
                    }
                });

                // A long press on the banner counts as a plus-sign tap and opens the list picker.
                mFeedbanner.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {

                        // a long press acts like the plus button
                        mResponder.get().didClickOnComment(mPlusButton, position);

                        return true;
                    }
                });


                // Consumes every touch so the stars cannot be changed here, and forwards the
                // release to the rating dialog.
                mRatingBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            mResponder.get().didClickOnView(v, position);
                        }

                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        }

                        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        }



                        return true;
                    }
                });
                this.binding = binding;


            }


            /**
             * Author links, item binding and position are set in that order on every bind.
             */
            @UiThread
            public void bind(FeedItem feedItem, Integer position) {
                super.bind(feedItem);
                binding.setFeeditem(feedItem);
                this.position = position;

            }
        }


        public static class GlobalBookProgressViewHolder extends BaseFeedItemViewHolder {
            /**
             * Holder for BOOK_PROGRESS and USER_BOOK_PROGRESS rows, and for any type
             * onCreateViewHolder does not know. Taps go to didClickOnBookProgressUpdate.
             */
            private final FeeditemGlobalBookProgressBinding binding;

            private ImageView mBookImageView;
            private RelativeLayout mFeedbanner;
            private ImageView mPlusButton;
            private RatingBar mRatingBar;
            private ImageView mProfilePhotoView;
            private Integer position;


            public GlobalBookProgressViewHolder(View view, FeeditemGlobalBookProgressBinding binding, WeakReference<FeedFragment> responder) {
                super(view, responder);

                mRatingBar = (RatingBar) view.findViewById(R.id.ratingbar);
                mProfilePhotoView = (ImageView) view.findViewById(R.id.profile_photo_view);

                // The same star tinting, which needs the fragment's resources at construction
                // time.
                LayerDrawable stars = (LayerDrawable) mRatingBar.getProgressDrawable();
                stars.getDrawable(2).setColorFilter(responder.get().getResources().getColor(R.color.readfeedorange), PorterDuff.Mode.SRC_ATOP);
                stars.getDrawable(1).setColorFilter(responder.get().getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                stars.getDrawable(0).setColorFilter(responder.get().getResources().getColor(R.color.readfeedstargray), PorterDuff.Mode.SRC_ATOP);


                mFeedbanner = (RelativeLayout) view.findViewById(R.id.feed_banner);


                // A tap on the row root reaches didClickOnBookProgressUpdate with the root view,
                // whose id selects the case.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mResponder.get().didClickOnBookProgressUpdate(view, position);
                    }
                });

                mFeedbanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mResponder.get().didClickOnBookProgressUpdate(view, position);
                    }
                });

                mProfilePhotoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mResponder.get().didClickOnBookProgressUpdate(view, position);
                    }
                });

                mPlusButton = (ImageView) view.findViewById(R.id.plus_sign);
                mPlusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mResponder.get().didClickOnBookProgressUpdate(view, position);
                    }
                });

                // A long press on the banner is reported as the plus sign, so it opens the list
                // picker.
                mFeedbanner.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {

                        // a long press acts like the plus button
                        mResponder.get().didClickOnBookProgressUpdate(mPlusButton, position);

                        return true;
                    }
                });


                // The bar consumes its touches and forwards only the release, which opens the
                // rating dialog.
                mRatingBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            mResponder.get().didClickOnView(v, position);
                        }

                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        }

                        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        }



                        return true;
                    }
                });
                this.binding = binding;


            }


            /**
             * Rebinds the item and position when the holder is reused for another row.
             */
            @UiThread
            public void bind(FeedItem feedItem, Integer position) {
                super.bind(feedItem);
                binding.setFeeditem(feedItem);
                this.position = position;

            }
        }

        /**
         * User Book Activity View Holder
         */

        public static class FollowerBookProgressViewHolder extends BaseFeedItemViewHolder {
            /**
             * Holder for FOLLOWER_BOOK_PROGRESS rows, with its own layout. Clicks go to the same
             * handler as the global progress holder.
             */
            private final FeeditemFollowerBookProgressBinding binding;
            private RatingBar mRatingBar;
            private ImageView mProfilePhotoView;
            private RelativeLayout mFeedbanner;
            private ImageView mPlusButton;
            private ImageView mBookImageView;
            private Integer position;


            public FollowerBookProgressViewHolder(View view, FeeditemFollowerBookProgressBinding binding, WeakReference<FeedFragment> responder) {
                super(view, responder);

                mRatingBar = (RatingBar) view.findViewById(R.id.ratingbar);
                mProfilePhotoView = (ImageView) view.findViewById(R.id.profile_photo_view);

                // Star colors as in the other holders: orange, white and gray for layers 2, 1 and
                // 0.
                LayerDrawable stars = (LayerDrawable) mRatingBar.getProgressDrawable();
                stars.getDrawable(2).setColorFilter(responder.get().getResources().getColor(R.color.readfeedorange), PorterDuff.Mode.SRC_ATOP);
                stars.getDrawable(1).setColorFilter(responder.get().getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                stars.getDrawable(0).setColorFilter(responder.get().getResources().getColor(R.color.readfeedstargray), PorterDuff.Mode.SRC_ATOP);

                mFeedbanner = (RelativeLayout) view.findViewById(R.id.feed_banner);

                mFeedbanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mResponder.get().didClickOnBookProgressUpdate(view, position);
                    }
                });

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mResponder.get().didClickOnBookProgressUpdate(view, position);
                    }
                });

                mProfilePhotoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mResponder.get().didClickOnBookProgressUpdate(view, position);
                    }
                });

                mPlusButton = (ImageView) view.findViewById(R.id.plus_sign);
                mPlusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mResponder.get().didClickOnBookProgressUpdate(view, position);
                    }
                });

                this.binding = binding;

                // A long press on the banner counts as a plus-sign tap.
                mFeedbanner.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {

                        // a long press acts like the plus button
                        mResponder.get().didClickOnBookProgressUpdate(mPlusButton, position);

                        return true;
                    }
                });


                // Consumes every touch and forwards the release, which opens the rating dialog for
                // this row's book.
                mRatingBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        if (event.getAction() == MotionEvent.ACTION_UP) {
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
             * Called from onBindViewHolder before the touch areas are expanded.
             */
            @UiThread
            public void bind(FeedItem feedItem, Integer position) {
                super.bind(feedItem);
                binding.setFeeditem(feedItem);
                this.position = position;

            }
        }

        public static class UserBookPostViewHolder extends BaseFeedItemViewHolder {
            /**
             * Holder for USER_BOOK_POST, FOLLOWER_BOOK_POST and BOOK_POST rows, and the only
             * holder with heart and share buttons. onBindViewHolder sets the heart state after
             * bind.
             */
            private final FeeditemUserBookPostBinding binding;

            private View rootView;
            private TextView title;
            private RatingBar mRatingBar;
            private ImageView mProfilePhotoView;
            private ImageView mBookImageView;
            private TextView mTimeAgoTextView;
            private RelativeLayout mFeedbanner;
            private ImageView mPlusButton;
            private Button mShareButton;
            /**
             * Its selected state shows whether the item is liked. didClickOnPost changes it at
             * once and rolls it back if the request fails.
             */
            private Button mHeartButton;
            private TextView mResponsesButton;
            private Integer position;

            public UserBookPostViewHolder(View view, FeeditemUserBookPostBinding binding, WeakReference<FeedFragment> responder) {
                super(view, responder);

                mTimeAgoTextView = (TextView) view.findViewById(R.id.timeago_text_view);
                mBookImageView = (ImageView) view.findViewById(R.id.book_image_view);
                mProfilePhotoView = (ImageView) view.findViewById(R.id.profile_photo_view);
                mRatingBar = (RatingBar) view.findViewById(R.id.ratingbar);

                // The same star tinting as the other holders.
                LayerDrawable stars = (LayerDrawable) mRatingBar.getProgressDrawable();
                stars.getDrawable(2).setColorFilter(responder.get().getResources().getColor(R.color.readfeedorange), PorterDuff.Mode.SRC_ATOP);
                stars.getDrawable(1).setColorFilter(responder.get().getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                stars.getDrawable(0).setColorFilter(responder.get().getResources().getColor(R.color.readfeedstargray), PorterDuff.Mode.SRC_ATOP);


                mFeedbanner = (RelativeLayout) view.findViewById(R.id.feed_banner);
                mPlusButton = (ImageView) view.findViewById(R.id.plus_sign);
                mPlusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mResponder.get().didClickOnPost(view, position);
                    }
                });

                mFeedbanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mResponder.get().didClickOnPost(view, position);
                    }
                });

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mResponder.get().didClickOnPost(view, position);
                    }
                });

                // The share button's id selects the share case in didClickOnPost, which builds a
                // chooser from the item's own text.
                mShareButton = (Button) view.findViewById(R.id.share_button);
                mShareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mResponder.get().didClickOnPost(view, position);
                    }
                });
                mHeartButton = (Button) view.findViewById(R.id.heart_button);

//Move the Heart button to the front
                mHeartButton.bringToFront();
                // The heart view itself is passed so didClickOnPost can cast it to Button and
                // toggle its selection.
                mHeartButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mResponder.get().didClickOnPost(view, position);
                    }
                });

                //using comment button to get responses

                mResponsesButton = (TextView) view.findViewById(R.id.comment_count_button);
                // The tap reaches the comment_count_button case in didClickOnPost, which opens the
                // post detail screen.
                mResponsesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        mResponder.get().didClickOnPost(view, position);

                    }
                });

                mProfilePhotoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        mResponder.get().didClickOnPost(view, position);

                    }
                });

                // A long press on the banner counts as a plus-sign tap, so it opens the list
                // picker.
                mFeedbanner.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {

                        // a long press acts like the plus button
                        mResponder.get().didClickOnPost(mPlusButton, position);

                        return true;
                    }
                });


                // Consumes every touch and forwards only the release, which opens the rating
                // dialog.
                mRatingBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            mResponder.get().didClickOnView(v, position);
                        }

                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        }

                        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        }



                        return true;
                    }
                });





                this.binding = binding;


            }

            /**
             * Besides the item, the binding gets the post from getData().getPost(), so the layout
             * can show post fields directly. The item's data must carry a post.
             */
            @UiThread
            public void bind(FeedItem feedItem, Integer position) {
                super.bind(feedItem);
                binding.setFeeditem(feedItem);
                binding.setPost(feedItem.getData().getPost());
                this.position = position;
            }
        }
        /**
         * Base for every feed holder. It keeps the weak fragment reference that every click
         * listener uses and the author-name view that bind fills. Subclasses call super.bind
         * before their own binding.
         */
        static class BaseFeedItemViewHolder extends RecyclerView.ViewHolder {

            protected WeakReference<FeedFragment> mResponder;
            protected TextView authors;



            public BaseFeedItemViewHolder(View itemView, WeakReference<FeedFragment> responder) {
                super(itemView);
                mResponder = responder;
                // Looked up by this id in every row layout, so each layout needs an
                // author_name_text_view.
                authors = (TextView) itemView.findViewById(R.id.author_name_text_view);

            }

            // turns each author name into a clickable link
            @UiThread
            public void bind(FeedItem feedItem) {
                // The fragment passed here is a PartClickListener, and its onPartClicked opens an
                // author search. feedItem.getBook() must not be null.
                TextViewSpanFactory.makeAuthorLinks(mResponder.get(), feedItem.getBook().getAuthorsString(), authors);
            }
        }



    }
}
