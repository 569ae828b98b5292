/*
 * Binds one Post onto a card whose inner LinearLayout holds four included sub-layouts (header,
 * content, image and footer), each with its own binding object. setPost records the post and sets
 * a dirty bit; executeBindings forwards the post to all four child bindings and then runs their
 * pending bindings right away. invalidateAll and hasPendingBindings also reach into the children,
 * so the card and its parts are refreshed and queried as one unit. mDirtyFlags uses bits 0x1–0x8
 * for changes reported by the children, 0x10 for the post and 0x20 for a full invalidation.
 */
package com.lanvalia.readfeed.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanvalia.readfeed.Entities.Post;

public class ItemDiscussionBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six slots in total; the four includes sit inside slot 1 (feedLayout) and take slots 2–5,
        // following the order of the layout names in the arrays.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1,
            new String[] {"feeditem_header", "feeditem_content_container", "feeditem_image_container", "feeditem_footer_container"},
            new int[] {2, 3, 4, 5},
            new int[] {com.lanvalia.readfeed.R.layout.feeditem_header, com.lanvalia.readfeed.R.layout.feeditem_content_container, com.lanvalia.readfeed.R.layout.feeditem_image_container, com.lanvalia.readfeed.R.layout.feeditem_footer_container});
        // No views are located by id alone; every mapped slot is either a bound view or an
        // include.
        sViewsWithIds = null;
    }
    public final FeeditemHeaderBinding feeditemHeader;
    public final FeeditemContentContainerBinding feeditemContentContainer;
    public final FeeditemImageContainerBinding feeditemImageContainer;
    public final FeeditemFooterContainerBinding feeditemFooterContainer;
    public final CardView cardView;
    public final LinearLayout feedLayout;
    
    // variables
    private Post mPost;

    // runtime
    private long mDirtyFlags = -1;

    public ItemDiscussionBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Reserves four local field ids, matching the ids 0–3 handled in onFieldChange.
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.cardView = (CardView)bindings[0];
        this.cardView.setTag(null);
        this.feedLayout = (LinearLayout)bindings[1];
        this.feedLayout.setTag(null);
        // Included layouts come back from mapBindings as binding objects, not views.
        this.feeditemContentContainer = (FeeditemContentContainerBinding)bindings[3];
        this.feeditemFooterContainer = (FeeditemFooterContainerBinding)bindings[5];
        this.feeditemHeader = (FeeditemHeaderBinding)bindings[2];
        this.feeditemImageContainer = (FeeditemImageContainerBinding)bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-invalidation bit, then invalidates each child too, so a full
                // rebind reaches the nested views as well.
                mDirtyFlags = 0x20L;
        }
        feeditemHeader.invalidateAll();
        feeditemContentContainer.invalidateAll();
        feeditemImageContainer.invalidateAll();
        feeditemFooterContainer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any child counts as pending here; the checks stop at the first child
        // that reports it.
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
        boolean variableSet = true;
            switch(variableId) {
                // Only id 5, the same id setPost announces, is accepted; any other id returns
                // false.
                case 5 :
                    setPost((Post) variable);
                    break;
                default:
                    variableSet = false;
                    break;
            }
            return variableSet;
    }

    /**
     * Stores the post, even null, and sets bit 0x10, which executeBindings turns into a setPost
     * call on every child.
     */
    public void setPost(Post Post) {
        this.mPost = Post;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public Post getPost() {
        return mPost;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field ids map as 0 header, 1 content, 2 footer, 3 image, which differs from
        // the slot order; for example, a footer change reported with fieldId 0 sets bit 0x4.
        switch (localFieldId) {
            case 0 :
                return onChangeFeeditemHead((FeeditemHeaderBinding) object, fieldId);
            case 1 :
                return onChangeFeeditemCont((FeeditemContentContainerBinding) object, fieldId);
            case 2 :
                return onChangeFeeditemFoot((FeeditemFooterContainerBinding) object, fieldId);
            case 3 :
                return onChangeFeeditemImag((FeeditemImageContainerBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeFeeditemHead(FeeditemHeaderBinding FeeditemHeader, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 marks this binding dirty and returns true; any other field id is
            // ignored and returns false.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeFeeditemCont(FeeditemContentContainerBinding FeeditemContentContainer, int fieldId) {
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
    private boolean onChangeFeeditemFoot(FeeditemFooterContainerBinding FeeditemFooterContainer, int fieldId) {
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
    private boolean onChangeFeeditemImag(FeeditemImageContainerBinding FeeditemImageContainer, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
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
        com.lanvalia.readfeed.Entities.Post mPost = this.mPost;

        // The mask 0x30 covers the post bit and the full-invalidation bit; if only a child bit is
        // set (for example 0x1 from the header), the post is not re-sent, but the children still
        // run below.
        if ((dirtyFlags & 0x30L) != 0) {

                // Each child gets the same Post reference, including null, and schedules its own
                // rebind through its setter.
                this.feeditemContentContainer.setPost(mPost);
                this.feeditemFooterContainer.setPost(mPost);
                this.feeditemHeader.setPost(mPost);
                this.feeditemImageContainer.setPost(mPost);
        }
        // Children are run synchronously at the end of every pass, in the order header, content,
        // image, footer, so their views update in the same pass as this card.
        feeditemHeader.executePendingBindings();
        feeditemContentContainer.executePendingBindings();
        feeditemImageContainer.executePendingBindings();
        feeditemFooterContainer.executePendingBindings();
    }
    public static ItemDiscussionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemDiscussionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, which resolves the includes and may attach the root to
        // the given parent.
        return android.databinding.DataBindingUtil.<ItemDiscussionBinding>inflate(inflater, com.lanvalia.readfeed.R.layout.item_discussion, root, attachToRoot, bindingComponent);
    }
    public static ItemDiscussionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemDiscussionBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then passes through the same tag check as bind.
        return bind(inflater.inflate(com.lanvalia.readfeed.R.layout.item_discussion, null, false), bindingComponent);
    }
    public static ItemDiscussionBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemDiscussionBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root carrying this layout tag is accepted; any other view throws a
        // RuntimeException that names its tag.
        if (!"layout/item_discussion_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemDiscussionBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): feeditemHeader
        flag 1 (0x2L): feeditemContentContainer
        flag 2 (0x4L): feeditemFooterContainer
        flag 3 (0x8L): feeditemImageContainer
        flag 4 (0x10L): post
        flag 5 (0x20L): null
    flag mapping end*/
}
