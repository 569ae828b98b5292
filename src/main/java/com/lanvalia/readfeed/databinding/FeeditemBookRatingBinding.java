/*
 * Binds a FeedItem to the feeditem_book_rating card, which includes three nested layouts. A header
 * and a rating content container each take the whole feed item, and a book banner takes the item's
 * book. setFeeditem sets bit 0x4 and requests a rebind; executeBindings then hands the item and
 * its book to the three child bindings and makes each child apply its pending values. The header
 * and content container are observed under local ids 0 and 1, so their changes set bits 0x1 and
 * 0x2 here. invalidateAll and hasPendingBindings cascade to all three children.
 */
package com.lanvalia.readfeed.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

public class FeeditemBookRatingBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    static {
        // Five slots in total. The three included layouts sit under the view in slot 1 and fill
        // slots 2, 3 and 4 in the order of the names given.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(1,
            new String[] {"feeditem_header", "feeditem_content_container_rating", "book_banner"},
            new int[] {2, 3, 4},
            new int[] {com.lanvalia.readfeed.R.layout.feeditem_header,
                        com.lanvalia.readfeed.R.layout.feeditem_content_container_rating,
                        com.lanvalia.readfeed.R.layout.book_banner});
    }

    /**
     * Null because every view here is reached through binding tags or includes, none by id alone.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final android.support.v7.widget.CardView cardView;
    public final android.widget.LinearLayout feedLayout;
    public final com.lanvalia.readfeed.databinding.FeeditemContentContainerRatingBinding feeditemContentContainer;
    public final com.lanvalia.readfeed.databinding.FeeditemHeaderBinding feeditemHeader;
    private final com.lanvalia.readfeed.databinding.BookBannerBinding bookBanner;
    // variables
    private com.lanvalia.readfeed.Entities.FeedItem mFeeditem;

    public FeeditemBookRatingBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two observed local fields, matching the ids 0 and 1 handled in onFieldChange.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.feedLayout = (android.widget.LinearLayout) bindings[1];
        this.feedLayout.setTag(null);
        // The array holds binding objects for the includes, so these are cast to their binding
        // classes and no tags are cleared on them.
        this.feeditemContentContainer = (com.lanvalia.readfeed.databinding.FeeditemContentContainerRatingBinding) bindings[3];
        this.feeditemHeader = (com.lanvalia.readfeed.databinding.FeeditemHeaderBinding) bindings[2];
        this.bookBanner = (com.lanvalia.readfeed.databinding.BookBannerBinding) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-refresh bit 0x8, which passes the 0xc test in
                // executeBindings; the children are then invalidated too, so each redraws all of
                // its own views.
                mDirtyFlags = 0x8L;
        }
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
        // Children are checked in the order they are executed. One pending child is enough to
        // report true, even when this binding's own flags are zero.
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
            switch (variableId) {
                // Only variable id 3 is accepted here; the children are fed from this variable
                // rather than being set directly.
                case 3 :
                    setFeeditem((com.lanvalia.readfeed.Entities.FeedItem) variable);
                    break;
                default:
                    variableSet = false;
                    break;
            }
        return variableSet;
    }

    /**
     * Sets bit 0x4 instead of pushing to the children now; the item reaches them on the next
     * executeBindings.
     */
    public void setFeeditem(com.lanvalia.readfeed.Entities.FeedItem Feeditem) {
        this.mFeeditem = Feeditem;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public com.lanvalia.readfeed.Entities.FeedItem getFeeditem() {
        return mFeeditem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the header and 1 the content container. The banner has no case, so only
        // these two report changes.
        switch (localFieldId) {
            case 0 :
                return onChangeFeeditemHead((com.lanvalia.readfeed.databinding.FeeditemHeaderBinding) object, fieldId);
            case 1 :
                return onChangeFeeditemCont((com.lanvalia.readfeed.databinding.FeeditemContentContainerRatingBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFeeditemHead(com.lanvalia.readfeed.databinding.FeeditemHeaderBinding FeeditemHead, int fieldId) {
        switch (fieldId) {
            // Only field id 0 of the header counts, setting bit 0x1; any other field id returns
            // false and leaves the flags alone.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeFeeditemCont(com.lanvalia.readfeed.databinding.FeeditemContentContainerRatingBinding FeeditemCont, int fieldId) {
        switch (fieldId) {
            // Field id 0 of the content container sets bit 0x2. This bit lies outside the 0xc
            // mask, so it does not resend the feed item.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanvalia.readfeed.Entities.FeedItem feeditem = mFeeditem;
        com.lanvalia.readfeed.Entities.Book feeditemBook = null;

        // Bits 0x4 (new item) and 0x8 (full refresh) are the ones that need fresh values; 0x1 or
        // 0x2 alone skip this read.
        if ((dirtyFlags & 0xcL) != 0) {

                // With a null item the book stays null, so all three children receive null.
                if (feeditem != null) {
                    // read feeditem.book
                    feeditemBook = feeditem.getBook();
                }
        }
        // batch finished
        if ((dirtyFlags & 0xcL) != 0) {

            // For example, setFeeditem(item) makes the flags 0x4, and 0x4 & 0xc is nonzero. So
            // item goes to the container and the header, and item.getBook() goes to the banner.
            this.feeditemContentContainer.setFeeditem(feeditem);
            this.feeditemHeader.setFeeditem(feeditem);
            this.bookBanner.setBook(feeditemBook);
        }
        // Runs on every pass, not only when 0xc is set, so values just passed down and changes
        // pending inside a child are applied within this same pass.
        feeditemHeader.executePendingBindings();
        feeditemContentContainer.executePendingBindings();
        bookBanner.executePendingBindings();
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static FeeditemBookRatingBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FeeditemBookRatingBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FeeditemBookRatingBinding>inflate(inflater, com.lanvalia.readfeed.R.layout.feeditem_book_rating, root, attachToRoot, bindingComponent);
    }
    public static FeeditemBookRatingBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FeeditemBookRatingBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.lanvalia.readfeed.R.layout.feeditem_book_rating, null, false), bindingComponent);
    }
    public static FeeditemBookRatingBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FeeditemBookRatingBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Requires this layout's root tag; a mismatched tag throws RuntimeException before the
        // constructor runs.
        if (!"layout/feeditem_book_rating_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FeeditemBookRatingBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): feeditemHeader
        flag 1 (0x2L): feeditemContentContainer
        flag 2 (0x4L): feeditem
        flag 3 (0x8L): null
    flag mapping end*/
}
