/*
 * Binds one Book onto a grid card: cover image, title, a rating prompt, a rating bar, a progress
 * bar with percentage text, and an activity-count button that is visible only when the book
 * reports new activity. setBook stores the book and sets a dirty bit, and executeBindings reads
 * every getter and writes all bound views in one pass. The button's visibility is worked out in
 * two conditional steps whose outcomes are recorded as extra bits in the pass's local copy of the
 * flags (0x10/0x20 for book present or null, 0x4/0x8 for the activity test). mDirtyFlags, guarded
 * by locking on the instance, is the state shared between the setter and that pass.
 */
package com.lanvalia.readfeed.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvalia.readfeed.Entities.Book;

public class ItemGridMybooksBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 8–10 are views found by id only; executeBindings never writes them, including
     * authorNameTextView.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.lanvalia.readfeed.R.id.lower_container, 8);
        sViewsWithIds.put(com.lanvalia.readfeed.R.id.book_toolbar, 9);
        sViewsWithIds.put(com.lanvalia.readfeed.R.id.author_name_text_view, 10);
    }

    public final TextView authorNameTextView;

    public final ProgressBar bookProgress;

    public final Toolbar bookToolbar;

    public final CardView cardView;

    public final ImageView itemBookImage;

    public final RelativeLayout lowerContainer;

    /**
     * Held privately, unlike the other views; executeBindings sets its text and its visibility.
     */
    private final Button activityCountButton;
    public final TextView percentage;

    public final TextView productDetailsTitle;

    public final TextView rateThisBook;

    public final AppCompatRatingBar yourRatingBar;

    // variables
    private Book mBook;

    // runtime
    private long mDirtyFlags = -1;

    public ItemGridMybooksBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 11 slots: bound views in slots 0–7 and id-only views in slots 8–10.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.authorNameTextView = (TextView)bindings[10];
        this.bookProgress = (ProgressBar)bindings[6];
        // Clears the tag mapBindings used to find this bound view.
        this.bookProgress.setTag(null);
        this.bookToolbar = (Toolbar)bindings[9];
        this.cardView = (CardView)bindings[0];
        this.cardView.setTag(null);
        this.itemBookImage = (ImageView)bindings[2];
        this.itemBookImage.setTag(null);
        this.lowerContainer = (RelativeLayout)bindings[8];
        this.activityCountButton = (Button)bindings[1];
        this.activityCountButton.setTag(null);
        this.percentage = (TextView)bindings[7];
        this.percentage.setTag(null);
        this.productDetailsTitle = (TextView)bindings[3];
        this.productDetailsTitle.setTag(null);
        this.rateThisBook = (TextView)bindings[4];
        this.rateThisBook.setTag(null);
        this.yourRatingBar = (AppCompatRatingBar)bindings[5];
        this.yourRatingBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the full-invalidation bit (0x2), which the 0x3 masks in executeBindings
                // treat like a changed book.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            switch(variableId) {
                // Only id 1, the same id setBook announces, is accepted; any other id returns
                // false, and a non-Book value throws ClassCastException.
                case 1 :
                    setBook((Book) variable);
                    break;
                default:
                    variableSet = false;
                    break;
            }
            return variableSet;
    }

    /**
     * A null book is allowed: the pass then clears the texts, sets progress and rating to 0 and
     * hides the activity button.
     */
    public void setBook(Book Book) {
        this.mBook = Book;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public Book getBook() {
        return mBook;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the constructor passes 0 to super), so field changes
        // never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a setBook call that arrives during the
        // pass is kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer bookPercentage = null;
        java.lang.String bookProgressDescription = null;
        // Defaults to 0f, so a null book shows an empty rating bar.
        float bookCurrentRating = 0f;
        java.lang.String bookActivityCountString = null;
        boolean bookHasNewActivity = false;
        java.lang.String bookTitle = null;
        com.lanvalia.readfeed.Entities.Book book = mBook;
        java.lang.String bookRateBookString = null;
        java.lang.String bookImage = null;
        int bookHasNewActivityViewVISIBLEViewGONE = 0;
        boolean bookHasNewActivityBookNull = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null book all values keep their defaults: null strings, a null
                // percentage, rating 0f.
                if (book != null) {
                    // read book.percentage
                    bookPercentage = book.getPercentage();
                    // read book.progressDescription
                    bookProgressDescription = book.getProgressDescription();
                    // read book.currentRating
                    bookCurrentRating = book.getCurrentRating();
                    // read book.activityCountString
                    bookActivityCountString = book.getActivityCountString();
                    // read book.title
                    bookTitle = book.getTitle();
                    // read book.rateBookString
                    bookRateBookString = book.getRateBookString();
                    // read book.image
                    bookImage = book.getImage();
                }


                // read book == null
                bookHasNewActivityBookNull = (book) == (null);
            // Records which branch of the null test applies, 0x20 for a null book and 0x10
            // otherwise; these bits live only in the local copy and are never written back to
            // mDirtyFlags.
            if((dirtyFlags & 0x3L) != 0) {
                if(bookHasNewActivityBookNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }

        // Runs only when the book is non-null, so hasNewActivity is read only from a real book.
        if ((dirtyFlags & 0x10L) != 0) {


                if (book != null) {
                    // read book.hasNewActivity
                    bookHasNewActivity = book.hasNewActivity();
                }


                // read book.hasNewActivity ? View.VISIBLE : View.GONE
                bookHasNewActivityViewVISIBLEViewGONE = ((bookHasNewActivity) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            if((dirtyFlags & 0x10L) != 0) {
                if(bookHasNewActivity) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        int bookHasNewActivityBookNullViewGONEBookHasNewActivityViewVISIBLEViewGONE = 0;

        // Combines both steps: GONE for a null book, otherwise VISIBLE when hasNewActivity is true
        // and GONE when it is false; for example, a non-null book without new activity sets 0x10
        // and ends up GONE.
        if ((dirtyFlags & 0x3L) != 0) {

                // read book == null ? View.GONE : book.hasNewActivity ? View.VISIBLE : View.GONE
                bookHasNewActivityBookNullViewGONEBookHasNewActivityViewVISIBLEViewGONE = ((bookHasNewActivityBookNull) ? (android.view.View.GONE) : (bookHasNewActivityViewVISIBLEViewGONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // A null Integer becomes 0 so unboxing cannot throw; a percentage of 42 sets the
            // progress to 42.
            this.bookProgress.setProgress(bookPercentage != null ? bookPercentage.intValue() : 0);
            // The cover goes through a static helper in FeedFragment, given the book's image
            // string.
            com.lanvalia.readfeed.Feed.FeedFragment.loadImage(this.itemBookImage, bookImage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.activityCountButton, bookActivityCountString);
            // Text and visibility are both set in the same pass, so the button's label and whether
            // it shows always come from the same book.
            this.activityCountButton.setVisibility(bookHasNewActivityBookNullViewGONEBookHasNewActivityViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.percentage, bookProgressDescription);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.productDetailsTitle, bookTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.rateThisBook, bookRateBookString);
            // The rating comes from currentRating, or from the 0f default when there is no book.
            android.databinding.adapters.RatingBarBindingAdapter.setRating(this.yourRatingBar, bookCurrentRating);
        }
    }
    public static ItemGridMybooksBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemGridMybooksBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil so the root may be attached to the given parent.
        return android.databinding.DataBindingUtil.<ItemGridMybooksBinding>inflate(inflater, com.lanvalia.readfeed.R.layout.item_grid_mybooks, root, attachToRoot, bindingComponent);
    }
    public static ItemGridMybooksBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemGridMybooksBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the tag check still applies.
        return bind(inflater.inflate(com.lanvalia.readfeed.R.layout.item_grid_mybooks, null, false), bindingComponent);
    }
    public static ItemGridMybooksBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemGridMybooksBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root carrying this layout tag is accepted; any other view throws a
        // RuntimeException naming its tag.
        if (!"layout/item_grid_mybooks_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemGridMybooksBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): book
        flag 1 (0x2L): null
        flag 2 (0x4L): book.hasNewActivity ? View.VISIBLE : View.GONE == false
        flag 3 (0x8L): book.hasNewActivity ? View.VISIBLE : View.GONE == true
        flag 4 (0x10L): book == null ? View.GONE : ... == false
        flag 5 (0x20L): book == null ? View.GONE : ... == true
    flag mapping end*/
}
