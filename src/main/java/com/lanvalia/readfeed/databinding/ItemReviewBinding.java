/*
 * Binds a Post to a card whose inner layout holds four included sub-layouts, each driven by its
 * own child binding. A post set through setPost or setVariable raises bit 0x10, invalidateAll
 * raises bit 0x20, and a child reporting a change raises one of bits 0x1 to 0x8. Each path
 * requests a rebind. executeBindings clears the flags from a snapshot, forwards the post to all
 * four children when 0x10 or 0x20 is set, and flushes the children every time. The static inflate
 * and bind methods create instances from the item_review layout.
 */
package com.lanvalia.readfeed.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvalia.readfeed.R;

public class ItemReviewBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six slots in all: the card in 0, the linear layout in 1, and the four included bindings
        // in 2 to 5. The included layouts hang off slot 1, and the three arrays must line up entry
        // by entry.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1, 
            new String[] {"feeditem_header", "feeditem_content_container", "feeditem_image_container", "feeditem_footer_container"},
            new int[] {2, 3, 4, 5},
            new int[] {R.layout.feeditem_header, R.layout.feeditem_content_container, R.layout.feeditem_image_container, R.layout.feeditem_footer_container});
        // There are no id-only views. Each field is read from a tagged slot.
        sViewsWithIds = null;
    }
    // views
    public final android.support.v7.widget.CardView cardView;
    public final android.widget.LinearLayout feedLayout;
    /**
     * Child bindings for the nested sub-layouts. They receive the post in executeBindings and
     * report their changes through onFieldChange.
     */
    public final com.lanvalia.readfeed.databinding.FeeditemContentContainerBinding feeditemContentContainer;
    public final com.lanvalia.readfeed.databinding.FeeditemFooterContainerBinding feeditemFooterContainer;
    public final com.lanvalia.readfeed.databinding.FeeditemHeaderBinding feeditemHeader;
    public final com.lanvalia.readfeed.databinding.FeeditemImageContainerBinding feeditemImageContainer;
    // variables
    private com.lanvalia.readfeed.Entities.Post mPost;

    public ItemReviewBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The base class observes 4 local fields, the four child bindings, which onFieldChange
        // numbers 0 to 3.
        super(bindingComponent, root, 4);
        // The indices read below depend on this six-slot layout and on sIncludes.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        // Clears the tag after the slot is read. The root's tag is set separately by setRootTag.
        this.cardView.setTag(null);
        this.feedLayout = (android.widget.LinearLayout) bindings[1];
        this.feedLayout.setTag(null);
        this.feeditemContentContainer = (com.lanvalia.readfeed.databinding.FeeditemContentContainerBinding) bindings[3];
        this.feeditemFooterContainer = (com.lanvalia.readfeed.databinding.FeeditemFooterContainerBinding) bindings[5];
        this.feeditemHeader = (com.lanvalia.readfeed.databinding.FeeditemHeaderBinding) bindings[2];
        this.feeditemImageContainer = (com.lanvalia.readfeed.databinding.FeeditemImageContainerBinding) bindings[4];
        setRootTag(root);
        // Called at the end so the first pass binds everything. It overwrites the all-ones start
        // value of mDirtyFlags with 0x20.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is an extra bit beyond the five mapped flags and forces a full rebind.
                // Plain assignment discards bits set earlier.
                mDirtyFlags = 0x20L;
        }
        // Invalidating the children too makes their views rebind in the same pass.
        feeditemHeader.invalidateAll();
        feeditemContentContainer.invalidateAll();
        feeditemImageContainer.invalidateAll();
        feeditemFooterContainer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True if this binding or any of the four children still has pending changes. Own
            // flags are tested first.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (feeditemHeader.hasPendingBindings()) {
            return true;
        }
        if (feeditemContentContainer.hasPendingBindings()) {
            return true;
        }
        if (feeditemImageContainer.hasPendingBindings()) {
            return true;
        }
        if (feeditemFooterContainer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // Id 5 is the post, and other ids give false. A value that is not a Post throws
            // ClassCastException at the cast.
            case 5 :
                setPost((com.lanvalia.readfeed.Entities.Post) variable);
                return true;
        }
        return false;
    }

    public void setPost(com.lanvalia.readfeed.Entities.Post Post) {
        this.mPost = Post;
        synchronized(this) {
            // Flag 4 (0x10) marks the post. OR preserves bits already pending.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public com.lanvalia.readfeed.Entities.Post getPost() {
        return mPost;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids are header 0, content 1, footer 2, image 3, an order that differs from the
        // slot numbers in the constructor.
        switch (localFieldId) {
            case 0 :
                return onChangeFeeditemHead((com.lanvalia.readfeed.databinding.FeeditemHeaderBinding) object, fieldId);
            case 1 :
                return onChangeFeeditemCont((com.lanvalia.readfeed.databinding.FeeditemContentContainerBinding) object, fieldId);
            case 2 :
                return onChangeFeeditemFoot((com.lanvalia.readfeed.databinding.FeeditemFooterContainerBinding) object, fieldId);
            case 3 :
                return onChangeFeeditemImag((com.lanvalia.readfeed.databinding.FeeditemImageContainerBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFeeditemHead(com.lanvalia.readfeed.databinding.FeeditemHeaderBinding feeditemHeader, int fieldId) {
        switch (fieldId) {
            // Only field id 0 counts as a change from a child. Other ids return false without
            // touching the flags.
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeFeeditemCont(com.lanvalia.readfeed.databinding.FeeditemContentContainerBinding feeditemContentContainer, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeFeeditemFoot(com.lanvalia.readfeed.databinding.FeeditemFooterContainerBinding feeditemFooterContainer, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeFeeditemImag(com.lanvalia.readfeed.databinding.FeeditemImageContainerBinding feeditemImageContainer, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed inside the lock. Changes made during the pass set
            // new bits and schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanvalia.readfeed.Entities.Post post = mPost;
        // Mask 0x30 combines the post bit and the rebind-all bit. setPost leaves 0x10, which
        // passes, so every child gets the post. A lone footer change leaves 0x4, and 0x4 & 0x30 is
        // 0, so the post is not forwarded.
        if ((dirtyFlags & 0x30L) != 0) {
            this.feeditemContentContainer.setPost(post);
            this.feeditemFooterContainer.setPost(post);
            this.feeditemHeader.setPost(post);
            this.feeditemImageContainer.setPost(post);
        }
        // Children are flushed on every pass, so a change in one child alone is still applied.
        feeditemHeader.executePendingBindings();
        feeditemContentContainer.executePendingBindings();
        feeditemImageContainer.executePendingBindings();
        feeditemFooterContainer.executePendingBindings();
    }

    public static ItemReviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemReviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the binding class for the layout, and the cast assumes it is this
        // one.
        return (ItemReviewBinding) DataBindingUtil.inflate(inflater, R.layout.item_review, root, attachToRoot, bindingComponent);
    }

    public static ItemReviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemReviewBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The layout is inflated without a parent and bound directly, which runs bind's tag check.
        return bind(inflater.inflate(R.layout.item_review, null, false), bindingComponent);
    }

    public static ItemReviewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemReviewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged layout/item_review_0 is accepted. Any other tag, null included,
        // throws RuntimeException.
        if (!"layout/item_review_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemReviewBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0: feeditemHeader
        1: feeditemContentContainer
        2: feeditemFooterContainer
        3: feeditemImageContainer
        4: post
    flag mapping end*/
}
