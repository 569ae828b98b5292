/*
 * Binds a Book to the book_banner layout: it finds the layout's views, keeps the current Book, and
 * on each rebind copies the book's title, readers-count string, rate-book string, rating and image
 * into those views. setBook and invalidateAll only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the object lock. If the book bit (0x1)
 * or the full-refresh bit (0x2) is set, it pushes every value at once. The static inflate and bind
 * methods build an instance from a layout or from a view that is already inflated.
 */
package com.lanvalia.readfeed.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.lanvalia.readfeed.Feed.FeedFragment;
import com.lanvalia.readfeed.R;

public class BookBannerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Views with no binding expression are found by id and placed in slots 6 to 8 of the bindings
     * array; slots 0 to 5 come from the layout's binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.author_name_text_view, 6);
        sViewsWithIds.put(R.id.person_image_view, 7);
        sViewsWithIds.put(R.id.plus_sign, 8);
    }
    // views
    public final android.widget.TextView authorNameTextView;
    public final android.widget.ImageView bookImageView;
    public final android.widget.RelativeLayout feedBanner;
    private final android.widget.TextView readersCountTextView;
    public final android.widget.ImageView personImageView;
    public final android.widget.ImageView plusSign;
    public final android.widget.TextView rateThisBook;
    public final android.support.v7.widget.AppCompatRatingBar ratingbar;
    public final android.widget.TextView titleTextView;
    // variables
    private com.lanvalia.readfeed.Entities.Book mBook;

    public BookBannerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nine slots are expected: the root in 0, the bound views in 1 to 5 and the id-only views
        // in 6 to 8. Each index below must match this layout or the cast fails.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.authorNameTextView = (android.widget.TextView) bindings[6];
        this.bookImageView = (android.widget.ImageView) bindings[1];
        // Tags on the bound views and on the root are reset to null once found; the id-only views
        // at slots 6 to 8 keep their tags.
        this.bookImageView.setTag(null);
        this.feedBanner = (android.widget.RelativeLayout) bindings[0];
        this.feedBanner.setTag(null);
        this.readersCountTextView = (android.widget.TextView) bindings[5];
        this.readersCountTextView.setTag(null);
        this.personImageView = (android.widget.ImageView) bindings[7];
        this.plusSign = (android.widget.ImageView) bindings[8];
        this.rateThisBook = (android.widget.TextView) bindings[3];
        this.rateThisBook.setTag(null);
        this.ratingbar = (android.support.v7.widget.AppCompatRatingBar) bindings[4];
        this.ratingbar.setTag(null);
        this.titleTextView = (android.widget.TextView) bindings[2];
        this.titleTextView.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every view, even if setBook is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, leaving only the full-refresh bit 0x2. That bit passes
                // the 0x3 test in executeBindings just as a book change would.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, book or full refresh, means the views may still show older values.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            switch (variableId) {
                // Id 1 is the only variable this layout accepts; any other id returns false so the
                // caller knows the value was not applied.
                case 1 :
                    setBook((com.lanvalia.readfeed.Entities.Book) variable);
                    break;
                default:
                    variableSet = false;
                    break;
            }
        return variableSet;
    }

    /**
     * Stores the book first, then sets bit 0x1 under the lock and requests a rebind, so the views
     * update on the next pass rather than now. A null book is accepted and clears the bound texts.
     */
    public void setBook(com.lanvalia.readfeed.Entities.Book Book) {
        this.mBook = Book;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public com.lanvalia.readfeed.Entities.Book getBook() {
        return mBook;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags together under the lock, so a setBook arriving mid-pass sets
        // fresh bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String bookTitle = null;
        float bookCurrentrating = 0f;
        java.lang.String bookReaderscountstring = null;
        java.lang.String bookImage = null;
        java.lang.String bookRatebookstring = null;
        // Reads the book once into a local so every view in this pass comes from the same object.
        com.lanvalia.readfeed.Entities.Book book = mBook;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null book every value keeps its default, so the texts become null and the
                // rating 0f. For example, setBook(null) followed by a rebind empties the banner.
                if (book != null) {
                    // read book.title
                    bookTitle = book.getTitle();
                    // read book.readersCountString
                    bookReaderscountstring = book.getReadersCountString();
                    // read book.currentRating
                    bookCurrentrating = book.getCurrentRating();
                    // read book.rateBookString
                    bookRatebookstring = book.getRateBookString();
                    // read book.image
                    bookImage = book.getImage();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // All five views are written together whenever either bit is set, so bit 0x1 alone
            // (book changed) still redraws every one of them.
            FeedFragment.loadImage(this.bookImageView, bookImage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.readersCountTextView, bookReaderscountstring);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.rateThisBook, bookRatebookstring);
            android.databinding.adapters.RatingBarBindingAdapter.setRating(this.ratingbar, bookCurrentrating);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleTextView, bookTitle);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static BookBannerBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static BookBannerBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<BookBannerBinding>inflate(inflater, com.lanvalia.readfeed.R.layout.book_banner, root, attachToRoot, bindingComponent);
    }
    public static BookBannerBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static BookBannerBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, so the root tag check applies. The
        // overload taking a parent hands the attachment to DataBindingUtil instead.
        return bind(inflater.inflate(com.lanvalia.readfeed.R.layout.book_banner, null, false), bindingComponent);
    }
    public static BookBannerBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static BookBannerBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; a view from another layout, or one
        // whose tag was already cleared, throws RuntimeException.
        if (!"layout/book_banner_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BookBannerBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): book
        flag 1 (0x2L): null
    flag mapping end*/
}
