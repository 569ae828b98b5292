/*
 * Binds a Book to the dialog_book_details layout, filling the title, author, publisher and
 * description texts and hiding the author text when the book reports no authors. setBook and
 * invalidateAll only record dirty bits, 0x1 for a new book and 0x2 for a full refresh, and request
 * a rebind. executeBindings later snapshots those bits, reads every book property in one pass and
 * writes all five view properties. Instances come from the static inflate and bind methods, which
 * require the layout's root tag.
 */
package com.lanvalia.readfeed.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.lanvalia.readfeed.R;

public class DialogBookDetailsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Only the backdrop view is looked up by id, into slot 5; slots 0 to 4 hold the scroll view
     * root and the four bound texts.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.backdrop, 5);
    }
    // views
    public final android.widget.RelativeLayout backdrop;
    public final android.widget.TextView bookDetailsBookAuthor;
    public final android.widget.TextView bookDetailsBookDescription;
    public final android.widget.TextView bookDetailsBookTitle;
    public final android.widget.TextView bookPublisherString;
    private final android.widget.ScrollView scrollView;
    // variables
    private com.lanvalia.readfeed.Entities.Book mBook;

    public DialogBookDetailsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots are expected, and the casts below depend on the layout placing each view at
        // these indices.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        // The backdrop keeps its tag because it was found by id, whereas the tagged views below
        // have theirs cleared.
        this.backdrop = (android.widget.RelativeLayout) bindings[5];
        this.bookDetailsBookAuthor = (android.widget.TextView) bindings[2];
        this.bookDetailsBookAuthor.setTag(null);
        this.bookDetailsBookDescription = (android.widget.TextView) bindings[4];
        this.bookDetailsBookDescription.setTag(null);
        this.bookDetailsBookTitle = (android.widget.TextView) bindings[1];
        this.bookDetailsBookTitle.setTag(null);
        this.bookPublisherString = (android.widget.TextView) bindings[3];
        this.bookPublisherString.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        // Queues a full refresh so the texts and the author visibility are set on the first pass,
        // even when no book is given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR leaves only the full-refresh bit. Any earlier pending
                // book bit is still covered, because 0x2 also passes the 0x3 test.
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
            switch (variableId) {
                // Variable id 1 routes to setBook; the cast throws ClassCastException if the
                // object is not a Book.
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
     * Records the book, sets bit 0x1, notifies listeners of property 1 and requests a rebind. The
     * dialog views change only when executeBindings runs.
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
        // No observed fields exist here (the constructor passes a count of 0), so field changes
        // never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags together under the lock means changes made during this pass
        // trigger a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String bookAuthorsString = null;
        int bookDetailsBookAuthorAndroidVisibilityBookHasAuthorsViewGONEViewVISIBLE = 0;
        // Boxed so that a missing book (null) can be told apart from a book whose hasAuthors() is
        // false.
        java.lang.Boolean bookHasAuthors = null;
        java.lang.String bookDescription = null;
        java.lang.String bookPublisherString = null;
        java.lang.String bookFullTitle = null;
        com.lanvalia.readfeed.Entities.Book book = mBook;

        if ((dirtyFlags & 0x3L) != 0) {



                // Skipping the reads for a null book leaves all strings null and bookHasAuthors
                // null.
                if (book != null) {
                    // read book.authorsString
                    bookAuthorsString = book.getAuthorsString();
                    // read book.hasAuthors()
                    bookHasAuthors = book.hasAuthors();
                    // read book.description
                    bookDescription = book.getDescription();
                    // read book.publisherString
                    bookPublisherString = book.getPublisherString();
                    // read book.fullTitle
                    bookFullTitle = book.getFullTitle();
                }


                if((dirtyFlags & 0x3L) != 0) {
                    // Null counts as false here. True marks bit 0x8 in the local copy, while false
                    // or null marks 0x4; mDirtyFlags itself is not touched.
                    if(bookHasAuthors != null && bookHasAuthors) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }


                // read (book.hasAuthors()) ? (View.VISIBLE) : (View.GONE)
                if (bookHasAuthors != null) {
                    bookDetailsBookAuthorAndroidVisibilityBookHasAuthorsViewGONEViewVISIBLE = ((bookHasAuthors) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // These writes happen only when bit 0x1 or 0x2 is set. For example, flags of 0x1 give
            // 0x1 & 0x3 = 1, so every text and the visibility are rewritten.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.bookDetailsBookAuthor, bookAuthorsString);
            // The visibility value applies to the author view alone.
            this.bookDetailsBookAuthor.setVisibility(bookDetailsBookAuthorAndroidVisibilityBookHasAuthorsViewGONEViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.bookDetailsBookDescription, bookDescription);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.bookDetailsBookTitle, bookFullTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.bookPublisherString, bookPublisherString);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static DialogBookDetailsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DialogBookDetailsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<DialogBookDetailsBinding>inflate(inflater, com.lanvalia.readfeed.R.layout.dialog_book_details, root, attachToRoot, bindingComponent);
    }
    public static DialogBookDetailsBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DialogBookDetailsBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.lanvalia.readfeed.R.layout.dialog_book_details, null, false), bindingComponent);
    }
    public static DialogBookDetailsBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DialogBookDetailsBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects a view from a different layout: a mismatched or null tag throws RuntimeException
        // before any cast is made.
        if (!"layout/dialog_book_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogBookDetailsBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): book
        flag 1 (0x2L): null
    flag mapping end*/
}
