/*
 * Fills a search-result row from a Book: title, author visibility, average and count text, readers
 * count, publisher text with its visibility, a rating and an image. setBook stores the book and
 * sets bit 0x1, invalidateAll sets bit 0x2, and executeBindings reapplies every value when either
 * bit is set. Each pass reads the book once into locals and then writes them to the views. A null
 * book therefore gives null texts, a zero rating, a hidden publication date and a visible author
 * view. The static inflate and bind methods build instances from the item_search_result layout.
 */
package com.lanvalia.readfeed.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvalia.readfeed.R;

public class ItemSearchResultBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 8 is found by id instead of by tag. The view in it is exposed but never receives
        // data, and its tag is not cleared.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.person_image_view, 8);
    }
    // views
    public final android.widget.TextView author;
    public final android.widget.TextView avgCountText;
    public final android.widget.TextView itemBookTitle;
    private final android.widget.RelativeLayout mboundView0;
    private final android.widget.TextView mboundView6;
    public final android.widget.ImageView personImageView;
    public final android.widget.TextView publicationDate;
    public final android.support.v7.widget.AppCompatRatingBar ratingbar;
    public final android.widget.ImageView searchResultsBookImage;
    // variables
    private com.lanvalia.readfeed.Entities.Book mBook;

    public ItemSearchResultBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // No observed local fields, so onFieldChange has nothing to handle and returns false.
        super(bindingComponent, root, 0);
        // Nine slots: 0 to 7 are tagged views, and 8 is the id-only image view.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.author = (android.widget.TextView) bindings[3];
        this.author.setTag(null);
        this.avgCountText = (android.widget.TextView) bindings[5];
        this.avgCountText.setTag(null);
        this.itemBookTitle = (android.widget.TextView) bindings[2];
        this.itemBookTitle.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // This private view has no getter. executeBindings writes the readers count string into
        // it.
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.personImageView = (android.widget.ImageView) bindings[8];
        this.publicationDate = (android.widget.TextView) bindings[7];
        this.publicationDate.setTag(null);
        this.ratingbar = (android.support.v7.widget.AppCompatRatingBar) bindings[4];
        this.ratingbar.setTag(null);
        this.searchResultsBookImage = (android.widget.ImageView) bindings[1];
        this.searchResultsBookImage.setTag(null);
        setRootTag(root);
        // Runs last, so the first pass binds every view. It replaces the all-ones start value with
        // 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 lies beyond the single mapped flag and forces a full rebind. Assignment
                // drops earlier bits.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // There are no child bindings, so only this object's flags count.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // Id 1 is the book, and other ids give false. A value of another type fails the cast.
            case 1 :
                setBook((com.lanvalia.readfeed.Entities.Book) variable);
                return true;
        }
        return false;
    }

    public void setBook(com.lanvalia.readfeed.Entities.Book Book) {
        this.mBook = Book;
        synchronized(this) {
            // Flag 0 (0x1) marks the book as changed.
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
        long dirtyFlags = 0;
        synchronized(this) {
            // The copy and the reset happen together under the lock, so a book set during the pass
            // schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String bookReadersCountString = null;
        com.lanvalia.readfeed.Entities.Book book = mBook;
        int bookPublisherStringLength = 0;
        java.lang.String bookGetPublisherString = null;
        java.lang.String bookGetAverageAndCounts = null;
        java.lang.String bookGetFullTitle = null;
        int bookHasAuthorsVisibility = 0;
        java.lang.Boolean bookHasAuthors = null;
        java.lang.String bookGetImage = null;
        int bookPublisherVisibility = 0;
        float bookGetRating = 0f;

        // 0x3 masks the book bit and the rebind-all bit. Either one recomputes and rewrites all
        // bound values.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null book every local keeps the default declared above.
                if (book != null) {
                    bookReadersCountString = book.getReadersCountString();
                    bookGetPublisherString = book.getPublisherString();
                    bookGetAverageAndCounts = book.getAverageAndCounts();
                    bookGetFullTitle = book.getFullTitle();
                    bookHasAuthors = book.hasAuthors();
                    bookGetImage = book.getImage();
                    bookGetRating = book.getRating();
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    // Unboxing happens only after the null check, so a null hasAuthors result
                    // counts as false.
                    if (bookHasAuthors != null && bookHasAuthors) {
                        dirtyFlags |= 0x8L;
                    } else {
                        dirtyFlags |= 0x4L;
                    }
                }
                if (bookGetPublisherString != null) {
                    // A null publisher string leaves the length at 0.
                    bookPublisherStringLength = bookGetPublisherString.length();
                }
                // read book.hasAuthors ? VISIBLE : GONE
                if (bookHasAuthors != null) {
                    // With a null result the value stays 0, which is View.VISIBLE, so the author
                    // view shows when the book is null.
                    bookHasAuthorsVisibility = bookHasAuthors ? View.VISIBLE : View.GONE;
                }
                // An empty or null publisher string gives length 0, so bookHasPublisher is false
                // and the date is GONE. A 10-character string gives 10 > 0, so it is VISIBLE.
                boolean bookHasPublisher = bookPublisherStringLength > 0;
                if ((dirtyFlags & 0x3L) != 0) {
                    if (bookHasPublisher) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }
                // the publication date is only shown when a publisher string is present
                bookPublisherVisibility = bookHasPublisher ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.author.setVisibility(bookHasAuthorsVisibility);
            // Texts are set through TextViewBindingAdapter. A null here comes from a null book or
            // a null getter result.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.avgCountText, bookGetAverageAndCounts);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.itemBookTitle, bookGetFullTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, bookReadersCountString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.publicationDate, bookGetPublisherString);
            this.publicationDate.setVisibility(bookPublisherVisibility);
            // The rating is 0f when the book is null.
            android.databinding.adapters.RatingBarBindingAdapter.setRating(this.ratingbar, bookGetRating);
            // The image string, null for a null book, is passed with the view to
            // FeedFragment.loadImage.
            com.lanvalia.readfeed.Feed.FeedFragment.loadImage(this.searchResultsBookImage, bookGetImage);
        }
    }

    public static ItemSearchResultBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemSearchResultBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the binding class for the layout, and the cast assumes it is this
        // one.
        return (ItemSearchResultBinding) DataBindingUtil.inflate(inflater, R.layout.item_search_result, root, attachToRoot, bindingComponent);
    }

    public static ItemSearchResultBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemSearchResultBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds directly, so the tag check in bind applies.
        return bind(inflater.inflate(R.layout.item_search_result, null, false), bindingComponent);
    }

    public static ItemSearchResultBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemSearchResultBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must be tagged layout/item_search_result_0. Any other tag, null included,
        // throws RuntimeException.
        if (!"layout/item_search_result_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSearchResultBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0: book
    flag mapping end*/
}
