/*
 * Binds a Post to a card whose inner layout nests four included sub-layouts, each with its own
 * binding object. setPost stores the post and sets bit 0x10, invalidateAll sets bit 0x20, and a
 * change reported by a child sets one of bits 0x1 to 0x8; each path asks for a rebind.
 * executeBindings then takes a snapshot of the flags and clears them, hands the post to all four
 * children when bit 0x10 or 0x20 is set, and flushes every child on each pass. The static inflate
 * and bind methods build an instance from the item_question layout.
 */
package com.lanvalia.readfeed.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvalia.readfeed.R;

public class ItemQuestionBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six binding slots: 0 is the card, 1 the linear layout, 2 to 5 the included bindings.
        // setIncludes registers the four sub-layouts under slot 1, and the name, slot and layout
        // arrays must stay in the same order.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1, 
            new String[] {"feeditem_header", "feeditem_content_container", "feeditem_image_container", "feeditem_footer_container"},
            new int[] {2, 3, 4, 5},
            new int[] {R.layout.feeditem_header, R.layout.feeditem_content_container, R.layout.feeditem_image_container, R.layout.feeditem_footer_container});
        // No view is found by id alone, so every field below comes from a tagged slot.
        sViewsWithIds = null;
    }
    // views
    public final android.support.v7.widget.CardView cardView;
    public final android.widget.LinearLayout feedLayout;
    /**
     * Child bindings of the included sub-layouts. executeBindings forwards this object's post to
     * each of them, and their own changes feed back through onFieldChange.
     */
    public final com.lanvalia.readfeed.databinding.FeeditemContentContainerBinding feeditemContentContainer;
    public final com.lanvalia.readfeed.databinding.FeeditemFooterContainerBinding feeditemFooterContainer;
    public final com.lanvalia.readfeed.databinding.FeeditemHeaderBinding feeditemHeader;
    public final com.lanvalia.readfeed.databinding.FeeditemImageContainerBinding feeditemImageContainer;
    // variables
    private com.lanvalia.readfeed.Entities.Post mPost;

    public ItemQuestionBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 4 is the number of observed local fields. They are the four child bindings, numbered
        // 0 to 3 in onFieldChange.
        super(bindingComponent, root, 4);
        // Slot indices read below must match the ones given to sIncludes, or the casts fail.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        // The tag is cleared once the slot has been read. Only the root keeps a tag, set by
        // setRootTag.
        this.cardView.setTag(null);
        this.feedLayout = (android.widget.LinearLayout) bindings[1];
        this.feedLayout.setTag(null);
        this.feeditemContentContainer = (com.lanvalia.readfeed.databinding.FeeditemContentContainerBinding) bindings[3];
        this.feeditemFooterContainer = (com.lanvalia.readfeed.databinding.FeeditemFooterContainerBinding) bindings[5];
        this.feeditemHeader = (com.lanvalia.readfeed.databinding.FeeditemHeaderBinding) bindings[2];
        this.feeditemImageContainer = (com.lanvalia.readfeed.databinding.FeeditemImageContainerBinding) bindings[4];
        setRootTag(root);
        // Runs last so that the first rebind covers everything. It also replaces the all-ones
        // start value of mDirtyFlags with just 0x20.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 lies outside the five mapped flags and means rebind everything. The
                // value is assigned rather than OR-ed, so any earlier bits are dropped.
                mDirtyFlags = 0x20L;
        }
        // Children are invalidated as well, so their own views rebind on the next pass.
        feeditemHeader.invalidateAll();
        feeditemContentContainer.invalidateAll();
        feeditemImageContainer.invalidateAll();
        feeditemFooterContainer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are checked first, then each child. The result is true while any of the
            // five bindings still has work.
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
            // Id 5 is the post, and any other id returns false. An object that is not a Post fails
            // the cast with ClassCastException.
            case 5 :
                setPost((com.lanvalia.readfeed.Entities.Post) variable);
                return true;
        }
        return false;
    }

    public void setPost(com.lanvalia.readfeed.Entities.Post Post) {
        this.mPost = Post;
        synchronized(this) {
            // 0x10 is flag 4, the post. OR keeps any other pending bits.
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
        // Local ids run header, content, footer, image, which is not the slot order used in the
        // constructor.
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
            // Only field id 0 of a child marks it dirty. Any other field id returns false and
            // leaves the flags unchanged.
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
            // Flags are read and zeroed under the lock. A change that arrives while binding runs
            // sets new bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanvalia.readfeed.Entities.Post post = mPost;
        // 0x30 masks the post bit and the rebind-all bit. After setPost the flags are 0x10, and
        // 0x10 & 0x30 is nonzero, so all four children receive the post. After only a header
        // change the flags are 0x1, and 0x1 & 0x30 is 0, so the post is not sent again.
        if ((dirtyFlags & 0x30L) != 0) {
            this.feeditemContentContainer.setPost(post);
            this.feeditemFooterContainer.setPost(post);
            this.feeditemHeader.setPost(post);
            this.feeditemImageContainer.setPost(post);
        }
        // Each child is flushed on every pass, including passes caused only by a child's own
        // change.
        feeditemHeader.executePendingBindings();
        feeditemContentContainer.executePendingBindings();
        feeditemImageContainer.executePendingBindings();
        feeditemFooterContainer.executePendingBindings();
    }

    public static ItemQuestionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemQuestionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil chooses the binding class for the layout, and the cast expects it to be
        // this class.
        return (ItemQuestionBinding) DataBindingUtil.inflate(inflater, R.layout.item_question, root, attachToRoot, bindingComponent);
    }

    public static ItemQuestionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemQuestionBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The layout is inflated with no parent and not attached, then bound directly, so bind's
        // tag check applies.
        return bind(inflater.inflate(R.layout.item_question, null, false), bindingComponent);
    }

    public static ItemQuestionBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemQuestionBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/item_question_0. Any other tag, including null,
        // throws RuntimeException.
        if (!"layout/item_question_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemQuestionBinding(bindingComponent, view);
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
