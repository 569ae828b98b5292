/*
 * Binds a card layout to one FeedItem; the card is built from three included layouts: a header, a
 * content container and a book banner. The parent fills no views of its own. executeBindings
 * passes the feed item to the header and content bindings and the item's book to the banner
 * binding, then flushes each child's pending work. invalidateAll and hasPendingBindings cascade to
 * all three children, so one parent rebind covers the whole card. Changes reported by the header
 * and content children come back through onFieldChange and mark this binding dirty.
 */
package com.lanvalia.readfeed.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.lanvalia.readfeed.Entities.FeedItem;

public class FeeditemGlobalBookProgressBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        // Five slots are filled: 0 is the card view, 1 the linear layout, and 2 to 4 the included
        // bindings.
        includes = new ViewDataBinding.IncludedLayouts(5);
        // The three includes sit inside slot 1 and land in slots 2, 3 and 4 in the same order as
        // the name and layout arrays.
        includes.setIncludes(1,
            new String[] {"feeditem_header","feeditem_content_container","book_banner"},
            new int[] {2,3,4},
            new int[] {com.lanvalia.readfeed.R.layout.feeditem_header,com.lanvalia.readfeed.R.layout.feeditem_content_container,com.lanvalia.readfeed.R.layout.book_banner});
        // Every view here is found through tags or includes, so no id-only lookup table is needed.
        viewsWithIds = null;
    }
    // views
    public final android.support.v7.widget.CardView cardView;
    public final android.widget.LinearLayout feedLayout;
    public final com.lanvalia.readfeed.databinding.FeeditemContentContainerBinding feeditemContentContainer;
    public final com.lanvalia.readfeed.databinding.FeeditemHeaderBinding feeditemHeader;
    // variables
    private FeedItem mFeeditem;
    private final com.lanvalia.readfeed.databinding.BookBannerBinding bannerBinding;
    private long mDirtyFlags = -1;
    public FeeditemGlobalBookProgressBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of observed-field slots; onFieldChange maps slot 0 to the header
        // binding and slot 1 to the content binding.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.feedLayout = (android.widget.LinearLayout) bindings[1];
        this.feedLayout.setTag(null);
        // For included layouts, mapBindings stores the child binding objects themselves in the
        // array rather than their root views.
        this.feeditemContentContainer = (com.lanvalia.readfeed.databinding.FeeditemContentContainerBinding) bindings[3];
        this.feeditemHeader = (com.lanvalia.readfeed.databinding.FeeditemHeaderBinding) bindings[2];
        this.bannerBinding = (com.lanvalia.readfeed.databinding.BookBannerBinding) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x8 is the everything bit, and it lies inside the 0xc mask that decides whether
                // the children are pushed new values.
                mDirtyFlags = 0x8L;
        }
        // The children are invalidated too, so a full parent refresh also redraws each included
        // layout's own views.
        feeditemHeader.invalidateAll();
        feeditemContentContainer.invalidateAll();
        bannerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change in any child counts as pending for the card, because executeBindings
        // flushes all three.
        if (feeditemHeader.hasPendingBindings()) {
            return true;
        }
        if (feeditemContentContainer.hasPendingBindings()) {
            return true;
        }
        if (bannerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setFeeditem((FeedItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFeeditem(FeedItem Feeditem) {
        this.mFeeditem = Feeditem;
        synchronized(this) {
            // 0x4 marks the feed item as changed, which falls inside the 0xc test in
            // executeBindings.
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
        // localFieldId says which child reported a change; any slot other than 0 or 1 returns
        // false and asks for no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeFeeditemHead((com.lanvalia.readfeed.databinding.FeeditemHeaderBinding) object, fieldId);
            case 1 :
                return onChangeFeeditemCont((com.lanvalia.readfeed.databinding.FeeditemContentContainerBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFeeditemHead(com.lanvalia.readfeed.databinding.FeeditemHeaderBinding ViewDataBinding, int fieldId) {
        // Only fieldId 0, the whole-object change, is handled, and returning true tells the base
        // class to rebind this parent.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // 0x1 lies outside the 0xc mask, so this change alone does not push the
                        // feed item again; the rebind it causes still runs the children's
                        // executePendingBindings at the end of executeBindings.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeFeeditemCont(com.lanvalia.readfeed.databinding.FeeditemContentContainerBinding ViewDataBinding, int fieldId) {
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

    /* flags:
        0x1L: feeditemHeader, 0x2L: feeditemContentContainer, 0x4L: feeditem, 0x8L: everything
    */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanvalia.readfeed.Entities.Book feeditemBook = null;
        com.lanvalia.readfeed.Entities.FeedItem feeditem = mFeeditem;
        // 0xc covers a changed feeditem (0x4) or a full refresh (0x8).
        if ((dirtyFlags & 0xcL) != 0) {

                // A null feeditem leaves the book null, so the banner binding is given null.
                if (feeditem != null) {
                    // read feeditem.book
                    feeditemBook = feeditem.getBook();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Each child setter marks the child dirty and requests its own rebind, and the
            // explicit executePendingBindings calls below apply those values in this same pass.
            this.feeditemContentContainer.setFeeditem(feeditem);
            this.feeditemHeader.setFeeditem(feeditem);
            this.bannerBinding.setBook(feeditemBook);
        }
        // The children are flushed after the setters so they render the values just pushed rather
        // than waiting for their own scheduled rebind.
        feeditemHeader.executePendingBindings();
        feeditemContentContainer.executePendingBindings();
        bannerBinding.executePendingBindings();
    }
    public static FeeditemGlobalBookProgressBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FeeditemGlobalBookProgressBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The attach flag and the parent group are passed to DataBindingUtil, which inflates the
        // card layout and builds this binding.
        return DataBindingUtil.<FeeditemGlobalBookProgressBinding>inflate(inflater, com.lanvalia.readfeed.R.layout.feeditem_global_book_progress, root, attachToRoot, bindingComponent);
    }
    public static FeeditemGlobalBookProgressBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FeeditemGlobalBookProgressBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.lanvalia.readfeed.R.layout.feeditem_global_book_progress, null, false), bindingComponent);
    }
    public static FeeditemGlobalBookProgressBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FeeditemGlobalBookProgressBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // The root tag identifies the layout a view came from, so any other view fails with a
        // RuntimeException.
        if (!"layout/feeditem_global_book_progress_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FeeditemGlobalBookProgressBinding(bindingComponent, view);
    }
}
