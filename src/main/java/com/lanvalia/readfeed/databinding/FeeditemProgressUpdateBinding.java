/*
 * Binds one FeedItem to a card whose LinearLayout holds four included sub-bindings: header,
 * content container, book banner and footer container. setFeeditem marks a dirty bit.
 * executeBindings then passes the item to the header, content and footer, passes the item's Book
 * to the banner, and always makes each child flush its own pending work, so one call on this
 * binding refreshes the whole card. hasPendingBindings and invalidateAll also cover the four
 * children. Through onFieldChange, a field-0 change in the header, content or footer child sets a
 * bit of its own here.
 */
package com.lanvalia.readfeed.databinding;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FeeditemProgressUpdateBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six binding slots are used. For view index 1 (the LinearLayout), the four included
        // layouts fill slots 2 to 5 in the order header, content, banner, footer, and the
        // constructor's casts depend on that order.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1,
            new String[] {"feeditem_header", "feeditem_content_container", "book_banner", "feeditem_footer_container"},
            new int[] {2, 3, 4, 5},
            new int[] {com.lanvalia.readfeed.R.layout.feeditem_header,
                        com.lanvalia.readfeed.R.layout.feeditem_content_container,
                        com.lanvalia.readfeed.R.layout.book_banner,
                        com.lanvalia.readfeed.R.layout.feeditem_footer_container});
        sViewsWithIds = null;
    }
    private final com.lanvalia.readfeed.databinding.BookBannerBinding bookBanner;
    public final com.lanvalia.readfeed.databinding.FeeditemHeaderBinding feeditemHeader;
    public final com.lanvalia.readfeed.databinding.FeeditemContentContainerBinding feeditemContentContainer;
    public final com.lanvalia.readfeed.databinding.FeeditemFooterContainerBinding feeditemFooterContainer;
    public final android.support.v7.widget.CardView cardView;
    public final android.widget.LinearLayout feedLayout;
    private com.lanvalia.readfeed.Entities.FeedItem mFeeditem;

    /**
     * Bits: 0x1 header change, 0x2 content change, 0x4 footer change, 0x8 new feed item, 0x10 full
     * invalidation.
     */
    private long mDirtyFlags = -1L;
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The children are checked too, because their pending work is run from this binding's
        // executeBindings. Any one of them counts as pending for the whole card.
        if (feeditemHeader.hasPendingBindings()) {
            return true;
        }
        if (feeditemContentContainer.hasPendingBindings()) {
            return true;
        }
        if (bookBanner.hasPendingBindings()) {
            return true;
        }
        if (feeditemFooterContainer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public FeeditemProgressUpdateBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 3 is the number of local field slots, which matches the cases 0, 1 and 2 in
        // onFieldChange.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.bookBanner = (com.lanvalia.readfeed.databinding.BookBannerBinding) bindings[4];
        this.feeditemHeader = (com.lanvalia.readfeed.databinding.FeeditemHeaderBinding) bindings[2];
        this.feeditemContentContainer = (com.lanvalia.readfeed.databinding.FeeditemContentContainerBinding) bindings[3];
        this.feeditemFooterContainer = (com.lanvalia.readfeed.databinding.FeeditemFooterContainerBinding) bindings[5];
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.feedLayout = (android.widget.LinearLayout) bindings[1];
        this.feedLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // The parent's mask is replaced by 0x10 and each child is invalidated as well, so
                // the next pass rewrites every view in the card.
                mDirtyFlags = 0x10L;
        }
        feeditemHeader.invalidateAll();
        feeditemContentContainer.invalidateAll();
        bookBanner.invalidateAll();
        feeditemFooterContainer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // Id 3 is the feeditem variable. Other ids return false.
            case 3 :
                setFeeditem((com.lanvalia.readfeed.Entities.FeedItem) variable);
                return true;
        }
        return false;
    }

    /**
     * A null feed item is accepted: the next pass hands null to the three children and a null book
     * to the banner.
     */
    public void setFeeditem(com.lanvalia.readfeed.Entities.FeedItem Feeditem) {
        this.mFeeditem = Feeditem;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public com.lanvalia.readfeed.Entities.FeedItem getFeeditem() {
        return mFeeditem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 maps to the header, 1 to the content and 2 to the footer. The book banner has no
        // slot, so its changes never set a bit here.
        switch (localFieldId) {
            case 0 :
                return onChangeFeeditemHead((com.lanvalia.readfeed.databinding.FeeditemHeaderBinding) object, fieldId);
            case 1 :
                return onChangeFeeditemCont((com.lanvalia.readfeed.databinding.FeeditemContentContainerBinding) object, fieldId);
            case 2 :
                return onChangeFeeditemFoot((com.lanvalia.readfeed.databinding.FeeditemFooterContainerBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFeeditemHead(com.lanvalia.readfeed.databinding.FeeditemHeaderBinding FeeditemHeader, int fieldId) {
        switch (fieldId) {
            // Only field id 0 of the child marks this binding dirty and returns true. Other field
            // ids return false and leave the mask untouched.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeFeeditemCont(com.lanvalia.readfeed.databinding.FeeditemContentContainerBinding FeeditemContentContainer, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Mirrors the header and content handlers but sets bit 0x4.
     */
    private boolean onChangeFeeditemFoot(com.lanvalia.readfeed.databinding.FeeditemFooterContainerBinding FeeditemFooterContainer, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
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
            dirtyFlags = mDirtyFlags;
            // The mask is copied and cleared under the lock, so bits set by concurrent calls are
            // kept for the next pass.
            mDirtyFlags = 0;
        }
        com.lanvalia.readfeed.Entities.FeedItem feeditem = mFeeditem;
        com.lanvalia.readfeed.Entities.Book feeditemGetBook = null;
        // Mask 0x18 is 0x8|0x10, so only a new feed item or a full invalidation reads the book and
        // resets the children's variables. A header-only change leaves 0x1, and 0x1 & 0x18 = 0, so
        // this block is skipped.
        if (((dirtyFlags & 0x18L) != 0)) {
            if (feeditem != null) {
                // read feeditem.getBook()
                feeditemGetBook = feeditem.getBook();
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // Each child receives the same FeedItem reference, while the banner gets only the
            // extracted Book, which is null when the feed item is null.
            this.feeditemContentContainer.setFeeditem(feeditem);
            this.feeditemFooterContainer.setFeeditem(feeditem);
            this.feeditemHeader.setFeeditem(feeditem);
            this.bookBanner.setBook(feeditemGetBook);
        }
        // These calls run whatever the parent's bits are, so changes pending inside a child are
        // flushed even when this pass changed nothing itself.
        feeditemHeader.executePendingBindings();
        feeditemContentContainer.executePendingBindings();
        bookBanner.executePendingBindings();
        feeditemFooterContainer.executePendingBindings();
    }

    public static FeeditemProgressUpdateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FeeditemProgressUpdateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FeeditemProgressUpdateBinding>inflate(inflater, com.lanvalia.readfeed.R.layout.feeditem_progress_update, root, attachToRoot, bindingComponent);
    }
    public static FeeditemProgressUpdateBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FeeditemProgressUpdateBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // The layout is inflated with no parent and then validated through bind.
        return bind(inflater.inflate(com.lanvalia.readfeed.R.layout.feeditem_progress_update, null, false), bindingComponent);
    }
    public static FeeditemProgressUpdateBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FeeditemProgressUpdateBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/feeditem_progress_update_0". Otherwise a
        // RuntimeException reports the tag it found.
        if (!"layout/feeditem_progress_update_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FeeditemProgressUpdateBinding(bindingComponent, view);
    }
}
