/*
 * Feeds a RecyclerView grid of the user's books and turns drag-and-drop moves into server updates.
 * The touch helper calls onSelectedItem first, which records the dragged book's id. onItemMove
 * then reorders the in-memory list as the item travels, and onFinishedMoving reads the neighbours
 * at the drop position and queues a move through BookListService. Binding a row near the end asks
 * the owning fragment for the next page, which arrives through addItems. Each row's menu, click
 * and rating-bar touches go to that fragment with the row's bound position.
 */
package com.lanvalia.readfeed.MyBooks;

import android.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.UiThread;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanvalia.readfeed.Base.ReadfeedApplication;
import com.lanvalia.readfeed.Entities.Book;
import com.lanvalia.readfeed.R;
import com.lanvalia.readfeed.Utilities.MetaObject;
import com.lanvalia.readfeed.Utilities.ServiceCallback;
import com.lanvalia.readfeed.Utilities.TextViewSpanFactory;
import com.lanvalia.readfeed.databinding.ItemGridMybooksBinding;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyBooksAdapter extends RecyclerView.Adapter<MyBooksAdapter.MyBooksViewHolder>
        implements ItemTouchHelperAdapter {
    /**
     * View shown in place of the grid when dataSetChanged finds no items.
     */
    private final View empty;
    public ArrayList<Book> mBooks = new ArrayList<>();
    private int mPositionFrom;
    private int mPositionTo;
    /**
     * Id of the book picked up by the last onSelectedItem; onFinishedMoving sends it as the moved
     * book.
     */
    private Number mBookId;
    /**
     * Owning fragment, held weakly; it supplies the current list id, the cache directory and
     * paging, and receives all row actions.
     */
    private WeakReference<MyBooksFragment> mResponder;

    public MyBooksAdapter(View emptyView, WeakReference<MyBooksFragment> responder) {
        this.empty = emptyView;
        mResponder = responder;
    }

    /**
     * Widens the tappable area of smallView by extraPadding pixels on each side through a
     * TouchDelegate on its parent bigView. The work is posted so it runs after layout, when
     * getHitRect returns real bounds; with 60, a 48x48 view becomes a 168x168 target.
     */
    public static void expandTouchArea(final View bigView, final View smallView, final int extraPadding) {
        bigView.post(new Runnable() {
            @Override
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

    @Override
    public void onItemDismiss(int position) {
        mBooks.remove(position);
    }

    public Book getItem(int position) {
        return mBooks.get(position);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Swap books
        if (fromPosition < toPosition) {
            // Adjacent swaps carry the item one slot at a time and keep the others in order:
            // moving 1 to 3 swaps (1,2) then (2,3), so the item lands at 3 and the old items 2 and
            // 3 shift to 1 and 2.
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mBooks, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mBooks, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Runs after the drop. The moved book's id comes from onSelectedItem, not from the list, and
     * its neighbours at the new position are sent so the server can place it; at either end one
     * neighbour is null.
     */
    @Override
    public void onFinishedMoving(int fromPosition, int toPosition) {
        mPositionTo = toPosition;

        Number beforeBookId = null;
        Number afterBookId = null;
        // This local copy shadows the field; the request uses the id captured when the drag began.
        Number mBookId = this.mBookId;

        // Work out the surrounding book ids from the data model
        if (mPositionTo == 0) {
            // At the top there is no previous book: a drop at 0 in a list of 5 sends the book now
            // at 1 as beforeBookId.
            afterBookId = null;
            beforeBookId = this.mBooks.get(mPositionTo + 1).getBookId();
        } else if (mPositionTo + 1 >= this.mBooks.size()) {
            // Last slot: with 5 books and a drop at 4, only the book at 3 is sent, as afterBookId.
            beforeBookId = null;
            afterBookId = this.mBooks.get(mPositionTo - 1).getBookId();
        } else {
            // As at the ends: before is the next book, after the previous one.
            beforeBookId = this.mBooks.get(mPositionTo + 1).getBookId();
            afterBookId = this.mBooks.get(mPositionTo - 1).getBookId();
        }

        Number booklistId = this.mResponder.get().getCurrentBooklistId();

        BookListService bookListService = BookListService.getInstance(this.mResponder.get().getActivity().getCacheDir());
        // The move is queued with an empty callback, so its result is not handled here and the
        // local order stays as dragged.
        bookListService.moveBookWithQueue(booklistId, mBookId, beforeBookId, afterBookId, new ServiceCallback<String>() {
            @Override
            public void finishedLoading(String data, com.lanvalia.readfeed.Utilities.Error error,
                    MetaObject metaInfo) {
            }
        });
    }

    @Override
    public void onDroppedItem(int positionTo) {
    }

    @Override
    public void onSelectedItem(int selectedPosition) {
        // Selection on an empty list is ignored and leaves the previous mBookId in place.
        if (mBooks != null && mBooks.size() > 0) {
            mPositionFrom = selectedPosition;
            mBookId = this.mBooks.get(selectedPosition).getBookId();
        }
    }

    @UiThread
    public void addItems(List<Book> books) {
        int prev = this.mBooks.size();
        this.mBooks.addAll(books);
        // Inserts the new range after the existing rows: 20 books plus 10 more notifies 10 items
        // starting at position 20.
        notifyItemRangeInserted(prev, books.size());
    }

    @UiThread
    public void clearItems() {
        mBooks.clear();
    }

    @Override
    public int getItemCount() {
        return this.mBooks.size();
    }

    @UiThread
    private void dataSetChanged() {
        notifyDataSetChanged();
        empty.setVisibility((getItemCount() == 0) ? View.VISIBLE : View.GONE);
    }

    @Override
    public MyBooksViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ItemGridMybooksBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.item_grid_mybooks, parent, false);
        return new MyBooksViewHolder(binding.getRoot(), binding, mResponder);
    }

    @Override
    public void onBindViewHolder(final MyBooksViewHolder holder, int position) {

        // Paging trigger: with 20 books, binding position 16 asks for the next page. Only that
        // exact position fires it, and a list with fewer than 4 books never does.
        if (position == this.mBooks.size() - 4) {
            // Near the end of the list, fetch the next page
            mResponder.get().loadNextPage();
        }

        Book book = mBooks.get(position);

        View op = (View) holder.mToolbar.getParent();
        // Grows the toolbar's touch area by 60 px inside its parent on every bind.
        expandTouchArea(op, holder.mToolbar, 60);

        holder.bind(book, position);
    }

    /**
     * Holds one row's views and forwards its actions to the fragment. Listeners are set once here
     * and read the position field when an event arrives, so a recycled holder reports the position
     * from its latest bind.
     */
    public class MyBooksViewHolder extends RecyclerView.ViewHolder {
        public Toolbar mToolbar;
        private final ItemGridMybooksBinding binding;
        private ImageView bookImage;
        private TextView authors;
        private TextView title;
        private RatingBar mRatingBar;
        private TextView rateThisBookTextView;
        private Integer position;

        private ProgressBar mBookProgressBAr;
        private TextView titleText;

        private WeakReference<MyBooksFragment> mResponder;

        public MyBooksViewHolder(View itemView, ItemGridMybooksBinding binding,
                                 WeakReference<MyBooksFragment> responder) {
            super(itemView);

            mResponder = responder;
            // Set variables
            this.binding = binding;
            authors = (TextView) itemView.findViewById(R.id.author_name_text_view);

            mToolbar = (Toolbar) itemView.findViewById(R.id.book_toolbar);
            mToolbar.inflateMenu(R.menu.menu_book_options);

            new PopupMenu(mResponder.get().getActivity(), mToolbar);


            mBookProgressBAr = (ProgressBar) itemView.findViewById(R.id.book_progress);

            mRatingBar = (RatingBar) itemView.findViewById(R.id.your_rating_bar);
            rateThisBookTextView = (TextView) itemView.findViewById(R.id.rate_this_book);

            // Tints the rating bar's three drawable layers with SRC_ATOP, which keeps each star's
            // shape: layer 2 orange, layer 1 white and layer 0 gray.
            LayerDrawable stars = (LayerDrawable) mRatingBar.getProgressDrawable();
            stars.getDrawable(2).setColorFilter(ReadfeedApplication.getAppContext().getResources().getColor(R.color.readfeedorange), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(1).setColorFilter(ReadfeedApplication.getAppContext().getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(0).setColorFilter(ReadfeedApplication.getAppContext().getResources().getColor(R.color.readfeedstargray), PorterDuff.Mode.SRC_ATOP);

            mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Each matching menu id sends the row position to the fragment, and the click
                    // is always reported as handled.
                    if (item.getItemId() == R.id.menu_update_progress) {
                        mResponder.get().updateBookProgress(position);
                    }
                    if (item.getItemId() == R.id.buy) {
                        mResponder.get().buyBook(position);
                    }
                    if (item.getItemId() == R.id.menu_recommend) {
                        mResponder.get().recommendBook(position);
                    }
                    if (item.getItemId() == R.id.menu_move_to_list) {
                        mResponder.get().moveToList(position);
                    }
                    if (item.getItemId() == R.id.menu_delete) {
                        mResponder.get().deleteBook(position);
                    }
                    if (item.getItemId() == R.id.ask_question) {
                        mResponder.get().askQuestion(position);
                    }
                    if (item.getItemId() == R.id.start_discussion) {
                        mResponder.get().startDiscussion(position);
                    }
                    if (item.getItemId() == R.id.post_a_review) {
                        mResponder.get().leaveReview(position);
                    }
                    return true;
                }

            });

            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mResponder.get().didClickOnView(v, position);
                }
            });
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves the touch unconsumed, so the click listener above
                    // still fires.
                    return false;
                }
            });

            mRatingBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the finger-up event is forwarded as a click. Returning true for every
                    // event keeps the rating bar from changing its own value on touch.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        mResponder.get().didClickOnView(v, position);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Don't listen
                    }
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        // Nothing to do on cancel
                    }
                    return true;
                }
            });
            rateThisBookTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mResponder.get().didClickOnView(v, position);
                }
            });
        }

        @UiThread
        public void bind(Book book, Integer position) {

            this.binding.setBook(book);

            this.position = position;

            TextViewSpanFactory.makeAuthorLinks(mResponder.get(), book.getAuthorsStringWithoutBy(), authors);
        }
    }
}
