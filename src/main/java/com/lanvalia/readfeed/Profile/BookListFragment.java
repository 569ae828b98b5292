/*
 * Shows the books of one BookList in a three-column grid and loads them page by page from
 * BookListService. mBooksMeta holds the page info from the last successful load. When it is null,
 * the next request is a first-page load that clears the adapter. Once it is set, hasNextPage
 * decides whether another request goes out. The adapter calls loadNextPage near the end of the
 * list, onResume loads when the adapter is empty, and onStop resets mBooksMeta. Tapping a book
 * opens its details, and a clicked text part is sent to the search screen as an author name.
 */
package com.lanvalia.readfeed.Profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lanvalia.readfeed.Base.BaseFragment;
import com.lanvalia.readfeed.BookDetails.BookDetailsActivity;
import com.lanvalia.readfeed.Entities.Book;
import com.lanvalia.readfeed.Entities.BookList;
import com.lanvalia.readfeed.MyBooks.BookListService;
import com.lanvalia.readfeed.MyBooks.MyBooksItemDecoration;
import com.lanvalia.readfeed.R;
import com.lanvalia.readfeed.Search.SearchResultsActivity;
import com.lanvalia.readfeed.Utilities.MetaObject;
import com.lanvalia.readfeed.Utilities.PartClickListener;
import com.lanvalia.readfeed.Utilities.ServiceCallback;
import com.lanvalia.readfeed.Utilities.ViewHolderResponder;

import java.lang.ref.WeakReference;
import java.util.List;

public class BookListFragment extends BaseFragment implements ViewHolderResponder, PartClickListener {


    RecyclerView mRecyclerView;

    /**
     * Static, so every instance of this fragment shares the flag. It is set while a request is out
     * and cleared in the callback.
     */
    static Boolean loadingBooks = false;

    private BookListAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    View emptyView;
    /**
     * Holds only the most recent page received; the adapter holds the accumulated books.
     */
    List<Book> mCurrentBooks;
    /**
     * Paging info from the service. It is null before the first load and after onStop.
     */
    private MetaObject mBooksMeta;
    /**
     * The list whose books are shown; it is restored from saved state in onActivityCreated.
     */
    public BookList mBookList = null;

    public void loadNextPage() {
        // load next page of user's books
        if (mBookList != null) {
            loadMyBooksFromBookList(mBookList);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_book_list, container, false);
        ButterKnife.bind(this, rootView);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.book_list_recycler_view);
        mLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Passed weakly, so the adapter and its holders do not keep the fragment alive.
        mAdapter = new BookListAdapter(emptyView, new WeakReference<BookListFragment>(this));
        mRecyclerView.setAdapter(mAdapter);
        // Tells the RecyclerView that content changes never change its own size, so it can skip
        // full layout passes.
        mRecyclerView.setHasFixedSize(true);

        MyBooksItemDecoration decoration = new MyBooksItemDecoration(5);
        mRecyclerView.addItemDecoration(decoration);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mAdapter != null) {
            // Loads only when nothing is shown, so coming back to a filled grid does not fetch
            // again.
            if (mAdapter.mBooks.size() == 0) {
                loadMyBooksFromBookList(mBookList);
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keeps the list across recreation; onActivityCreated reads it back under the same key.
        outState.putSerializable("current_book_list", mBookList);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            mBookList = (BookList)savedInstanceState.getSerializable("current_book_list");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the page info makes the next load a first-page load, so the adapter is cleared
        // before the new books are added.
        mBooksMeta = null;
    }

    @UiThread
    private void loadMyBooksFromBookList(BookList bookList) {
        // With no page info yet, a request always goes out; after that, only while more pages are
        // reported.
        if (mBooksMeta == null || mBooksMeta.hasNextPage()) {
            loadingBooks = true;
            BookListService.getInstance(getActivity().getCacheDir()).getBooksInList(mBookList, mBooksMeta, new ServiceCallback<List<Book>>() {
                @Override
                @UiThread
                public void finishedLoading(List<Book> books, com.lanvalia.readfeed.Utilities.Error error, MetaObject metaInfo) {
                    loadingBooks = false;
                    // A failed load shows its error and keeps the books and page info as they were.
                    if (error != null) {
                        showDialog("Error", error.getMessage());
                        return;
                    }
                    // on the first page, clear out the previous books
                    if (mBooksMeta == null) {
                        mAdapter.clearItems();
                    }
                    mCurrentBooks = books;
                    mAdapter.addItems(books);
                    // The meta is stored after the books are added, so the clear above runs only
                    // for the response that follows a null meta.
                    mBooksMeta = metaInfo;
                }
            });

        }
    }

    // Mark - ViewHolderResponder
    @Override
    public void didClickOnView(View view, int position) {
        Intent intent = new Intent(getActivity(), BookDetailsActivity.class);
        // The position comes from getAdapterPosition in the view holder and indexes the adapter's
        // list directly.
        Book book = mAdapter.mBooks.get(position);
        intent.putExtra("com.readfeed.readfeed.Entities.Book", book);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    @Override
    public void didLongClickOnView(View view, int position) { }

    @Override
    public void onPartClicked(String part) {
        // isAdded skips clicks that arrive while the fragment is detached, when getActivity would
        // return null.
        if (isAdded()) {
            Intent intent = new Intent(getActivity(), SearchResultsActivity.class);
            intent.putExtra("com.readfeed.readfeed.Entities.Author.name", part);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        }
    }
}
