/*
 * Binds a Book to the book details layout. The constructor collects the layout's views. setBook
 * then stores the book and marks it changed, and the rebind it requests later runs
 * executeBindings, which reads the book's getters and writes title, texts, ratings, author
 * visibility and cover image into the views. mDirtyFlags is the state shared by these steps:
 * setters and invalidateAll set bits under the object's lock, executeBindings takes and clears
 * them, and hasPendingBindings reports whether any remain. Instances come from the static inflate
 * and bind helpers, which check the root view's layout tag.
 */
package com.lanvalia.readfeed.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvalia.readfeed.Entities.Book;
import com.lanvalia.readfeed.R;

public class ActivityBookDetailsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 10 to 20 of the bindings array, for views that are only looked up and
     * never receive data; slots 0 to 9 hold the root and the views tagged for binding.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.main_content, 10);
        sViewsWithIds.put(R.id.appbar, 11);
        sViewsWithIds.put(R.id.collapsing_toolbar, 12);
        sViewsWithIds.put(R.id.backdrop, 13);
        sViewsWithIds.put(R.id.buy_button, 14);
        sViewsWithIds.put(R.id.book_rating_container, 15);
        sViewsWithIds.put(R.id.book_details_booklists, 16);
        sViewsWithIds.put(R.id.book_details_readers_recycler_view, 17);
        sViewsWithIds.put(R.id.no_results_text_view, 18);
        sViewsWithIds.put(R.id.book_details_tab_layout, 19);
        sViewsWithIds.put(R.id.book_details_view_pager, 20);
    }
    // views
    public final android.support.v7.widget.Toolbar activityBookToolbar;
    public final android.support.design.widget.AppBarLayout appbar;
    public final TextView avgCountText;
    public final RelativeLayout backdrop;
    public final TextView bookDetailsBookAuthor;
    public final TextView bookDetailsBookTitle;
    public final TextView bookDetailsBooklists;
    public final ImageView bookDetailsImage;
    public final RecyclerView bookDetailsReadersRecyclerView;
    public final TabLayout bookDetailsTabLayout;
    public final ViewPager bookDetailsViewPager;
    public final LinearLayout bookRatingContainer;
    public final Button buyButton;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final CoordinatorLayout mainContent;
    private final LinearLayout mboundView0;
    public final TextView noResultsTextView;
    public final TextView rateThisBook;
    public final AppCompatRatingBar ratingbar;
    public final TextView readersCount;
    public final AppCompatRatingBar yourRatingBar;
    // variables
    private Book mBook;

    public ActivityBookDetailsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the root's view tree and fills a 21-slot array, putting tagged views
        // at their tag index and id views at the index from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.activityBookToolbar = (android.support.v7.widget.Toolbar) bindings[1];
        // Tagged views have their binding tags cleared once found; views found by id are left
        // untouched.
        this.activityBookToolbar.setTag(null);
        this.appbar = (android.support.design.widget.AppBarLayout) bindings[11];
        this.avgCountText = (TextView) bindings[8];
        this.avgCountText.setTag(null);
        this.backdrop = (RelativeLayout) bindings[13];
        this.bookDetailsBookAuthor = (TextView) bindings[6];
        this.bookDetailsBookAuthor.setTag(null);
        this.bookDetailsBookTitle = (TextView) bindings[5];
        this.bookDetailsBookTitle.setTag(null);
        this.bookDetailsBooklists = (TextView) bindings[16];
        this.bookDetailsImage = (ImageView) bindings[2];
        this.bookDetailsImage.setTag(null);
        this.bookDetailsReadersRecyclerView = (RecyclerView) bindings[17];
        this.bookDetailsTabLayout = (TabLayout) bindings[19];
        this.bookDetailsViewPager = (ViewPager) bindings[20];
        this.bookRatingContainer = (LinearLayout) bindings[15];
        this.buyButton = (Button) bindings[14];
        this.collapsingToolbar = (CollapsingToolbarLayout) bindings[12];
        this.mainContent = (CoordinatorLayout) bindings[10];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.noResultsTextView = (TextView) bindings[18];
        this.rateThisBook = (TextView) bindings[3];
        this.rateThisBook.setTag(null);
        this.ratingbar = (AppCompatRatingBar) bindings[7];
        this.ratingbar.setTag(null);
        this.readersCount = (TextView) bindings[9];
        this.readersCount.setTag(null);
        this.yourRatingBar = (AppCompatRatingBar) bindings[4];
        this.yourRatingBar.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so the views get their empty-book values even before setBook
        // is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the flags rather than adding to them; bit 0x2 alone is enough for
        // executeBindings to refresh every view, because it tests the mask 0x3.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, and again after each setBook
            // or invalidateAll until the rebind runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {        switch(variableId) {
            case 1 :
                setBook((Book) variable);
                return true;
        }
        return false;
    }

    public void setBook(Book Book) {
        this.mBook = Book;
        synchronized(this) {
            // Bit 0x1 is enough for executeBindings to rewrite every bound view from the new book;
            // passing null clears the texts and sets both ratings to 0.
            mDirtyFlags |= 0x1L;
        }
        // Tells property listeners about id 1, the same id setVariable accepts, then asks for a
        // rebind.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public Book getBook() {
        return mBook;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so changes made inside a Book after setBook do not
        // refresh the views until setBook or invalidateAll is called again.
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared together under the lock, so a setBook arriving during this
        // pass sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String readersCountBookReadersCount = null;
        java.lang.String bookTitle = null;
        com.lanvalia.readfeed.Entities.Book book = mBook;
        java.lang.Boolean bookHasAuthors = null;
        java.lang.String bookAverageAndCounts = null;
        java.lang.String bookFullTitle = null;
        // Starts at 0, which equals View.VISIBLE, so the author view stays visible when the book
        // or its hasAuthors value is null.
        int BooksBookHasAuthorsViewVISIBLEViewGONE = 0;
        java.lang.String bookRateBookString = null;
        java.lang.String bookImage = null;
        float bookCurrentRating = 0;
        float bookRating = 0;

        // Either bit 0x1 from setBook or bit 0x2 from invalidateAll triggers a full refresh; with
        // a null book every local keeps its default of null or 0.
        if ((dirtyFlags & 0x3L) != 0) {



                if (book != null) {
                    // read book.readersCountString
                    readersCountBookReadersCount = book.getReadersCountString();
                    // read book.title
                    bookTitle = book.getTitle();
                    // read book.hasAuthors
                    bookHasAuthors = book.hasAuthors();
                    // read book.averageAndCounts
                    bookAverageAndCounts = book.getAverageAndCounts();
                    // read book.fullTitle
                    bookFullTitle = book.getFullTitle();
                    // read book.rateBookString
                    bookRateBookString = book.getRateBookString();
                    // read book.image
                    bookImage = book.getImage();
                    // read book.currentRating
                    bookCurrentRating = book.getCurrentRating();
                    // read book.rating
                    bookRating = book.getRating();
                }


                if ((dirtyFlags & 0x3L) != 0) {
                    if(bookHasAuthors != null && bookHasAuthors) {
                        dirtyFlags |= 0x8L;
                    } else {
                        dirtyFlags |= 0x4L;
                    }
                }

                if(bookHasAuthors != null) {

                    // For example, hasAuthors false gives View.GONE and removes the author line
                    // from the layout, while true gives View.VISIBLE.
                    BooksBookHasAuthorsViewVISIBLEViewGONE = ((bookHasAuthors) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.activityBookToolbar.setTitle(bookTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.avgCountText, bookAverageAndCounts);
            this.bookDetailsBookAuthor.setVisibility(BooksBookHasAuthorsViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.bookDetailsBookTitle, bookFullTitle);
            // The cover image is passed as a string, together with the ImageView, to the static
            // loadImage of BookDetailsActivity.
            com.lanvalia.readfeed.BookDetails.BookDetailsActivity.loadImage(this.bookDetailsImage, bookImage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.rateThisBook, bookRateBookString);
            // ratingbar shows the book's rating and yourRatingBar its currentRating; both read 0
            // for a null book.
            android.databinding.adapters.RatingBarBindingAdapter.setRating(this.ratingbar, bookRating);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.readersCount, readersCountBookReadersCount);
            android.databinding.adapters.RatingBarBindingAdapter.setRating(this.yourRatingBar, bookCurrentRating);
        }
    }

    public static ActivityBookDetailsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityBookDetailsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout under root and returns this binding type for it;
        // attachToRoot decides whether the view is added to root.
        return (ActivityBookDetailsBinding) DataBindingUtil.inflate(inflater, R.layout.activity_book_details, root,
                attachToRoot, bindingComponent);
    }

    public static ActivityBookDetailsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityBookDetailsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, so no parent layout params apply, then goes through bind and
        // its tag check.
        return bind(inflater.inflate(R.layout.activity_book_details, null, false), bindingComponent);
    }

    public static ActivityBookDetailsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityBookDetailsBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root of this layout carries the tag layout/activity_book_details_0; any other view
        // is rejected with a RuntimeException that names the tag it found.
        if (!"layout/activity_book_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBookDetailsBinding(bindingComponent, view);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): book
        flag 1 (0x2L): null
        flag 2 (0x4L): book.hasAuthors ? View.VISIBLE : View.GONE
        flag 3 (0x8L): book.hasAuthors ? View.VISIBLE : View.GONE
      flag mapping end*/
}
