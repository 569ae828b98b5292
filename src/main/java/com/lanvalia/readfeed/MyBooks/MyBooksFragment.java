/*
 * Shows the user's book lists in a toolbar spinner and the books of the selected list in a
 * three-column grid that pages through results. A refresh goes from
 * loadAllBookListsAndCurrentBooks to the spinner adapter, then to loadMyBooksFromBookList, and a
 * spinner selection goes straight to that loader. The loader is gated by the static loadingBooks
 * flag and by mBooksMeta, where null means "fetch the first page and replace the grid". The
 * selected list index is kept in the default shared preferences: it is written on pause and on
 * user selections, and read back in onActivityCreated. Grid item actions such as rating, progress,
 * move, delete, buy, share and posts arrive through the implemented interfaces as positions into
 * mAdapter.mBooks.
 */
package com.lanvalia.readfeed.MyBooks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.UiThread;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnykov.fab.FloatingActionButton;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.lanvalia.readfeed.Base.BaseFragment;
import com.lanvalia.readfeed.Base.StateListDrawableWithTint;
import com.lanvalia.readfeed.BookDetails.BookDetailsActivity;
import com.lanvalia.readfeed.BookDetails.BooklistMover;
import com.lanvalia.readfeed.BookDetails.BooklistMoverFragment;
import com.lanvalia.readfeed.BookDetails.BooksService;
import com.lanvalia.readfeed.BookDetails.BuyBookFragment;
import com.lanvalia.readfeed.Entities.Book;
import com.lanvalia.readfeed.Entities.BookList;
import com.lanvalia.readfeed.Feed.ActionPickerAdapter;
import com.lanvalia.readfeed.MainActivity;
import com.lanvalia.readfeed.Posts.CreatePostActivity;
import com.lanvalia.readfeed.R;
import com.lanvalia.readfeed.Ratings.RatingFragment;
import com.lanvalia.readfeed.Ratings.RatingsActionPerformer;
import com.lanvalia.readfeed.Search.SearchResultsActivity;
import com.lanvalia.readfeed.Utilities.Error;
import com.lanvalia.readfeed.Utilities.MetaObject;
import com.lanvalia.readfeed.Utilities.PartClickListener;
import com.lanvalia.readfeed.Utilities.ServiceCallback;
import com.lanvalia.readfeed.Utilities.ViewHolderResponder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyBooksFragment extends BaseFragment implements ViewHolderResponder, MyBooksActionPerformer, BookOptionHandler, BooklistMover, RatingsActionPerformer, PartClickListener {

    /**
     * Key under which the selected list index is kept in the default shared preferences.
     */
    static String SELECTED_INDEX_KEY = "selectedIndex";
    /**
     * Static, so one flag is shared by every instance of this fragment; it is true while a page
     * request is outstanding, and loadMyBooksFromBookList does nothing while it is set.
     */
    static Boolean loadingBooks = false;
    /**
     * Separate preference file checked in onResume for a one-shot refresh request; the selected
     * index lives in the default preferences instead.
     */
    static String READFEED_PREFERENCES = "ReadfeedPreferences";
    /**
     * Position in the spinner adapter's items of the list being shown; onActivityCreated replaces
     * this 0 with the saved value.
     */
    public Integer mSelectedListIndex = 0;

    /**
     * The book the rating dialog acts on, handed out by getCurrentBookToRate and matched by id in
     * refreshRatedItem.
     */
    public Book mCurrentBookToRate = null;
    android.support.design.widget.FloatingActionButton mFloatingActionButton;
    @Bind(R.id.search_button)
    Button mSearchButton;
    @Bind(R.id.feed_empty_view)
    View emptyView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.toolbar_spinner)
    Spinner mSpinner;
    @Bind(R.id.fab)
    FloatingActionButton fab;
    @Bind(R.id.progress_overlay)
    FrameLayout mProgressOverlay;
    /**
     * Found by id in onCreateView rather than bound by ButterKnife.
     */
    RecyclerView myBooksRecyclerView;
    /**
     * Paging state of the last page loaded for mCurrentBookList; null makes the next load fetch
     * the first page, show the overlay and replace the grid.
     */
    private MetaObject mBooksMeta;
    /**
     * The list whose books are shown or loading; the load callback compares it by reference to
     * detect a list switch.
     */
    private BookList mCurrentBookList = null;
    /**
     * While false, a spinner selection event loads the saved index instead of the event's
     * position; onPause resets it so the same holds on return.
     */
    private Boolean firstSelectionOccured = false;
    private BookListSpinnerAdapter mSpinnerAdapter;
    /**
     * The book the progress dialog and the booklist mover act on.
     */
    private Book mCurrentBook;
    private DialogPlus actionDialog;
    /**
     * The first successful page only sets this; later successful pages call
     * showMyBooksIfNecessary.
     */
    private Boolean firstBookLoadOccurred = false;
    private int mCurrentRatingPosition;
    public MyBooksAdapter mAdapter;


    /**
     * Public way to ask for the next page; it does nothing before a list is chosen, while a load
     * runs, or once mBooksMeta reports no next page.
     */
    public void loadNextPage() {

        if (mCurrentBookList != null) {

            loadMyBooksFromBookList(mCurrentBookList);
        }
    }

    @UiThread
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view.
        View rootView = inflater.inflate(R.layout.fragment_my_books, container, false);

        // Must come before the bound fields (spinner, fab, empty view, overlay) are used below.
        ButterKnife.bind(this, rootView);

        myBooksRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_books_recycler_view);

        myBooksRecyclerView.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 3));

        myBooksRecyclerView.setHasFixedSize(false);

        MyBooksItemDecoration decoration = new MyBooksItemDecoration(5);

        myBooksRecyclerView.addItemDecoration(decoration);

        mSpinnerAdapter = new BookListSpinnerAdapter(new WeakReference<>((AppCompatActivity) getActivity()));

        mSpinner.setAdapter(mSpinnerAdapter);

        // The adapter gets the empty view and only a weak reference to this fragment, so the
        // adapter does not keep the fragment reachable.
        mAdapter = new MyBooksAdapter(emptyView, new WeakReference<>(this));

        myBooksRecyclerView.setAdapter(mAdapter);

        // Lets the floating button react to the grid's scrolling.
        fab.attachToRecyclerView(myBooksRecyclerView);

        // Touch gestures on grid items are routed through this callback to mAdapter.
        android.support.v7.widget.helper.ItemTouchHelper.Callback callback =
                new SimpleItemTouchHelperCallback(mAdapter);

        android.support.v7.widget.helper.ItemTouchHelper mItemTouchHelper =
                new android.support.v7.widget.helper.ItemTouchHelper(callback);

        mItemTouchHelper.attachToRecyclerView(myBooksRecyclerView);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.readfeedorange, R.color.linkedingray, R.color.readfeedorange);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull indicator stops at once, and the progress overlay shown by the reload
                // stands in for it.
                mSwipeRefreshLayout.setRefreshing(false);
                loadAllBookListsAndCurrentBooks();
            }
        });

        setupActionDialog();

        setupSpinner();

        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearch();
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Another screen can set should_refresh_my_books; the grid then reloads from its first
        // page. The flag is removed even when no list is chosen yet, so it acts at most once.
        SharedPreferences preferences = getActivity().getSharedPreferences(READFEED_PREFERENCES, Context.MODE_PRIVATE);
        if (preferences.getBoolean("should_refresh_my_books", false)) {
            if (mCurrentBookList != null) {
                mBooksMeta = null;
                loadMyBooksFromBookList(mCurrentBookList);
            }
            preferences.edit().remove("should_refresh_my_books").commit();
        }
    }

    @UiThread
    @Override
    public void onPause() {
        super.onPause();
        // Resetting this makes the first spinner event after returning apply the saved index
        // rather than the event's position.
        firstBookLoadOccurred = false;
        firstSelectionOccured = false;
        saveSelection(mSelectedListIndex);
    }

    /**
     * Sets the item-selected listener and the tinted background of the book list spinner
     */

    public void setupSpinner() {

        // mSpinner is null until ButterKnife has bound the views, so calls made before
        // onCreateView only skip the setup.
        if (mSpinner != null) {
            mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @UiThread
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                    //Need to wait for booklist items to load before doing anything

                    if (mSpinnerAdapter.mItems.size() != 0) {

                        // The last spinner item opens list creation; for example, with four items,
                        // position 3 opens the dialog and resets the spinner to the current list.
                        if (position == mSpinnerAdapter.mItems.size() - 1) {

                            showCreateListDialog();

                            // The list shown stays selected and saved until a new one is created.
                            if (mSpinner != null) {
                                mSpinner.setSelection(mSelectedListIndex);
                            }
                            return;
                        } else {

                            if (mSpinnerAdapter.mItems.size() > 0) {
                                mBooksMeta = null;

                                //Ensures launch will honor saved selection instead of default selection

                                if (firstSelectionOccured) {
                                    mSelectedListIndex = position;
                                    saveSelection(mSelectedListIndex);
                                }

                                // Reads mSelectedListIndex, not position. On the first event after
                                // launch the spinner may report 0 while the saved index is, say,
                                // 2, and list 2 is loaded; after that both values match.
                                BookList list = mSpinnerAdapter.mItems.get(mSelectedListIndex);

                                // Set before loading so that, if another load is running, its
                                // callback sees the change and restarts with this list.
                                mCurrentBookList = list;

                                loadMyBooksFromBookList(list);

                                firstSelectionOccured = true;

                            }

                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Wraps the spinner background in a drawable tinted by the spinners color state list.
            mSpinner.setBackgroundDrawable(new StateListDrawableWithTint(getResources().getDrawable(R.drawable.spinner_background),
                    getResources().getColorStateList(R.color.spinners), PorterDuff.Mode.SRC_ATOP));
        }
    }

    @UiThread
    public void loadAllBookListsAndCurrentBooks() {
        // Clearing the paging state makes the load that follows start at the first page.
        mBooksMeta = null;
        animateView(mProgressOverlay, View.VISIBLE, 0.4f, 200);
        loadAllBookLists(new ServiceCallback<List<BookList>>() {
            @UiThread
            @Override
            public void finishedLoading(List<BookList> bookLists, final Error error, final MetaObject metaInfo) {

                animateView(mProgressOverlay, View.GONE, 0.4f, 200);
                if (error == null) {
                    // The listener is only (re)installed when the lists loaded without error.
                    setupSpinner();
                }

                // The spinner is refilled with the new lists and set to the saved index, which may
                // fire the selection listener and start a load.
                if (mSpinnerAdapter != null) {
                    mSpinnerAdapter.clear();

                    mSpinnerAdapter.addItems(bookLists);

                    if (mSpinner != null) {
                        mSpinner.setSelection(mSelectedListIndex);
                    }

                }

                if (bookLists != null) {

                    // Keeps the saved index in range: for example, a saved 5 with three lists
                    // becomes 0, which is saved and selected.
                    if (mSelectedListIndex >= bookLists.size()) {
                        mSelectedListIndex = 0;
                        saveSelection(mSelectedListIndex);
                        if (mSpinner != null) {
                            mSpinner.setSelection(mSelectedListIndex);
                        }
                    }
                }


                // Loads the selected list directly rather than waiting for a spinner event; a load
                // requested by that event meanwhile is skipped by the loadingBooks guard.
                if (bookLists != null && bookLists.size() > 0) {
                    mBooksMeta = null;

                    loadMyBooksFromBookList(bookLists.get(mSelectedListIndex));

                }
            }
        });
    }

    @UiThread
    private void loadMyBooksFromBookList(final BookList bookList) {

        // Skips when a load is running, or when a previous page exists and has no next page. With
        // mBooksMeta null the first page is always requested.
        if (!loadingBooks && !(mBooksMeta != null && !mBooksMeta.hasNextPage())) {

            if (!firstSelectionOccured) {
                firstSelectionOccured = true;
            }

            mCurrentBookList = bookList;

            // Only the first page shows the overlay; later pages load without it.
            if (mBooksMeta == null) {
                animateView(mProgressOverlay, View.VISIBLE, 0.4f, 200);
            }

            loadingBooks = true;

            // The service gets the cache directory while the fragment is attached, null otherwise.
            BookListService.getInstance(getActivity() != null ? getActivity().getCacheDir() : null).getBooksInList(bookList, mBooksMeta, new ServiceCallback<List<Book>>() {
                @UiThread
                @Override
                public void finishedLoading(List<Book> books, final Error error, final MetaObject metaInfo) {

                    // Cleared before the restart below so that the restart passes the guard.
                    loadingBooks = false;

                    // Another list was picked while this one loaded: its load was skipped, so it
                    // starts now and this answer is dropped.
                    if (bookList != mCurrentBookList) {
                        loadMyBooksFromBookList(mCurrentBookList);
                        return;
                    }

                    animateView(mProgressOverlay, View.GONE, 0.4f, 200);
                    // A reply with no books, no error and no meta is ignored, leaving the grid and
                    // paging state unchanged.
                    if (books != null || error != null || metaInfo != null) {

                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                        if (books != null && books.size() > 0) {

                            // Sets a flag on the shared BooksService instance once any list has
                            // shown books.
                            BooksService.getInstance().showedSomeBooksOnce = true;

                            // A first page replaces the grid; later pages append to it.
                            if (mBooksMeta == null) {
                                mAdapter.clearItems();
                                mAdapter.notifyDataSetChanged();
                            }


                            mAdapter.addItems(books);

                            myBooksRecyclerView.setVisibility(View.VISIBLE);

                            emptyView.setVisibility(View.GONE);

                            if (firstBookLoadOccurred) {
                                showMyBooksIfNecessary();
                            } else {
                                firstBookLoadOccurred = true;
                            }
                        } else {
                            // An empty or failed first page clears the grid; a later page keeps
                            // the books already shown, unchanged, so no row is bound again to ask
                            // for that page at once. An empty grid switches to the empty view.
                            if (mBooksMeta == null) {
                                mAdapter.clearItems();
                                mAdapter.notifyDataSetChanged();
                            }
                            if (mAdapter.getItemCount() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                myBooksRecyclerView.setVisibility(View.GONE);
                            }
                        }
                        // The meta of a page is kept, so the next call asks for the page after
                        // it; a failed load's meta carries no paging and is not kept.
                        if (metaInfo != null && error == null) {
                            mBooksMeta = metaInfo;
                        }
                    }
                }
            });
        }
    }


    /**
     * Forwards the service's list result unchanged; getActivity must be non-null here.
     */
    @UiThread
    private void loadAllBookLists(final ServiceCallback<List<BookList>> cb) {
        BookListService.getInstance(getActivity().getCacheDir()).getAllBooklists(new ServiceCallback<List<BookList>>() {
            @UiThread
            @Override
            public void finishedLoading(final List<BookList> bookLists, Error error, final MetaObject metaInfo) {
                cb.finishedLoading(bookLists, error, metaInfo);

            }

        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restores the saved list index after the view exists, before any list load uses it.
        mSelectedListIndex = getSelectedIndex();
    }

    @UiThread
    @Override
    public void createBookList(String listName) {
        // Only the name is set locally; the callback receives the list returned by the service.
        BookList newList = new BookList();
        newList.setName(listName);
        BookListService.getInstance(getActivity().getCacheDir()).createBookList(newList, new ServiceCallback<BookList>() {
            @Override
            public void finishedLoading(BookList bookList, final Error error, final MetaObject metaInfo) {

                mSpinnerAdapter.addItem(bookList);

                // Selects the second-to-last item, just before the final create entry: for
                // example, five items give index 3. The index is saved only if the resulting
                // selection event runs with firstSelectionOccured true.
                mSelectedListIndex = mSpinnerAdapter.mItems.size() - 2;


                if (mSpinner != null) {
                    mSpinner.setSelection(mSelectedListIndex);
                }

                if (bookList != null) {
                    showToast(bookList.getName() + " " + "created.");
                }
                // A new list has no books, so the grid is cleared and the empty view shown without
                // a request.
                emptyView.setVisibility(View.VISIBLE);
                myBooksRecyclerView.setVisibility(View.GONE);
                mAdapter.clearItems();
                mAdapter.notifyDataSetChanged();
                BookListService.getInstance(getActivity().getCacheDir()).getAllBooklists(new ServiceCallback<List<BookList>>() {
                    @UiThread
                    @Override
                    public void finishedLoading(final List<BookList> bookLists, Error error, final MetaObject metaInfo) {

                    }
                });
            }
        });
    }

    @Override
    public void updateProgress(String type, double percentComplete) {

        // mCurrentBook is set by updateBookProgress before the progress dialog opens; on success
        // the current list reloads from its first page.
        BooksService.getInstance().updateBookProgress(mCurrentBook.getBookId(), type, percentComplete, new ServiceCallback<Void>() {
            @Override
            public void finishedLoading(Void aVoid, Error error, MetaObject metaInfo) {
                if (error == null) {
                    showToast("Progress Updated");
                    mBooksMeta = null;
                    loadMyBooksFromBookList(mCurrentBookList);
                } else {
                    showToast(error.getMessage());
                }
            }
        });
    }

    @UiThread
    private void showCreateListDialog() {

        DialogFragment createListFragment = new CreateListFragment();
        createListFragment.show(getChildFragmentManager(), "Create List Fragment");
        //Force the keyboard to open
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard for the list name as the dialog appears.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

    }

    @Override
    public void didClickOnView(View view, int position) {

        // Both rating controls open the rating dialog for the tapped book; any other view id opens
        // the book's details.
        switch (view.getId()) {

            case R.id.rate_this_book:
                mCurrentBookToRate = mAdapter.getItem(position);
                mCurrentRatingPosition = position;
                showRatingFragment();
                break;


            case R.id.your_rating_bar:
                mCurrentBookToRate = mAdapter.getItem(position);
                mCurrentRatingPosition = position;
                showRatingFragment();
                break;


            default:

                Intent intent = new Intent(getActivity(), BookDetailsActivity.class);

                // Only a non-empty list is checked; position indexes mAdapter.mBooks as given.
                if (mAdapter.mBooks != null && mAdapter.mBooks.size() > 0) {
                    Book book = mAdapter.mBooks.get(position);

                    intent.putExtra("com.readfeed.readfeed.Entities.Book", book);

                    startActivity(intent);

                    getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                }

                break;

        }
    }

    @Override
    public void didLongClickOnView(View view, int position) {
        //NO-OP
    }

    @Override
    public void updateBookProgress(int bookPosition) {
        // Opens the progress dialog only when the position names an existing book.
        if (bookPosition < mAdapter.mBooks.size() && mAdapter.mBooks.size() != 0) {
            Book book = mAdapter.mBooks.get(bookPosition);
            mCurrentBook = book;
            DialogFragment progressUpdateFragment = new ProgressUpdateFragment();
            progressUpdateFragment.show(getChildFragmentManager(), "Progress Update Fragment");
        }
    }

    @Override
    public void recommendBook(int bookPosition) {

        Book book = mAdapter.mBooks.get(bookPosition);

        // Shares the book's recommend text as plain text through the system chooser.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "You should read this book!");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, book.getRecommendDescription());
        startActivity(Intent.createChooser(sharingIntent, "Recommend this book"));

    }

    @Override
    public void moveToBooklists(ArrayList<BookList> bookLists) {

    }

    @Override
    public void moveToList(int position) {

        mCurrentBook = mAdapter.mBooks.get(position);
        // Before any list is chosen, the first of the service's current lists is the source list.
        // Both values are stored on the host, which must be a MainActivity for the cast.
        if (mCurrentBookList == null) {
            mCurrentBookList = BookListService.getInstance(null).getCurrentBooklists().get(0);
        }
        MainActivity activity = (MainActivity) getActivity();
        activity.mCurrentBook = mCurrentBook;
        activity.mCurrentBooklist = mCurrentBookList;

        showBooklistMover();
    }

    private void showBooklistMover() {
        BooklistMoverFragment pickerFragment = new BooklistMoverFragment();
        // Shown with the activity's fragment manager, not this fragment's child manager.
        pickerFragment.show(getActivity().getSupportFragmentManager(), "Move Book List Book List");
    }

    @Override
    public void deleteBook(final int bookPosition) {
        if (mAdapter != null && mAdapter.mBooks != null && mAdapter.mBooks.size() > 0) {
            final Book book = mAdapter.mBooks.get(bookPosition);

            BookListService.getInstance(null).deleteBookFromBookList(book, mCurrentBookList, new ServiceCallback<BookList>() {
                @Override
                public void finishedLoading(BookList bookList, Error error, MetaObject metaInfo) {
                    if (error == null) {
                        showToast(book.getTitle() + " was deleted from your list");
                        // A successful delete reloads both the lists and the current books, so the
                        // spinner and grid reflect the change.
                        loadAllBookListsAndCurrentBooks();
                    }
                }
            });
        }

    }

    @Override
    public void buyBook(int bookPosition) {
        if (bookPosition < mAdapter.mBooks.size() && mAdapter.mBooks.size() != 0) {
            Book currentBook = mAdapter.mBooks.get(bookPosition);
            if (currentBook != null) {
                // Fetches the full book first; a null result, as on failure, opens no buy dialog.
                BooksService.getInstance().getBook(currentBook, new ServiceCallback<Book>() {
                    @Override
                    public void finishedLoading(Book book, Error error, MetaObject metaInfo) {

                        if (book != null) {
                            DialogFragment buyFragment = BuyBookFragment.create(book);

                            buyFragment.show(getChildFragmentManager(), "Buy Book Fragment");
                        }
                    }
                });

            }
        }


    }

    @Override
    public void askQuestion(int bookPosition) {
        Intent intent = new Intent(getActivity(), CreatePostActivity.class);

        Book book = mAdapter.mBooks.get(bookPosition);

        intent.putExtra("com.readfeed.readfeed.Entities.Book", book);

        // The postType extra tells the post screen which kind to create; startDiscussion and
        // leaveReview pass Discussion and Review the same way.
        intent.putExtra("com.readfeed.readfeed.postType", "Question");


        startActivity(intent);

        getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    @Override
    public void startDiscussion(int bookPosition) {
        Intent intent = new Intent(getActivity(), CreatePostActivity.class);

        Book book = mAdapter.mBooks.get(bookPosition);

        intent.putExtra("com.readfeed.readfeed.Entities.Book", book);

        intent.putExtra("com.readfeed.readfeed.postType", "Discussion");


        startActivity(intent);

        getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    @Override
    public void leaveReview(int bookPosition) {
        Intent intent = new Intent(getActivity(), CreatePostActivity.class);

        Book book = mAdapter.mBooks.get(bookPosition);

        intent.putExtra("com.readfeed.readfeed.Entities.Book", book);

        intent.putExtra("com.readfeed.readfeed.postType", "Review");


        startActivity(intent);

        getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    public void showRatingFragment() {

        DialogFragment ratingFragment = new RatingFragment();
        ratingFragment.show(getChildFragmentManager(), "RatingFragment");

    }

    @Override
    public void onPartClicked(String part) {

        if (isAdded()) {
            Intent intent = new Intent(getActivity(), SearchResultsActivity.class);
            intent.putExtra("com.readfeed.readfeed.Entities.Author.name", part);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        }
    }

    @Override
    public Book getCurrentBookToRate() {
        return mCurrentBookToRate;
    }

    @UiThread
    @Override
    public void refreshRatedItem(float rating) {

        // Updates every grid item whose id matches the rated book, comparing Number ids by
        // intValue, and redraws just those rows.
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            Book b = mAdapter.getItem(i);
            if (b.getBookId().intValue() == mCurrentBookToRate.getBookId().intValue()) {
                b.setCurrentUserRating(rating);
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public AppCompatActivity getTheParentActivity() {
        return ((AppCompatActivity) getActivity());
    }

    public Number getCurrentBooklistId() {
        // Gives 0 when no list is chosen yet.
        return (mCurrentBookList != null ? mCurrentBookList.getId() : 0);
    }

    @Override
    public Book getCurrentBook() {
        return mCurrentBook;
    }

    void setupActionDialog() {
        ActionPickerAdapter adapter = new ActionPickerAdapter(getActivity());

        // Converts 12 dp to pixels: at a density of 2.0 that is 24 px at the sides and 48 px top
        // and bottom.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f,
                getResources().getDisplayMetrics());

        actionDialog = DialogPlus.newDialog(getActivity())
                .setContentHolder(new ListHolder())
                .setAdapter(adapter)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        if (isAdded()) {
                            String action = "";
                            // Positions 0 to 2 map to a post type; any other position leaves the
                            // type empty.
                            switch (position) {
                                case 0:
                                    action = "Question";
                                    break;
                                case 1:
                                    action = "Review";
                                    break;
                                case 2:
                                    action = "Discussion";
                                    break;

                            }

                            // Opens search carrying the chosen post type, then closes the dialog.
                            Intent intent = new Intent(getActivity(), SearchResultsActivity.class);
                            intent.putExtra("com.readfeed.readfeed.postType", action);

                            startActivity(intent);
                            dialog.dismiss();
                        }

                    }
                })
                .setExpanded(false)
                .setCancelable(true)
                .setInAnimation(R.anim.dock_bottom_enter)
                .setOutAnimation(R.anim.dock_bottom_exit)
                .setPadding(padding, 2 * padding, padding, 2 * padding)
                .create();
    }

    @OnClick(R.id.fab)
    void showActionDialog() {
        // Skips when the dialog is not built yet or is already showing.
        if (actionDialog != null && !(actionDialog.isShowing())) {
            actionDialog.show();
        }
    }

    /**
     * Hook run on each successful page after the first.
     */
    public void showMyBooksIfNecessary() {
        //NO-OP
    }

    public int getSelectedIndex() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // With nothing saved, the second spinner item is selected.
        int defaultValue = 1;
        int savedSelectedIndex = sharedPref.getInt(SELECTED_INDEX_KEY, defaultValue);
        return savedSelectedIndex;
    }

    public void saveSelection(Integer selectedListIndex) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(SELECTED_INDEX_KEY, selectedListIndex);
        // commit writes synchronously before returning.
        editor.commit();
    }

}
