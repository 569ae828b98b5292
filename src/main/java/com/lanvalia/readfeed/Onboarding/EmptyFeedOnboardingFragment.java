/*
 * Shows two horizontal lists for an empty feed, popular books and active users, and lets the user
 * open, shelve or follow items from them. onCreateView binds the views and gives each list an
 * empty adapter that holds only a weak reference back to this fragment. onResume fills either list
 * from BooksService or UserService, but only while its adapter is empty. Taps in both view holders
 * come back through didClickOnView, which opens book details or a profile, starts the book-list
 * picker, or sends follow and unfollow requests. When hosted by MainActivity, adding a book leaves
 * a callback on the activity that removes that book and reveals the done button.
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
import com.lanvalia.readfeed.BookDetails.BookListPickerFragment;
import com.lanvalia.readfeed.BookDetails.BooksService;
import com.lanvalia.readfeed.Entities.Book;
import com.lanvalia.readfeed.Entities.User;
import com.lanvalia.readfeed.Feed.FeedFragment;
import com.lanvalia.readfeed.MainActivity;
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

public class EmptyFeedOnboardingFragment extends BaseFragment implements PartClickListener {

    /**
     * Not part of the ButterKnife bindings. It starts collapsed to height 0 and is expanded only
     * by the done-adding-book callback.
     */
    private Button mImDoneButton;
    public List<Book> mBooks;
    public List<User> mUsers;

    @Bind(R.id.book_details_readers_recycler_view) RecyclerView mRecyclerView;
    @Bind(R.id.users_recycler_view) RecyclerView mUsersRecyclerView;
    @Bind(R.id.search_button) Button mSearchButton;

    /**
     * Row of the book whose add-to-list button was tapped last. The done-adding callback reads it
     * later to remove that row.
     */
    private Integer mCurrentPosition;
    private BookListAdapter mAdapter;
    private UserListAdapter mUsersAdapter;

    public EmptyFeedOnboardingFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(
                R.layout.fragment_empty_feed_onboarding, container, false);
        // Must run before any @Bind field below is touched, because it fills those fields through
        // the generated ViewBinder.
        ButterKnife.bind(this, rootView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false));

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);
        MyBooksItemDecoration decoration = new MyBooksItemDecoration(15);
        mRecyclerView.addItemDecoration(decoration);
        // The empty view, text and progress arguments are null and are only stored by the adapter.
        // The weak reference lets holders call back without keeping the fragment alive. The list
        // starts empty, so onResume sees a count of 0 and starts the first load.
        mAdapter = new EmptyFeedOnboardingFragment.BookListAdapter(null, new WeakReference<>(this), null, null);
        mRecyclerView.setAdapter(mAdapter);

        mUsersRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mUsersRecyclerView.setHasFixedSize(true);
        MyBooksItemDecoration decoration2 = new MyBooksItemDecoration(15);
        mUsersRecyclerView.addItemDecoration(decoration2);
        mUsersAdapter = new EmptyFeedOnboardingFragment.UserListAdapter(null, new WeakReference<>(this), null, null);
        mUsersRecyclerView.setAdapter(mUsersAdapter);

        // setHeight takes pixels. A height of 0 keeps the button out of sight until a book has
        // actually been added.
        mImDoneButton = (Button) rootView.findViewById(R.id.imdonebutton);
        mImDoneButton.setHeight(0);
        mImDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               ((FeedFragment)getParentFragment()).onResume();
            }
        });
        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showSearch();
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loading only when the list is empty means that coming back to this screen keeps what is
        // already shown. A failed load leaves the list empty, so the next onResume tries again.
        if (mAdapter.getItemCount() == 0) {
            BooksService.getInstance().gePopularBooks(new ServiceCallback<List<Book>>() {
                @Override
                public void finishedLoading(List<Book> result, Error error, MetaObject metaInfo) {
                    if (error == null) {
                        mImDoneButton.setVisibility(View.GONE);
                        // The service's list replaces the adapter's list instead of being appended
                        // to it, so later removals change this result list. A null result still
                        // counts as 0 in getItemCount.
                        mAdapter.mItems = result;
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        if (mUsersAdapter.getItemCount() == 0) {
            UserService.getInstance().getActiveUsers(new ServiceCallback<List<User>>() {
                @Override
                public void finishedLoading(List<User> result, Error error, MetaObject metaInfo) {
                    if (error == null) {
                        mUsersAdapter.mItems = result;
                        mUsersAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

    }

    /**
     * Picks the action from the tapped view's id; each id is tested once. position is the row the
     * holder was last bound to, so it is only correct if rows were rebound after the list changed.
     */
    public void didClickOnView(View view, final int position, RecyclerView.ViewHolder holder) {

        if (view.getId() == R.id.book_card_view) {
            Book book = ((BookListAdapter)mRecyclerView.getAdapter()).getItem(position);
            Intent intent = new Intent(this.getActivity(), BookDetailsActivity.class);
            // The book travels under this key, so the receiving activity has to read the same key
            // back.
            intent.putExtra("com.readfeed.readfeed.Entities.Book", book);
            startActivity(intent);
            // Called right after startActivity so that the slide animation applies to this
            // transition.
            getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        }
        if (view.getId() == R.id.add_to_list_button) {
            Book book = ((BookListAdapter)mRecyclerView.getAdapter()).getItem(position);
            showAddToBookListForBook(book);
            // Saved for the callback that runs after the picker finishes. By then it is the only
            // record of which row to remove.
            mCurrentPosition = position;
        }
        if (view.getId() == R.id.user_card_view) {

            User user = ((UserListAdapter)mUsersRecyclerView.getAdapter()).getItem(position);
            Number userId = user.getUserId();

            Intent intent = new Intent(this.getActivity(), ProfileActivity.class);
            // The id comes back as a Number and is sent as an int extra under the key user_id.
            intent.putExtra("user_id", userId.intValue());
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        }
        if (view.getId() == R.id.follow_button) {
            final User user = ((UserListAdapter) mUsersRecyclerView.getAdapter()).getItem(position);
            // A null or 0 flag means not following. The holder's listener calls this before it
            // flips mCurrentUser, so this reads the state from before the tap. The button has
            // already changed; a failed request changes it back.
            if(user.getIsFollowing() == null || user.getIsFollowing().intValue() == 0) {
                UserService.getInstance().followUser(user, new ServiceCallback<Void>() {
                    @Override
                    public void finishedLoading(Void result, Error error, MetaObject metaInfo) {
                        if (error != null) {
                            user.setIsFollowing(0);
                            mUsersRecyclerView.getAdapter().notifyItemChanged(position);
                        }
                    }
                });
            } else {
                UserService.getInstance().unfollowUser(user, new ServiceCallback<Void>() {
                    @Override
                    public void finishedLoading(Void result, Error error, MetaObject metaInfo) {
                        if (error != null) {
                            user.setIsFollowing(1);
                            mUsersRecyclerView.getAdapter().notifyItemChanged(position);
                        }
                    }
                });
            }
        }
    }

    public void showAddToBookListForBook(Book book) {

        // The class is compared exactly, so a subclass of MainActivity does not match. Hosted
        // anywhere else, the picker still opens, but nothing removes the book or shows the done
        // button afterwards.
        if (getActivity().getClass() == MainActivity.class) {
            ((MainActivity)getActivity()).mCurrentBook = book;
            ((MainActivity)getActivity()).doneAddingBookCallback = new ServiceCallback<Void>() {
                @Override
                public void finishedLoading(Void result, Error error, MetaObject metaInfo) {
                    mImDoneButton.setVisibility(View.VISIBLE);
                    mImDoneButton.setHeight(60);
                    // Removes the row saved in mCurrentPosition when the add was started, not
                    // whatever row was tapped last in some other way.
                    mAdapter.removeItem(mCurrentPosition);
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
        // The picker is shown on the activity's fragment manager under the tag "Pick Book List".
        bookListPickerFragment.show(getActivity().getSupportFragmentManager(), "Pick Book List");
    }

    @Override
    public void onPartClicked(String url) {

        // Author links built in the book holders land here, and the clicked string is sent as an
        // author name to search. isAdded skips clicks that arrive after the fragment has left its
        // activity, when getActivity would return null.
        if (isAdded()) {
            Intent intent = new Intent(getActivity(), SearchResultsActivity.class);
            intent.putExtra("com.readfeed.readfeed.Entities.Author.name", url);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        }
    }

    /**
     * Holds the books shown in the first list. Its holders send clicks back through the weak
     * responder. The empty, noActivityTextView and mProgressView fields are assigned in the
     * constructor and not read by the adapter.
     */
    public static class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.BookViewholder> {

        private final View empty;
        private List<Book> mItems = new ArrayList<>();
        private WeakReference<EmptyFeedOnboardingFragment> mResponder;
        TextView noActivityTextView;
        ProgressView mProgressView;

        public BookListAdapter(View content, WeakReference<EmptyFeedOnboardingFragment> fragment,
                               TextView text, ProgressView progressView) {
            empty = content;
            mResponder = fragment;
            noActivityTextView = text;
            mProgressView = progressView;
        }

        /**
         * Posting to bigView runs the code after layout, when smallView's hit rect is known. The
         * rect is grown by extraPadding on every side and becomes bigView's touch delegate,
         * replacing any earlier delegate. For example, a hit rect of (10,10,50,50) with padding 8
         * becomes (2,2,58,58).
         */
        public static void expandTouchArea(final View bigView, final View smallView, final int extraPadding) {
            bigView.post(new Runnable() {
                public void run() {
                    Rect rect = new Rect();
                    smallView.getHitRect(rect);
                    rect.top -= extraPadding;
                    rect.left -= extraPadding;
                    rect.right += extraPadding;
                    rect.bottom += extraPadding;
                    bigView.setTouchDelegate(new TouchDelegate(rect, smallView));
                }
            });
        }

        @UiThread
        public void addItem(Book item) {
            // Does not notify the adapter, so the caller has to refresh the list itself.
            mItems.add(item);
        }

        @UiThread
        public Book getItem(int position) {
            return mItems.get(position);
        }

        @UiThread
        public void removeItem(int position) {
            int size = mItems.size();
            // Removes by index. notifyItemRemoved animates the removal, and notifyDataSetChanged
            // then rebinds every holder so that rows after the removed one store their new
            // positions. Without that rebind, clicks would report stale positions.
            mItems.remove(position);
            notifyItemRemoved(position);
            notifyDataSetChanged();
        }

        @UiThread
        public void addItems(List<Book> items) {
            int oldCount = mItems.size();
            mItems.addAll(items);
            // The new rows start at the old size. For example, 3 items plus 2 new ones gives
            // notifyItemRangeInserted(3, 2).
            notifyItemRangeInserted(oldCount, items.size());
        }

        @UiThread
        public void clearItems() {
            // Like addItem, this does not notify the adapter.
            mItems.clear();
        }

        @Override
        public BookViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Not attached to the parent, because the RecyclerView attaches the item view itself.
            ItemOnboardingBookBinding binding = DataBindingUtil.inflate(LayoutInflater.from(
                    parent.getContext()), R.layout.item_onboarding_book, parent, false);
            return new BookViewholder(binding.getRoot(), binding, mResponder);
        }

        @Override
        public void onBindViewHolder(final BookViewholder holder, int position) {

            Book book = mItems.get(position);
            // The holder keeps this position for its click listeners.
            holder.bind(book, position);
        }

        @Override
        public int getItemCount() {
            // The null check is needed because onResume can replace mItems with whatever list the
            // service returned.
            return (null != mItems ? mItems.size() : 0);
        }

        public class BookViewholder extends RecyclerView.ViewHolder {

            private ImageView bookImage;
            private TextView title;
            private TextView titleText;
            private TextView authors;
            private Toolbar mToolbar;
            private Button mAddToListButton;
            private Integer position;
            private WeakReference<EmptyFeedOnboardingFragment> mResponder;
            private final ItemOnboardingBookBinding binding;

            public BookViewholder(View itemView, ItemOnboardingBookBinding binding, WeakReference<EmptyFeedOnboardingFragment> responder) {
                super(itemView);

                mResponder = responder;
                this.binding = binding;
                this.authors = (TextView) itemView.findViewById(R.id.author_name_text_view);

                this.mToolbar = (Toolbar) itemView.findViewById(R.id.book_toolbar);
                // INVISIBLE hides the toolbar but keeps its space in the card layout.
                mToolbar.setVisibility(View.INVISIBLE);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The item view and its add button both report through didClickOnView. The
                        // view passed in tells that method which one was tapped.
                        mResponder.get().didClickOnView(view, position, BookViewholder.this);
                    }
                });

                this.mAddToListButton = (Button)itemView.findViewById(R.id.add_to_list_button);
                mAddToListButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mResponder.get().didClickOnView(view, position, BookViewholder.this);
                    }
                });
            }

            @UiThread
            public void bind(final Book book, Integer position) {
                binding.setBook(book);
                this.position = position;

                // Turns the author names into links with this fragment as the click target, so a
                // tap reaches onPartClicked.
                TextViewSpanFactory.makeAuthorLinks(mResponder.get(), book.getAuthorsStringWithoutBy(), this.authors);
            }
        }
    }

    /**
     * Works like BookListAdapter but holds users, and it has no removeItem.
     */
    public static class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserViewHolder> {

        private final View empty;
        private List<User> mItems = new ArrayList<>();
        private WeakReference<EmptyFeedOnboardingFragment> mResponder;
        TextView noActivityTextView;
        ProgressView mProgressView;

        public UserListAdapter(View content, WeakReference<EmptyFeedOnboardingFragment> fragment,
                               TextView text, ProgressView progressView) {
            empty = content;
            mResponder = fragment;
            noActivityTextView = text;
            mProgressView = progressView;
        }

        public static void expandTouchArea(final View bigView, final View smallView, final int extraPadding) {
            bigView.post(new Runnable() {
                public void run() {
                    Rect rect = new Rect();
                    smallView.getHitRect(rect);
                    rect.top -= extraPadding;
                    rect.left -= extraPadding;
                    rect.right += extraPadding;
                    rect.bottom += extraPadding;
                    bigView.setTouchDelegate(new TouchDelegate(rect, smallView));
                }
            });
        }

        @UiThread
        public void addItem(User item) {
            mItems.add(item);
        }

        @UiThread
        public User getItem(int position) {
            return mItems.get(position);
        }

        @UiThread
        public void addItems(List<User> items) {
            int oldCount = mItems.size();
            mItems.addAll(items);
            // Notifies only the newly appended range, starting at the old size.
            notifyItemRangeInserted(oldCount, items.size());
        }

        @UiThread
        public void clearItems() {
            mItems.clear();
        }

        @Override
        public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemOnboardingUserBinding binding = DataBindingUtil.inflate(LayoutInflater.from(
                    parent.getContext()), R.layout.item_onboarding_user, parent, false);
            return new UserViewHolder(binding.getRoot(), binding, mResponder);
        }


        @Override
        public void onBindViewHolder(final UserViewHolder holder, int position) {
            User user = mItems.get(position);
            holder.bind(user, position);
        }

        @Override
        public int getItemCount() {
            return (null != mItems ? mItems.size() : 0);
        }

        public class UserViewHolder extends RecyclerView.ViewHolder {

            private ImageView bookImage;
            private TextView title;
            private TextView titleText;
            private Button mFollowButton;
            private Toolbar mToolbar;
            private Integer position;
            private WeakReference<EmptyFeedOnboardingFragment> mResponder;
            private User mCurrentUser;
            private final ItemOnboardingUserBinding binding;

            public UserViewHolder(View itemView, ItemOnboardingUserBinding binding,
                                  WeakReference<EmptyFeedOnboardingFragment> responder) {
                super(itemView);

                mResponder = responder;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mResponder.get().didClickOnView(view, position, UserViewHolder.this);
                    }
                });

                mFollowButton = (Button) itemView.findViewById(R.id.follow_button);
                mFollowButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mResponder.get().didClickOnView(view, position, UserViewHolder.this);
                        // The row flips at once, without waiting for the server. A null or 0 flag
                        // becomes 1 with the button showing Following, pressed and selected. Any
                        // other value becomes 0 with the button showing Follow.
                        if(mCurrentUser.getIsFollowing() == null || mCurrentUser.getIsFollowing().intValue() == 0) {

                            mCurrentUser.setIsFollowing(1);
                            mFollowButton.setText("Following");
                            mFollowButton.setPressed(true);
                            mFollowButton.setSelected(true);
                        } else {

                            mCurrentUser.setIsFollowing(0);
                            mFollowButton.setText("Follow");
                            mFollowButton.setPressed(false);
                            mFollowButton.setSelected(false);
                        }
                    }
                });
                this.binding = binding;
            }

            @UiThread
            public void bind(final User user, Integer position) {
                binding.setUser(user);
                this.position = position;
                // The holder keeps the same User object the adapter holds. Flips made here and
                // rollbacks made by the fragment both change that object, and notifyItemChanged
                // then calls bind again.
                mCurrentUser = user;

                // Only a value equal to Integer 1 shows Following. Null or any other value shows
                // Follow.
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
