/*
 * Shows one book, received as a Serializable intent extra, with its title, author links, cover,
 * rating bars, reader avatars and a tabbed pager. It lets the user rate the book, add it to book
 * lists, buy it or open reader profiles. onCreate binds the layout through data binding and
 * ButterKnife, then wires listeners; onResume and the rating and list callbacks reload readers,
 * tab counts and the book itself from BooksService. mCurrentBook is the shared state: it starts as
 * the extra, is replaced by each fetched copy, and reaches dialogs and fragments through
 * getCurrentBook and getCurrentBookToRate.
 */
package com.lanvalia.readfeed.BookDetails;

import android.content.Intent;
import android.databinding.BindingAdapter;
import android.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.google.android.gms.common.api.GoogleApiClient;
import com.lanvalia.readfeed.Base.BaseActivity;
import com.lanvalia.readfeed.Entities.Book;
import com.lanvalia.readfeed.Entities.BookList;
import com.lanvalia.readfeed.Entities.Post;
import com.lanvalia.readfeed.Entities.User;
import com.lanvalia.readfeed.Feed.BookLoadingPicassoTarget;
import com.lanvalia.readfeed.Feed.FeedFragment;
import com.lanvalia.readfeed.Feed.UserLoadingPicassoTarget;
import com.lanvalia.readfeed.MyBooks.BookListService;
import com.lanvalia.readfeed.Profile.ProfileActivity;
import com.lanvalia.readfeed.R;
import com.lanvalia.readfeed.Ratings.RatingFragment;
import com.lanvalia.readfeed.Ratings.RatingsActionPerformer;
import com.lanvalia.readfeed.Search.SearchResultsActivity;
import com.lanvalia.readfeed.Utilities.Error;
import com.lanvalia.readfeed.Utilities.FontFactory;
import com.lanvalia.readfeed.Utilities.MetaObject;
import com.lanvalia.readfeed.Utilities.PartClickListener;
import com.lanvalia.readfeed.Utilities.ServiceCallback;
import com.lanvalia.readfeed.Utilities.TextViewSpanFactory;
import com.lanvalia.readfeed.Utilities.ViewHolderResponder;
import com.lanvalia.readfeed.databinding.ActivityBookDetailsBinding;
import com.lanvalia.readfeed.databinding.ItemUserBinding;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class BookDetailsActivity extends BaseActivity implements
        PartClickListener,
        BookListAdder,
        ViewHolderResponder,
        RatingsActionPerformer
{
    /**
     * Starts as the intent's book and is replaced by the server copy in
     * refreshRatingAndReadersCount, so later requests and dialogs see the newest ratings and list
     * badges.
     */
    private Book mCurrentBook;
    private RecyclerView.LayoutManager mLayoutManager;
    private UsersReadingAdapter mUsersReadingAdapter;
    private BookDetailsPagerAdapter mAdapter;
    private MenuItem listItem;
    private List<BookList> mCurrentBookLists;
    private int[] imageResIds = {
            R.drawable.ic_discussion_small,
            R.drawable.ic_questions_small,
            R.drawable.ic_review_small
    };

    private static final int[] TAB_ICONS_SELECTED = {
            R.drawable.ic_activitiy_small,
            R.drawable.ic_book_24dp,
            R.drawable.ic_notifications_24dp,
            R.drawable.profileicon_selected
    };
    private static final int[] TAB_ICONS_UNSELECTED = {
            R.drawable.ic_activitiy_small,
            R.drawable.ic_book_unselected,
            R.drawable.ic_notifications_unselected,
            R.drawable.profileicon
    };

    /**
     * Reader avatar taps land here from UserItemViewholder; only the user_image_view id is handled
     * and other ids are ignored. The position indexes the adapter's current items, and the user id
     * is narrowed to int for the profile screen's user_id extra.
     */
    @Override
    public void didClickOnView(View view, int position) {
        switch (view.getId()) {
            case R.id.user_image_view:
                User user = mUsersReadingAdapter.getItem(position);
                Number userId = user.getUserId();
                Intent intent = new Intent(this, ProfileActivity.class);
                intent.putExtra("user_id", userId.intValue());
                this.startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                break;
        }
    }

    @Override
    public void didLongClickOnView(View view, int position) {

    }

    /**
     * Opens a search for the tapped text part, passed under the author-name extra key, with the
     * same slide-in animation used for profiles.
     */
    @Override
    public void onPartClicked(String part) {
        Intent intent = new Intent(this, SearchResultsActivity.class);
        intent.putExtra("com.readfeed.readfeed.Entities.Author.name", part);
        this.startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    @Override
    public Book getCurrentBook() {
        return mCurrentBook;
    }

    /**
     * Data-binding adapter for the userImageUrl attribute; the view must be a CircleImageView or
     * the cast fails. Picasso keeps only a weak reference to its Target, so storing it as the
     * view's tag keeps it alive until the image arrives.
     */
    @BindingAdapter("bind:userImageUrl")
    public static void loadUserImage(ImageView view, String url) {
        Target target = new UserLoadingPicassoTarget((CircleImageView) view, url, false);
        view.setTag(target);
        Picasso.with(view.getContext()).load(url).into(target);
    }

    /**
     * Same pattern for the cover image, whose parent must be a RelativeLayout because the target
     * receives that parent as well.
     */
    @BindingAdapter("bind:bookDetailsImageUrl")
    public static void loadImage(ImageView view, String url) {
        Target target = new BookLoadingPicassoTarget(view, url, false, (RelativeLayout) view.getParent());
        view.setTag(target);
        Picasso.with(view.getContext()).load(url).into(target);
    }

    @Bind(R.id.book_details_view_pager)
    ViewPager mViewPager;

    @Bind(R.id.book_details_tab_layout)
    TabLayout mTabLayout;

    @Bind(R.id.book_details_book_title)
    TextView mBookTitle;

    @Bind(R.id.book_details_book_author)
    TextView mBookAuthor;

    @Bind(R.id.book_details_readers_recycler_view)
    RecyclerView readersRecyclerView;

    @Bind(R.id.ratingbar)
    RatingBar mRatingBar;

    @Bind(R.id.your_rating_bar)
    RatingBar mYourRatingBar;

    @Bind(R.id.book_details_image)
    ImageView mBookDetailsImage;

    @Bind(R.id.no_results_text_view)
    TextView noResultsTextview;

    @Bind(R.id.backdrop)
    RelativeLayout backdrop;

    @Bind(R.id.avg_count_text)
    TextView avgCountTextview;

    @Bind(R.id.buy_button)
    Button mButton;

    @Bind(R.id.book_details_booklists)
    TextView bookDetailsBooklists;

    @OnClick(R.id.backdrop)
    void showBookDetailsFromBackdrop() {
        showDetailsForCurrentBook();
    }

    /**
     * Returning true consumes the long press, so the backdrop's click handler does not also open
     * the details dialog.
     */
    @OnLongClick(R.id.backdrop)
    boolean showAddToListFromBackdrop() {
        showBookListPicker();
        return true;
    }

    void pressedInfoButton() {
        showDetailsForCurrentBook();
    }

    @Override
    public void addToBookLists(ArrayList<BookList> bookLists) {
        // Sends one request per picked list; each that succeeds refreshes the readers and the
        // rating and shows a toast, and each that fails shows its error.
        for (final BookList list : bookLists) {
            BookListService.getInstance(getCacheDir()).addBookToBookList(this, mCurrentBook, list, new ServiceCallback<BookList>() {
                @Override
                public void finishedLoading(BookList bookList, Error error, MetaObject metaInfo) {
                    // An error stops only this list's callback; the other requests still run and
                    // report on their own. list is captured per iteration, so each toast names the
                    // list its own request targeted.
                    if (error != null) {
                        showDialog("Error", error.getMessage());
                        return;
                    }
                    // Each success reloads both readers and the book, so adding to three lists
                    // triggers three rounds of both requests.
                    refreshReaders();
                    refreshRatingAndReadersCount();
                    showToast(mCurrentBook.getFullTitle() + " has been added to list " + list.getName());
                }
            });
        }

    }

    private void showDetailsForCurrentBook() {
        // show book details
        BookDetailsFragment infoDialog = new BookDetailsFragment();
        infoDialog.show(getSupportFragmentManager(), "Book Details Fragment");
    }

    private void showBookListPicker() {
        DialogFragment bookListFragment = new BookListPickerFragment();
        bookListFragment.show(getSupportFragmentManager(), "Pick Book List");
    }

    private GoogleApiClient mClient;

    private Book mCurrentBookToRate;

    /**
     * Hands the rating dialog mCurrentBook, so it rates whichever copy was fetched last.
     */
    @Override
    public Book getCurrentBookToRate() {
        return mCurrentBook;
    }

    @Override
    public AppCompatActivity getTheParentActivity() {
        return this;
    }

    /**
     * Shows the new rating at once, then refetches the book, whose getCurrentRating later
     * overwrites the bar with the server's value.
     */
    @Override
    public void refreshRatedItem(float rating) {
        mYourRatingBar.setRating(rating);
        refreshRatingAndReadersCount();


        // Assumes the pager's first page is a FeedFragment; the cast fails otherwise.
        FeedFragment feedFragment = (FeedFragment) mAdapter.getItem(0);
        feedFragment.getFeedAdapter();
    }

    /**
     * Grows smallView's tappable area by extraPadding pixels on every side by installing a
     * TouchDelegate on bigView. The work is posted so it runs after layout, when getHitRect has
     * real bounds. The hit rect is in smallView's parent's coordinates, so bigView should be that
     * parent for the areas to line up. A view holds one delegate, so a later call replaces the
     * earlier one.
     */
    public static void expandTouchArea(final View bigView, final View smallView, final int extraPadding) {
        bigView.post(new Runnable() {
            @Override
            public void run() {
                Rect smallRect = new Rect();
                smallView.getHitRect(smallRect);
                // Example: a hit rect of (100, 50, 300, 90) with padding 20 becomes (80, 30, 320,
                // 110), a 240 by 80 pixel target.
                smallRect.top -= extraPadding;
                smallRect.left -= extraPadding;
                smallRect.right += extraPadding;
                smallRect.bottom += extraPadding;
                bigView.setTouchDelegate(new TouchDelegate(smallRect, smallView));
            }
        });
    }

    View emptyView;

    /**
     * Order matters here. The content view must be set before ButterKnife.bind and findViewById.
     * The book extra must be present, since getAuthorsString below would throw on null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the app-wide default Calligraphy font each time this screen is created.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/ProximaNova-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );


        ActivityBookDetailsBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_book_details);


        Book book = (Book) getIntent().getSerializableExtra("com.readfeed.readfeed.Entities.Book");
        binding.setBook(book);
        mCurrentBook = book;

        ButterKnife.bind(this);

        mBookTitle.setTypeface(FontFactory.getBoldTypeface(this.getAssets()));

        // The pager adapter receives this activity, and setupWithViewPager builds one tab per
        // page; the count methods later address those tabs by index.
        mAdapter = new BookDetailsPagerAdapter(getSupportFragmentManager(), this);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        // Readers list
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        readersRecyclerView.setLayoutManager(mLayoutManager);
        mUsersReadingAdapter = new UsersReadingAdapter(emptyView, new WeakReference<>(this));
        readersRecyclerView.setAdapter(mUsersReadingAdapter);

        TextViewSpanFactory.makeAuthorLinks(this, book.getAuthorsString(), mBookAuthor);

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_book_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // On KitKat alone the toolbar grows by the status bar height and gets equal top padding,
        // so it extends under the status bar while its items stay below it.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT) {
            toolbar.getLayoutParams().height = toolbar.getLayoutParams().height + getStatusBarHeight();
            toolbar.setPadding(toolbar.getPaddingLeft(), getStatusBarHeight(), toolbar.getPaddingRight(), toolbar.getPaddingBottom());
            toolbar.requestLayout();
        }

        tintStatusBar();

        BookListService.getInstance(getCacheDir()).getAllBooklists(new ServiceCallback<List<BookList>>() {
            @Override
            public void finishedLoading(List<BookList> bookLists, Error error, MetaObject metaInfo) {

            }
        });


        LayoutInflater inflater = getLayoutInflater();

        changeTabLayoutFont(mTabLayout);
        // A RatingBar's progress layers are background, secondary progress and progress at indices
        // 0, 1 and 2. This colours empty stars gray, the secondary layer white and filled stars
        // orange. The cast fails if the layout supplies a drawable that is not a LayerDrawable.
        LayerDrawable stars = (LayerDrawable) mRatingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.readfeedorange), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(0).setColorFilter(getResources().getColor(R.color.readfeedstargray), PorterDuff.Mode.SRC_ATOP);

        LayerDrawable yourStars = (LayerDrawable) mYourRatingBar.getProgressDrawable();
        yourStars.getDrawable(2).setColorFilter(getResources().getColor(R.color.readfeedorange), PorterDuff.Mode.SRC_ATOP);
        yourStars.getDrawable(1).setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        yourStars.getDrawable(0).setColorFilter(getResources().getColor(R.color.readfeedstargray), PorterDuff.Mode.SRC_ATOP);

        mBookDetailsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // show details
                showDetailsForCurrentBook();
            }
        });
        noResultsTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBookListPicker();
            }
        });

        mBookDetailsImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showBookListPicker();
                return true;
            }
        });
        // Returning true for every event keeps the bar from changing its own rating on touch. The
        // rating dialog opens on ACTION_UP only, so one tap opens one dialog.
        mYourRatingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                    showRatingFragment();
                }
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){

                }
                if(motionEvent.getAction() == MotionEvent.ACTION_CANCEL){

                }
                return true;
            }
        });

        // Fetches fresh ratings at once; onResume, which follows onCreate, fetches them again.
        refreshRatingAndReadersCount();

        // Finds the backdrop under the content root's first child and widens your rating bar's
        // touch area inside it by 20 pixels per side. The rectangle matches only while the
        // backdrop is the bar's direct parent.
        ViewGroup bigView = (ViewGroup) ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0)
                .findViewById(R.id.backdrop);
        expandTouchArea(bigView, mYourRatingBar, 20);

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets mCurrentBook as it stands at tap time, so it sees the latest
                // fetched copy.
                DialogFragment fragment = BuyBookFragment.create(mCurrentBook);
                fragment.show(getSupportFragmentManager(), "Buy Book Fragment");
            }
        });
    }

    public void showRatingFragment() {
        RatingFragment ratingFragment = new RatingFragment();
        ratingFragment.show(this.getSupportFragmentManager(), "Rating Fragment");
    }

    /**
     * On success the list is cleared and then refilled, so repeated calls never duplicate readers.
     * On error a dialog appears and the old list stays.
     */
    public void refreshReaders() {
        BooksService.getInstance().getReaders(mCurrentBook, new ServiceCallback<List<User>>() {
            @Override
            public void finishedLoading(List<User> users, Error error, MetaObject metaInfo) {
                if (error != null) {
                    showDialog("Error", error.getMessage());
                    return;
                }
                mUsersReadingAdapter.clearItems();
                mUsersReadingAdapter.addItems(users);
            }
        });
    }

    /**
     * Does nothing without a book. A null result, as on error, leaves every view unchanged and
     * shows nothing. On success mCurrentBook becomes the fetched object, so the badge line below
     * and any later request use it.
     */
    public void refreshRatingAndReadersCount(){
        if(mCurrentBook != null){
            BooksService.getInstance().getBook(mCurrentBook, new ServiceCallback<Book>() {
                @Override
                public void finishedLoading(Book result, Error error, MetaObject metaInfo) {
                    if(result!=null){
                        mCurrentBook = result;

                        // The overall rating bar and the readers count are looked up by id here
                        // rather than through bound fields.
                        RatingBar ratingBar = (RatingBar)findViewById(R.id.ratingbar);
                        ratingBar.setRating(result.getRating());

                        mYourRatingBar.setRating(result.getCurrentRating());

                        TextView readersCountTextView = (TextView)findViewById(R.id.readers_count);
                        readersCountTextView.setText(result.getReadersCountString());

                        avgCountTextview.setText(result.getAverageAndCounts());

                        TextViewSpanFactory.makeBooklistBadges(BookDetailsActivity.this, mCurrentBook.getBooklistsString(), bookDetailsBooklists);
                    }
                }
            });
        }
    }

    /**
     * Each resume sends five independent requests whose callbacks may land in any order; each one
     * writes to its own views, so their order does not matter.
     */
    @Override
    protected void onResume() {
        super.onResume();

        refreshReaders();
        setDiscussionsCount();
        setQuestionsCount();
        setReviewsCount();
        refreshRatingAndReadersCount();
    }

    /**
     * Writes the total into tab 1's label; a totalResults of 12 gives "Discussions (12)". On error
     * the label keeps its previous text. The tab index must match the page order of
     * BookDetailsPagerAdapter.
     */
    public void setDiscussionsCount() {
        Book book = getCurrentBook();
        BooksService.getInstance().getDiscussions(book, null, new ServiceCallback<List<Post>>() {
            @Override
            public void finishedLoading(List<Post> feedPosts, Error error, MetaObject metaInfo) {
                if (error == null) {
                    final TabLayout mTabLayout = (TabLayout) findViewById(R.id.book_details_tab_layout);
                    final TabLayout.Tab tab = mTabLayout.getTabAt(1);
                    tab.setText("Discussions (" + metaInfo.paging.totalResults.toString() + ")");
                }
            }
        });
    }

    /**
     * Same as setDiscussionsCount, but the total goes to tab 2.
     */
    public void setQuestionsCount() {
        Book book = getCurrentBook();
        BooksService.getInstance().getQuestions(book, null, new ServiceCallback<List<Post>>() {
            @Override
            public void finishedLoading(List<Post> feedPosts, Error error, MetaObject metaInfo) {
                if (error == null) {
                    final TabLayout mTabLayout = (TabLayout) findViewById(R.id.book_details_tab_layout);
                    final TabLayout.Tab tab = mTabLayout.getTabAt(2);
                    tab.setText("Questions (" + metaInfo.paging.totalResults.toString() + ")");
                }
            }
        });
    }

    /**
     * Same as setDiscussionsCount, but the total goes to tab 3.
     */
    public void setReviewsCount() {
        Book book = getCurrentBook();
        BooksService.getInstance().getReviews(book, null, new ServiceCallback<List<Post>>() {
            @Override
            public void finishedLoading(List<Post> feedPosts, Error error, MetaObject metaInfo) {
                if (error == null) {
                    final TabLayout mTabLayout = (TabLayout) findViewById(R.id.book_details_tab_layout);
                    final TabLayout.Tab tab = mTabLayout.getTabAt(3);
                    tab.setText("Reviews (" + metaInfo.paging.totalResults.toString() + ")");
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_book_options_book_details, menu);

        // Keeps the add-to-list item for later use; findItem gives null if the menu resource lacks
        // that id.
        listItem = menu.findItem(R.id.menu_add_to_list);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            // Home returns true after goBack to stop further handling; the other cases break and
            // pass the item on to the superclass.
            case android.R.id.home:
                goBack();
                return true;
            case R.id.menu_description:
                showDetailsForCurrentBook();
                break;
            case R.id.menu_add_to_list:
                showBookListPicker();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        goBack();
        super.onBackPressed();
    }

    /**
     * Pairs finish with a slide-back animation, the reverse of the enter_from_right slide this
     * screen uses when opening profiles and searches.
     */
    private void goBack(){
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    /**
     * Horizontal list of reader avatars. The activity is held through a WeakReference so the
     * static adapter does not keep it alive. The adapter uses it to forward taps and to toggle the
     * no-results text.
     */
    public static class UsersReadingAdapter extends RecyclerView.Adapter<UsersReadingAdapter.UserItemViewholder> {
        private List<User> mItems = new ArrayList<>();
        private final View empty;
        private WeakReference<BookDetailsActivity> mResponder;

        public UsersReadingAdapter(View empty, WeakReference<BookDetailsActivity> fragment) {
            this.empty = empty;
            mResponder = fragment;
        }

        public User getItem(int position) {
            return mItems.get(position);
        }

        @UiThread
        public void addItem(User item) {
            mItems.add(item);
            dataSetChanged();
        }

        @UiThread
        public void addItems(List<User> items) {
            mItems.addAll(items);
            dataSetChanged();

            // After a refill, an empty list shows the no-results text, which opens the list picker
            // when tapped. INVISIBLE hides the text while keeping its layout space.
            if (this.getItemCount() == 0) {
                mResponder.get().noResultsTextview.setVisibility(View.VISIBLE);
            } else {
                mResponder.get().noResultsTextview.setVisibility(View.INVISIBLE);
            }
        }

        @UiThread
        public void clearItems() {
            mItems.clear();
            dataSetChanged();
        }

        @Override
        public UserItemViewholder onCreateViewHolder(ViewGroup parent, int viewType) {

            ItemUserBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_user, parent, false);
            return new UserItemViewholder(binding.getRoot(), binding, mResponder);
        }

        @Override
        public void onBindViewHolder(UserItemViewholder holder, int position) {
            User user = mItems.get(position);
            holder.bind(user, position);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * Every change redraws the whole list, with no per-item animations.
         */
        private void dataSetChanged() {
            notifyDataSetChanged();
        }


        /**
         * position is read when the avatar is tapped, not when the listener is made, so a recycled
         * holder reports the position it was last bound to.
         */
        public static class UserItemViewholder extends RecyclerView.ViewHolder {
            private Integer position;
            private TextView title;
            private final ItemUserBinding binding;
            ImageView userImageView;
            private WeakReference<BookDetailsActivity> mResponder;

            public UserItemViewholder(View view, ItemUserBinding binding,
                                      WeakReference<BookDetailsActivity> responder) {
                super(view);

                this.binding = binding;
                userImageView = (ImageView) view.findViewById(R.id.user_image_view);
                mResponder = responder;

                userImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Forwards to the activity's didClickOnView with the avatar view, whose id
                        // selects the profile branch.
                        mResponder.get().didClickOnView(view, position);
                    }
                });
            }

            @UiThread
            public void bind(User user, Integer position) {
                binding.setUser(user);
                this.position = position;
            }
        }
    }
}
