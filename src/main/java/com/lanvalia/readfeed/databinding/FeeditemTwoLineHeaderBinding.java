/*
 * Binds a FeedItem to a LinearLayout with a single TextView that shows the item's nested content.
 * setFeeditem and invalidateAll set bits in a dirty mask and request a rebind. executeBindings
 * takes and clears that mask under lock, and when bit 0x1 or 0x2 is set it writes
 * getNestedContent() into the TextView through TextViewBindingAdapter. The inflate and bind
 * factories build instances after checking the root view's tag.
 */
package com.lanvalia.readfeed.databinding;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FeeditemTwoLineHeaderBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    private final android.widget.LinearLayout container;
    private final android.widget.TextView nestedContentView;
    private com.lanvalia.readfeed.Entities.FeedItem mFeeditem;

    /**
     * Bit 0x1 marks a new feed item and 0x2 marks a full invalidation. The constructor's
     * invalidateAll replaces the starting -1 with 0x2.
     */
    private long mDirtyFlags = -1L;

    public FeeditemTwoLineHeaderBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root LinearLayout and slot 1 is the TextView. Their tags are cleared after
        // capture.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.nestedContentView = (android.widget.TextView) bindings[1];
        this.nestedContentView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x2 drops any pending 0x1, but 0x2 alone still satisfies the 0x3 test, so
            // the text is rewritten.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // Id 3 is the feeditem variable. Any other id returns false.
            case 3 :
                setFeeditem((com.lanvalia.readfeed.Entities.FeedItem) variable);
                return true;
        }
        return false;
    }

    /**
     * Null is accepted, and the next pass then sets the text to null.
     */
    public void setFeeditem(com.lanvalia.readfeed.Entities.FeedItem Feeditem) {
        this.mFeeditem = Feeditem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public com.lanvalia.readfeed.Entities.FeedItem getFeeditem() {
        return mFeeditem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist here, so every field change is reported as not handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copy-and-clear under the lock keeps bits set during this pass for the next one.
            mDirtyFlags = 0;
        }
        com.lanvalia.readfeed.Entities.FeedItem feeditem = mFeeditem;
        java.lang.String feeditemNestedContent = null;
        // For an item whose nested content is "Chapter 3", the text becomes "Chapter 3". For a
        // null item, null is written.
        if (((dirtyFlags & 0x3L) != 0)) {
            if (feeditem != null) {
                // read feeditem.getNestedContent()
                feeditemNestedContent = feeditem.getNestedContent();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.nestedContentView, feeditemNestedContent);
        }
    }

    public static FeeditemTwoLineHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FeeditemTwoLineHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FeeditemTwoLineHeaderBinding>inflate(inflater, com.lanvalia.readfeed.R.layout.feeditem_two_line_header, root, attachToRoot, bindingComponent);
    }
    public static FeeditemTwoLineHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FeeditemTwoLineHeaderBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // The layout is inflated without a parent and then passed through bind for the tag check.
        return bind(inflater.inflate(com.lanvalia.readfeed.R.layout.feeditem_two_line_header, null, false), bindingComponent);
    }
    public static FeeditemTwoLineHeaderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FeeditemTwoLineHeaderBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must be tagged "layout/feeditem_two_line_header_0". Otherwise a
        // RuntimeException names the tag it found.
        if (!"layout/feeditem_two_line_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FeeditemTwoLineHeaderBinding(bindingComponent, view);
    }
}
