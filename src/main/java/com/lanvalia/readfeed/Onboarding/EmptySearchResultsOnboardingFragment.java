/*
 * Shows two horizontal lists, popular books and active users, each loaded from its service on
 * resume while its adapter is still empty. Every row holder reports clicks through a weak
 * reference to the fragment's didClickOnView, which acts on the clicked view's id: it opens book
 * details or a profile, follows or unfollows a user, or starts adding a book to a list. The add
 * flow stores the chosen book and its row position, sets the book on the host activity and opens a
 * list picker. When addToBookLists is later called, the stored book goes into the first given list
 * and its row is removed on success. Author-name taps arrive in onPartClicked and open a search
 * for that author.
 */
package com.lanvalia.readfeed.Onboarding;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvalia.readfeed.Base.BaseFragment;
import com.lanvalia.readfeed.BookDetails.BookDetailsActivity;
import com.lanvalia.readfeed.BookDetails.BookListAdder;
import com.lanvalia.readfeed.BookDetails.BookListPickerFragment;
import com.lanvalia.readfeed.BookDetails.BooksService;
import com.lanvalia.readfeed.Entities.Book;
import com.lanvalia.readfeed.Entities.BookList;
import com.lanvalia.readfeed.Entities.User;
import com.lanvalia.readfeed.MainActivity;
import com.lanvalia.readfeed.MyBooks.BookListService;
import com.lanvalia.readfeed.MyBooks.MyBooksItemDecoration;
import com.lanvalia.readfeed.Profile.ProfileActivity;
import com.lanvalia.readfeed.Profile.UserService;
import com.lanvalia.readfeed.R;
import com.lanvalia.readfeed.Search.SearchResultsActivity;
import com.lanvalia.readfeed.Utilities.Error;
import com.lanvalia.readfeed.Utilities.MetaObject;
import com.lanvalia.readfeed.Utilities.PartClickListener;
import com.lanvalia.readfeed.Utilities.ServiceCallback;
import com.lanvalia.readfeed.Utilities.TextViewSpanFactory;
import com.lanvalia.readfeed.databinding.ItemOnboardingBookBinding;
import com.lanvalia.readfeed.databinding.ItemOnboardingUserBinding;
import com.rey.material.widget.ProgressView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the BookListAdder that supplies the current book and takes the picked lists, and as
 * the PartClickListener behind each row's author links.
 */
public class EmptySearchResultsOnboardingFragment extends BaseFragment implements BookListAdder, PartClickListener {

    private BookListAdapter mAdapter;
    @Bind(R.id.book_details_readers_recycler_view) RecyclerView mRecyclerView;
    @Bind(R.id.users_recycler_view) RecyclerView mUsersRecyclerView;
    /**
     * Set together with mCurrentBookPosition when an add button is pressed, and read later by the
     * add callbacks; the position indexes mAdapter, so the removed row is whichever sits at that
     * index when the callback runs.
     */
    private Book mCurrentBook;
    private int mCurrentBookPosition;
    public List<Book> mBooks;
    public List<User> mUsers;
    private UserListAdapter mUsersAdapter;

    public EmptySearchResultsOnboardingFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.fragment_empty_search_onboarding, container, false );

        // Must precede the setup below, since both RecyclerView fields stay null until ButterKnife
        // binds them.
        ButterKnife.bind(this, rootView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Tells the list that its own size does not depend on the adapter's contents, so content
        // changes skip a re-measure.
        mRecyclerView.setHasFixedSize(true);

        int leftMargin = 15;

        MyBooksItemDecoration itemDecoration = new MyBooksItemDecoration(
                leftMargin);
        mRecyclerView.addItemDecoration(itemDecoration);

        // Both adapters start with an empty list and no empty view, label or progress view, so
        // onResume sees zero rows and loads data; each adapter and its holders reach the fragment
        // only through the weak reference.
        mAdapter = new BookListAdapter(null, new WeakReference<>(this), null, null);
        mRecyclerView.setAdapter(mAdapter);

        mUsersRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mUsersRecyclerView.setHasFixedSize(true);

        int leftMargin2 = 15;

        MyBooksItemDecoration itemDecoration2 = new MyBooksItemDecoration(
                leftMargin2);
        mUsersRecyclerView.addItemDecoration(itemDecoration2);

        mUsersAdapter = new UserListAdapter(null, new WeakReference<>(this), null, null);
        mUsersRecyclerView.setAdapter(mUsersAdapter);

        return rootView;
    }

    @Override
    public Book getCurrentBook() {
        return mCurrentBook;
    }

    @Override
    public void addToBookLists(final ArrayList<BookList> bookLists) {
        if (!isAdded()) {
            return;
        }
        // Only the first picked list is used; bookLists must hold at least one entry or get(0)
        // throws.
        BookListService.getInstance(getActivity().getCacheDir()).addBookToBookList(getActivity(), mCurrentBook, bookLists.get(0), new ServiceCallback<BookList>() {
            @Override
            public void finishedLoading(BookList result, Error error, MetaObject metaInfo) {
                // The toast tells of the add or of its error; the removal below waits for a null
                // error.
                showToast(error == null ? mCurrentBook.getFullTitle() + " has been added to list " + bookLists.get(0).getName() : error.getMessage());
                if (error == null) {
                    // Takes the book out of the suggestions once it is in a list, using the
                    // position stored when its button was pressed.
                    mAdapter.removeItem(mCurrentBookPosition);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loading only while empty keeps the rows across resumes, such as on return from book
        // details; after a failed load the list stays empty, so the next resume tries again.
        if (mAdapter.getItemCount() == 0) {
            BooksService.getInstance().gePopularBooks(new ServiceCallback<List<Book>>() {
                @Override
                public void finishedLoading(List<Book> books, Error error, MetaObject metaInfo) {
                    if (error == null) {
                        // The service's list becomes the adapter's list by reference, and the full
                        // refresh rebinds every row.
                        mAdapter.mItems = books;
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        // Same rule as the books: users are requested only while the adapter holds none, and an
        // error leaves it empty.
        if (mUsersAdapter.getItemCount() == 0) {
            UserService.getInstance().getActiveUsers(new ServiceCallback<List<User>>() {
                @Override
                public void finishedLoading(List<User> users, Error error, MetaObject metaInfo) {
                    if (error == null) {
                        mUsersAdapter.mItems = users;
                        mUsersAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Each branch tests a different id and a view has one id, so at most one branch runs; position
     * is the index the holder got at its last bind, read against mAdapter for book views and
     * mUsersAdapter for user views.
     */
    public void didClickOnView(View view, int position, RecyclerView.ViewHolder viewHolder) {
        if (view.getId() == R.id.book_card_view) {

            Book book = mAdapter.getItem(position);
            Intent intent = new Intent(getActivity(), BookDetailsActivity.class);
            // The book travels to the details screen as an extra under this key.
            intent.putExtra("com.readfeed.readfeed.Entities.Book", book);
            startActivity(intent);
            // The new screen slides in from the right while this one leaves to the left.
            getActivity().overridePendingTransition(R.anim.enter_from_right,
                    R.anim.exit_to_left);
        }

        if (view.getId() == R.id.add_to_list_button) {

            Book book = mAdapter.getItem(position);
            mCurrentBook = book;
            // Kept for the add callbacks, which remove this row once the book has been added.
            mCurrentBookPosition = position;
            showAddToBookListForBook(book);
        }

        if (view.getId() == R.id.user_card_view) {
            User user = mUsersAdapter.getItem(position);
            Number userId = user.getUserId();
            Intent intent = new Intent(getActivity(), ProfileActivity.class);
            // The profile screen gets the id as a plain int taken from the Number.
            intent.putExtra("user_id", userId.intValue());
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.enter_from_right,
                    R.anim.exit_to_left);
        }

        if (view.getId() == R.id.follow_button) {
            User user = mUsersAdapter.getItem(position);
            // The holder calls here before flipping its user's state, so this still sees the state
            // from before the tap; null or 0 means not following, so that case sends a follow
            // request.
            if (user.getIsFollowing() != null && user.getIsFollowing().intValue() != 0) {
                // Results and errors are not used; the holder has already changed the button's
                // text and state.
                UserService.getInstance().unfollowUser(user, new ServiceCallback<Void>() {
                    @Override
                    public void finishedLoading(Void aVoid, Error error, MetaObject metaInfo) {

                    }
                });
            } else {
                UserService.getInstance().followUser(user, new ServiceCallback<Void>() {
                    @Override
                    public void finishedLoading(Void aVoid, Error error, MetaObject metaInfo) {

                    }
                });
            }

        }
    }

    /**
     * Sets the book only when the host's class is exactly MainActivity or SearchResultsActivity,
     * since a subclass fails the == test, then opens the picker either way. Only
     * SearchResultsActivity gets a completion callback, and that callback removes the stored row
     * without looking at the error.
     */
    public void showAddToBookListForBook(Book book) {
        if (getActivity().getClass() == MainActivity.class) {
            ((MainActivity) getActivity()).mCurrentBook = book;
        } else if (getActivity().getClass() == SearchResultsActivity.class) {
            ((SearchResultsActivity) getActivity()).mCurrentBook = book;
            ((SearchResultsActivity) getActivity()).doneAddingBookCallback = new ServiceCallback<Void>() {
                @Override
                public void finishedLoading(Void result, Error error, MetaObject metaInfo) {
                    mAdapter.removeItem(mCurrentBookPosition);
                }
            };
        }
        pressedAddToListButton();
    }

    void pressedAddToListButton() {
        showBookListPicker();
    }

    private void showBookListPicker() {
        BookListPickerFragment bookListPickerFragment = new BookListPickerFragment();
        // The tag names the picker dialog in the activity's fragment manager.
        bookListPickerFragment.show(getActivity().getSupportFragmentManager(), "Pick Book List");
    }

    @Override
    public void onPartClicked(String part) {
        // Without this check getActivity would be null for a detached fragment.
        if (isAdded()) {
            Intent intent = new Intent(getActivity(), SearchResultsActivity.class);
            // The tapped author name is passed to the search screen under this key.
            intent.putExtra("com.readfeed.readfeed.Entities.Author.name", part);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.enter_from_right,
                    R.anim.exit_to_left);
        }
    }

    /**
     * Backs the horizontal book list; onResume may swap mItems for the service's list, and the
     * holders send clicks back through mResponder.
     */
    public static class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.BookViewholder> {

        private List<Book> mItems = new ArrayList<>();
        private final View empty;
        private WeakReference<EmptySearchResultsOnboardingFragment> mResponder;
        TextView noActivityTextView;
        ProgressView mProgressView;

        /**
         * Posting defers the work until smallView is laid out, so its hit rectangle is real; that
         * rectangle is widened by extraPadding on every side and bigView forwards touches inside
         * it to smallView. A 40x40 view at 0,0 with padding 10 gets a target from -10 to 50,
         * 60x60.
         */
        public static void expandTouchArea(final View bigView, final View smallView, final int extraPadding)
        {
            bigView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    Rect bigRect = new Rect();
                    smallView.getHitRect(bigRect);
                    bigRect.top -= extraPadding;
                    bigRect.left -= extraPadding;
                    bigRect.right += extraPadding;
                    bigRect.bottom += extraPadding;
                    bigView.setTouchDelegate(new TouchDelegate(bigRect, smallView));
                }
            });
        }

        public BookListAdapter(View empty, WeakReference<EmptySearchResultsOnboardingFragment> fragment, TextView noActivityLabel, ProgressView progressView) {
            this.empty = empty;
            this.mResponder = fragment;
            this.noActivityTextView = noActivityLabel;
            this.mProgressView = progressView;
        }

        @UiThread
        public void addItem(final Book item) {
            mItems.add(item);
        }

        @UiThread
        public Book getItem(final int position) {
            return mItems.get(position);
        }

        /**
         * position must be in range or List.remove throws; notifyItemRemoved animates the removal,
         * and notifyDataSetChanged then rebinds the rest so each holder's stored position matches
         * its new index, e.g. the row at 3 becomes 2 after removing 1.
         */
        @UiThread
        public void removeItem(final int position) {
            int itemCount = mItems.size();
            mItems.remove(position);
            notifyItemRemoved(position);
            notifyDataSetChanged();
        }

        /**
         * Only the new range is announced: with 3 items and 2 added, positions 3 and 4 are
         * inserted.
         */
        @UiThread
        public void addItems(final List<Book> items) {
            int plannedOffset = mItems.size();
            mItems.addAll(items);
            notifyItemRangeInserted(plannedOffset, items.size());
        }

        /**
         * Sends no notification, so the caller must refresh the view itself.
         */
        @UiThread
        public void clearItems() {
            mItems.clear();
        }

        @Override
        public BookViewholder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // create a new view
            ItemOnboardingBookBinding binding =
                    DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()),
                            R.layout.item_onboarding_book, viewGroup, false);
            return new BookViewholder(binding.getRoot(), binding, mResponder);
        }

        @Override
        public void onBindViewHolder(final BookViewholder bookViewholder, int i) {
            // The holder keeps this index and hands it back with each click.
            Book book = mItems.get(i);
            bookViewholder.bind(book, i);
        }

        @Override
        public int getItemCount() {
            // onResume can replace mItems from outside, so a null list counts as zero rows.
            return mItems != null ? mItems.size() : 0;
        }

        /**
         * Keeps the index and binding of the book it currently shows; the same holder is reused
         * for other rows.
         */
        public class BookViewholder extends RecyclerView.ViewHolder {

            private final ItemOnboardingBookBinding binding;
            private ImageView bookImage;
            private Button mAddToListButton;
            private Toolbar mToolbar;
            private WeakReference<EmptySearchResultsOnboardingFragment> mResponder;
            private TextView titleText;
            private TextView title;
            private TextView authors;
            private Integer position;

            public BookViewholder(final View view, ItemOnboardingBookBinding binding, WeakReference<EmptySearchResultsOnboardingFragment> responder) {
                super(view);
                mResponder = responder;
                this.binding = binding;
                authors = (TextView) view.findViewById(R.id.author_name_text_view);
                mToolbar = (Toolbar) view.findViewById(R.id.book_toolbar);
                // The row's toolbar stays hidden in this list.
                mToolbar.setVisibility(View.INVISIBLE);

                // The card and the add button both call didClickOnView with the last bound
                // position; the clicked view's id picks the action.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mResponder.get().didClickOnView(v, position, BookViewholder.this);
                    }
                });

                mAddToListButton = (Button) view.findViewById(R.id.add_to_list_button);
                mAddToListButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mResponder.get().didClickOnView(v, position, BookViewholder.this);
                    }
                });
            }

            @UiThread
            public void bind(final Book item, Integer position) {
                // The data-bound layout fills its book fields from this call.
                binding.setBook(item);
                this.position = position;

                // Turns author names into links with the fragment as listener, so a tap reaches
                // onPartClicked.
                TextViewSpanFactory.makeAuthorLinks(mResponder.get(), item.getAuthorsStringWithoutBy(), authors);
            }
        }
    }

    /**
     * Backs the horizontal user list; it works like BookListAdapter but has no removeItem, and its
     * holders update the follow button themselves.
     */
    public static class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserViewHolder> {

        private List<User> mItems = new ArrayList<>();
        private final View empty;
        private WeakReference<EmptySearchResultsOnboardingFragment> mResponder;
        TextView noActivityTextView;
        ProgressView mProgressView;

        /**
         * Same helper as BookListAdapter.expandTouchArea: after layout it widens smallView's hit
         * area by extraPadding on each side.
         */
        public static void expandTouchArea(final View bigView, final View smallView, final int extraPadding)
        {
            bigView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    Rect bigRect = new Rect();
                    smallView.getHitRect(bigRect);
                    bigRect.top -= extraPadding;
                    bigRect.left -= extraPadding;
                    bigRect.right += extraPadding;
                    bigRect.bottom += extraPadding;
                    bigView.setTouchDelegate(new TouchDelegate(bigRect, smallView));
                }
            });
        }

        public UserListAdapter(View empty, WeakReference<EmptySearchResultsOnboardingFragment> fragment, TextView noActivityLabel, ProgressView progressView) {
            this.empty = empty;
            this.mResponder = fragment;
            this.noActivityTextView = noActivityLabel;
            this.mProgressView = progressView;
        }

        @UiThread
        public void addItem(final User item) {
            mItems.add(item);
        }

        @UiThread
        public User getItem(final int position) {
            return mItems.get(position);
        }

        /**
         * Announces only the appended range, starting at the old size.
         */
        @UiThread
        public void addItems(final List<User> items) {
            int plannedOffset = mItems.size();
            mItems.addAll(items);
            notifyItemRangeInserted(plannedOffset, items.size());
        }

        @UiThread
        public void clearItems() {
            // No notification is sent; the caller must refresh the list.
            mItems.clear();
        }

        @Override
        public UserViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // create a new view
            ItemOnboardingUserBinding binding =
                    DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()),
                            R.layout.item_onboarding_user, viewGroup, false);
            return new UserViewHolder(binding.getRoot(), binding, mResponder);
        }

        @Override
        public void onBindViewHolder(final UserViewHolder viewholder, int i) {
            // Passes the row index so clicks can look the user up again in the fragment.
            User user = mItems.get(i);
            viewholder.bind(user, i);
        }

        @Override
        public int getItemCount() {
            // Guards against a null list assigned by onResume.
            return mItems != null ? mItems.size() : 0;
        }

        public class UserViewHolder extends RecyclerView.ViewHolder {

            private final ItemOnboardingUserBinding binding;
            private ImageView bookImage;
            private Button mFollowButton;
            private Toolbar mToolbar;
            private WeakReference<EmptySearchResultsOnboardingFragment> mResponder;
            private TextView titleText;
            private TextView title;
            private Integer position;
            private User mCurrentUser;

            public UserViewHolder(final View view, ItemOnboardingUserBinding binding, WeakReference<EmptySearchResultsOnboardingFragment> responder) {
                super(view);
                mResponder = responder;

                // A tap anywhere on the card goes to didClickOnView with the last bound position.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mResponder.get().didClickOnView(v, position, UserViewHolder.this);
                    }
                });

                mFollowButton = (Button) view.findViewById(R.id.follow_button);
                mFollowButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fragment is told first, so it sends its request based on the state
                        // before the flip below; the button then changes at once, without waiting
                        // for the service.
                        mResponder.get().didClickOnView(v, position, UserViewHolder.this);

                        // Any non-zero value counts as following here, so 1 becomes 0 and 0 or
                        // null becomes 1.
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

                // Set after the listeners are attached; bind needs it before it first runs.
                this.binding = binding;
            }

            /**
             * Resets the button on every bind because holders are reused for other users; only a
             * value equal to 1 shows Following, while null or any other value shows Follow.
             */
            @UiThread
            public void bind(final User item, Integer position) {
                binding.setUser(item);
                this.position = position;
                // Kept so the follow button's listener flips the state of the user this row shows
                // now.
                mCurrentUser = item;

                if (mCurrentUser.getIsFollowing() != null && mCurrentUser.getIsFollowing().equals(1)) {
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
