/*
 * Binds one FeedItem to a card whose inner LinearLayout holds two included layouts, a header and a
 * book banner. It hands the item to the header binding and the item's book to the banner binding.
 * Setters and invalidateAll record work as bits in mDirtyFlags and ask for a rebind.
 * executeBindings later takes and clears those bits, pushes values into the child bindings, then
 * has each child apply its own pending work. The header binding is also observed, so a change it
 * reports marks this binding dirty too.
 */
package com.lanvalia.readfeed.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvalia.readfeed.Entities.FeedItem;
import com.lanvalia.readfeed.R;

public class FeeditemBooklistAdditionGlobalBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four binding slots in all: 0 is the card, 1 the inner layout, and 2 and 3 the included
        // header and banner.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(4);
        // The includes live inside the view at slot 1 and are stored at slots 2 and 3, in the same
        // order as the names and layout ids.
        sIncludes.setIncludes(1, 
            new String[] {"feeditem_header", "book_banner"},
            new int[] {2, 3},
            new int[] {com.lanvalia.readfeed.R.layout.feeditem_header, com.lanvalia.readfeed.R.layout.book_banner});
        sViewsWithIds = null;
    }
    // views
    public final android.support.v7.widget.CardView cardView;
    public final android.widget.LinearLayout feedLayout;
    public final FeeditemHeaderBinding feeditemHeader;
    private final BookBannerBinding bookBanner;
    // variables
    private FeedItem mFeeditem;

    public FeeditemBooklistAdditionGlobalBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the count of observed local fields; only id 0, the header binding, is handled
        // in onFieldChange.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.feedLayout = (android.widget.LinearLayout) bindings[1];
        this.feedLayout.setTag(null);
        this.feeditemHeader = (FeeditemHeaderBinding) bindings[2];
        this.bookBanner = (BookBannerBinding) bindings[3];
        setRootTag(root);
        // Marks every value stale so the first executeBindings pushes the item and book to both
        // children, even while they are still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR: earlier bits are replaced by the single
                // full-rebind bit, which the 0x6 mask in executeBindings covers.
                mDirtyFlags = 0x4L;
        }
        // Children are invalidated as well, since their own flags decide what they redraw when
        // executePendingBindings runs on them.
        feeditemHeader.invalidateAll();
        bookBanner.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either child counts as pending here, so a caller waiting on this binding
        // also waits for the header and banner.
        if (feeditemHeader.hasPendingBindings()) {
            return true;
        }
        if (bookBanner.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Only id 3 is known; any other id leaves state untouched and returns false, while a
            // non-FeedItem value for id 3 fails the cast.
            switch(variableId) {
                case 3 :
                    setFeeditem((FeedItem) variable);
                    break;
                default:
                    variableSet = false;
            }
        return variableSet;
    }

    public void setFeeditem(FeedItem Feeditem) {
        // Null is accepted; executeBindings then passes null to the header and a null book to the
        // banner.
        this.mFeeditem = Feeditem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public FeedItem getFeeditem() {
        return mFeeditem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the header binding; other ids are ignored.
                return onChangeFeeditemHead((FeeditemHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFeeditemHead(FeeditemHeaderBinding FeeditemHead, int fieldId) {
        switch (fieldId) {
            // Field id 0 of the header sets bit 0x1; the 0x6 mask skips the value push for it, but
            // the children still run their own pending work.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a setter running during this pass
            // sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanvalia.readfeed.Entities.Book feeditemBook = null;
        com.lanvalia.readfeed.Entities.FeedItem feeditem = mFeeditem;

        // Example: after setFeeditem the bits are 0x2, and 0x2 & 0x6 is nonzero, so the book is
        // read; with only 0x1 set the result is 0 and nothing is pushed.
        if ((dirtyFlags & 0x6L) != 0) {
            if (feeditem != null) {
                // read feeditem.book
                feeditemBook = feeditem.getBook();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.feeditemHeader.setFeeditem(feeditem);
            this.bookBanner.setBook(feeditemBook);
        }
        // Runs after the children get their new values so they render them in this same pass.
        feeditemHeader.executePendingBindings();
        bookBanner.executePendingBindings();
    }

    public static FeeditemBooklistAdditionGlobalBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FeeditemBooklistAdditionGlobalBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FeeditemBooklistAdditionGlobalBinding) DataBindingUtil.inflate(inflater, R.layout.feeditem_booklist_addition_global, root, attachToRoot, bindingComponent);
    }

    public static FeeditemBooklistAdditionGlobalBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FeeditemBooklistAdditionGlobalBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then validates the root through bind.
        return bind(inflater.inflate(R.layout.feeditem_booklist_addition_global, null, false), bindingComponent);
    }

    public static FeeditemBooklistAdditionGlobalBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FeeditemBooklistAdditionGlobalBinding bind(View view, DataBindingComponent bindingComponent) {
        // The literal is the receiver of equals, so a view with no tag fails the check too and the
        // message shows null.
        if (!"layout/feeditem_booklist_addition_global_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FeeditemBooklistAdditionGlobalBinding(bindingComponent, view);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): feeditemHeader
        flag 1 (0x2L): feeditem
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
