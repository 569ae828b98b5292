/*
 * Binds one FeedItem to a card holding three included layouts: a header, a content container and a
 * book banner. It gives the item to the header and content container and the item's book to the
 * banner. Setters and invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings
 * takes and clears those bits, pushes values to the children, then has each child apply its own
 * pending work. The header and content container are observed, so a change either one reports
 * marks this binding dirty as well.
 */
package com.lanvalia.readfeed.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvalia.readfeed.Entities.FeedItem;
import com.lanvalia.readfeed.R;

public class FeeditemFollowerBookProgressBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five slots: 0 is the card, 1 the inner layout, and 2 to 4 the included header, content
        // container and banner.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(5);
        // The includes sit inside slot 1 and are stored at slots 2, 3 and 4 in the order of the
        // names and layout ids.
        sIncludes.setIncludes(1, 
            new String[] {"feeditem_header", "feeditem_content_container", "book_banner"},
            new int[] {2, 3, 4},
            new int[] {com.lanvalia.readfeed.R.layout.feeditem_header, com.lanvalia.readfeed.R.layout.feeditem_content_container, com.lanvalia.readfeed.R.layout.book_banner});
        sViewsWithIds = null;
    }
    // views
    public final android.support.v7.widget.CardView cardView;
    public final android.widget.LinearLayout feedLayout;
    public final FeeditemContentContainerBinding feeditemContentContainer;
    public final FeeditemHeaderBinding feeditemHeader;
    private final BookBannerBinding bookBanner;
    // variables
    private FeedItem mFeeditem;

    public FeeditemFollowerBookProgressBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two observed local fields: id 0 is the header and id 1 the content container, as routed
        // in onFieldChange.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.feedLayout = (android.widget.LinearLayout) bindings[1];
        this.feedLayout.setTag(null);
        // Slot 3 is the content container and slot 2 the header, following the includes table
        // rather than the field order.
        this.feeditemContentContainer = (FeeditemContentContainerBinding) bindings[3];
        this.feeditemHeader = (FeeditemHeaderBinding) bindings[2];
        this.bookBanner = (BookBannerBinding) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces earlier bits with the full-rebind bit 0x8, which the 0xc mask in
                // executeBindings covers.
                mDirtyFlags = 0x8L;
        }
        // All three children are invalidated too, so each redraws fully when its
        // executePendingBindings runs.
        feeditemHeader.invalidateAll();
        feeditemContentContainer.invalidateAll();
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
        // Pending work in any child counts as pending here.
        if (feeditemHeader.hasPendingBindings()) {
            return true;
        }
        if (feeditemContentContainer.hasPendingBindings()) {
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
            // Only id 3 is handled; other ids return false and change nothing.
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
        // Null is accepted and reaches the header and content container as null, with a null book
        // for the banner.
        this.mFeeditem = Feeditem;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public FeedItem getFeeditem() {
        return mFeeditem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids follow the constructor count: 0 is the header and 1 the content
        // container; others are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeFeeditemHead((FeeditemHeaderBinding) object, fieldId);
            case 1 :
                return onChangeFeeditemCont((FeeditemContentContainerBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFeeditemHead(FeeditemHeaderBinding FeeditemHead, int fieldId) {
        switch (fieldId) {
            // A header change sets 0x1; it is outside the 0xc mask, so no values are pushed for
            // it, though the children still run their pending work.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeFeeditemCont(FeeditemContentContainerBinding FeeditemCont, int fieldId) {
        switch (fieldId) {
            // A content container change sets 0x2, which is likewise outside the 0xc mask.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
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
            // Clearing under the lock keeps a setter that runs during this pass from being lost;
            // its bits start another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanvalia.readfeed.Entities.Book feeditemBook = null;
        com.lanvalia.readfeed.Entities.FeedItem feeditem = mFeeditem;

        // Example: setFeeditem leaves 0x4, and 0x4 & 0xc is nonzero, so the book is read; 0x1 or
        // 0x2 alone give 0 and skip this.
        if ((dirtyFlags & 0xcL) != 0) {
            if (feeditem != null) {
                // read feeditem.book
                feeditemBook = feeditem.getBook();
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Only the content container's item is set here, so it shows the item's content; with
            // a null item it falls back to its own post variable, which this binding leaves as it
            // is.
            this.feeditemContentContainer.setFeeditem(feeditem);
            this.feeditemHeader.setFeeditem(feeditem);
            this.bookBanner.setBook(feeditemBook);
        }
        // Runs after the new values are handed down, so all three children render them in this
        // pass.
        feeditemHeader.executePendingBindings();
        feeditemContentContainer.executePendingBindings();
        bookBanner.executePendingBindings();
    }

    public static FeeditemFollowerBookProgressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FeeditemFollowerBookProgressBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FeeditemFollowerBookProgressBinding) DataBindingUtil.inflate(inflater, R.layout.feeditem_follower_book_progress, root, attachToRoot, bindingComponent);
    }

    public static FeeditemFollowerBookProgressBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FeeditemFollowerBookProgressBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, unattached, then validates the root in bind.
        return bind(inflater.inflate(R.layout.feeditem_follower_book_progress, null, false), bindingComponent);
    }

    public static FeeditemFollowerBookProgressBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FeeditemFollowerBookProgressBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view with no tag fails the check as well, and the message shows null.
        if (!"layout/feeditem_follower_book_progress_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FeeditemFollowerBookProgressBinding(bindingComponent, view);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): feeditemHeader
        flag 1 (0x2L): feeditemContentContainer
        flag 2 (0x4L): feeditem
        flag 3 (0x8L): invalidateAll
    flag mapping end*/
}
