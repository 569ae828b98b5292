/*
 * Keeps an in-memory list of books and shows each one as a grid cell of a RecyclerView, inflated
 * through data binding. BookListFragment fills the list with addItems, refreshWithBooks or
 * clearItems. Binding the fourth-from-last row asks that fragment for the next page, so scrolling
 * drives paging. Drag and swipe callbacks reorder or drop entries in the same list. The adapter
 * and every view holder share one weak reference to the fragment, which receives row clicks and is
 * also handed to TextViewSpanFactory for author names.
 */
package com.lanvalia.readfeed.Profile;

import android.databinding.DataBindingUtil;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanvalia.readfeed.Entities.Book;
import com.lanvalia.readfeed.MyBooks.ItemTouchHelperAdapter;
import com.lanvalia.readfeed.R;
import com.lanvalia.readfeed.Utilities.TextViewSpanFactory;
import com.lanvalia.readfeed.databinding.ItemGridMybooksBinding;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.BookViewholder> implements ItemTouchHelperAdapter {

    /**
     * Backing list for every row, indexed by adapter position. It is package-visible so
     * BookListFragment can read it for its empty check and its click lookup.
     */
    List<Book> mBooks = new ArrayList<Book>();
    /**
     * View meant to show when there are no rows; only dataSetChanged changes its visibility.
     */
    private final View empty;
    /**
     * Weak, so the adapter does not keep the fragment alive; get() returns null once the fragment
     * is collected.
     */
    private WeakReference<BookListFragment> mResponder;


    public BookListAdapter(View emptyView, WeakReference<BookListFragment> fragment) {  this.empty = emptyView;
        mResponder = fragment;
    }

    @Override
    public void onItemDismiss(int position) {
        // Removes the swiped row; notifyItemRemoved animates just that row instead of rebinding
        // all of them.
        mBooks.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Moves the book one step at a time with adjacent swaps, so the items in between shift by
        // one, as notifyItemMoved reports. For example, moving from 1 to 3 swaps (1,2) then (2,3),
        // and A,B,C,D becomes A,C,D,B.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mBooks, i, i + 1);
            }
        } else {
            // Moving upward mirrors this: from 3 to 1 swaps (3,2) then (2,1), and A,B,C,D becomes
            // A,D,B,C.
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mBooks, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onFinishedMoving(int fromPosition, int toPosition) { }

    @Override
    public void onDroppedItem(int toPosition) { }

    @Override
    public void onSelectedItem(int startPosition) { }

    @UiThread
    public void addItems(List<Book> books) {
        // The size is taken before appending, so the inserted range starts right after the old
        // last row. For example, 10 books plus a page of 5 notifies positions 10 to 14. A null
        // page is ignored.
        int count = mBooks.size();
        if (books != null && mBooks != null) {
            mBooks.addAll(books);
            notifyItemRangeInserted(count, books.size());
        }
    }

    @UiThread
    public void refreshWithBooks(List<Book> books) {
        // Replaces the whole list and rebinds every row, whereas addItems notifies only the
        // appended range.
        mBooks.clear();
        mBooks.addAll(books);
        notifyDataSetChanged();
    }

    @UiThread
    public void clearItems() {
        mBooks.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mBooks.size();
    }

    private void dataSetChanged() {
        notifyDataSetChanged();
        empty.setVisibility(getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public BookViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The binding is kept in the holder, so bind can set the book without looking views up
        // again.
        ItemGridMybooksBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_grid_mybooks, parent, false);
        return new BookViewholder(binding.getRoot(), binding, mResponder);
    }

    @Override
    public void onBindViewHolder(BookViewholder holder, int position) {
        // Requests the next page when the fourth-from-last row binds, so more books arrive before
        // the user reaches the end; with 20 books this fires at position 16. The fragment's
        // page-info check decides whether a request actually goes out.
        if (position == mBooks.size() - 4) {
            mResponder.get().loadNextPage();
        }

        Book book = mBooks.get(position);
        holder.bind(book, position);
    }

    /**
     * One grid cell. Its toolbar, rating bar and rate prompt are hidden because this list only
     * displays books.
     */
    public class BookViewholder extends RecyclerView.ViewHolder {

        private WeakReference<BookListFragment> mResponder;
        private final ItemGridMybooksBinding binding;
        /**
         * Set by bind. The click listeners below report getAdapterPosition instead, since a moved
         * row is not bound again.
         */
        private Integer position;
        private ImageView bookImage;
        private TextView title;
        private TextView titleText;
        private TextView authors;
        private RatingBar mRatingBar;
        private TextView rateThisBookTextView;
        private Toolbar mToolbar;

        public BookViewholder(View view, ItemGridMybooksBinding binding,WeakReference<BookListFragment> responder) {
            super(view);

            mResponder = responder;
            this.binding = binding;
            authors = (TextView) view.findViewById(R.id.author_name_text_view);
            mToolbar = (Toolbar)view.findViewById(R.id.book_toolbar);
            rateThisBookTextView = (TextView)view.findViewById(R.id.rate_this_book);
            // make them invisible when List it's used on the profile.
            mToolbar.setVisibility(View.INVISIBLE);
            rateThisBookTextView.setVisibility(View.GONE);
            mRatingBar = (RatingBar)view.findViewById(R.id.your_rating_bar);
            mRatingBar.setVisibility(View.GONE);

                // When the item view is clicked, forward to the responder
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mResponder.get().didClickOnView(view, getAdapterPosition());
                }
            });

            rateThisBookTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mResponder.get().didClickOnView(v, getAdapterPosition());
                }
            });
        }

        @UiThread
        public void bind(Book book, Integer currentPosition) {
            // Setting the book on the binding fills the bound fields. The author names are then
            // made into spans, with the fragment passed along.
            binding.setBook(book);
            position = currentPosition;
            TextViewSpanFactory.makeAuthorLinks(mResponder.get(), book.getAuthorsStringWithoutBy(), authors);
        }
    }
}
