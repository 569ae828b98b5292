/*
 * Shows or hides a Post's image attachment: a LinearLayout wraps one ImageView, and the ImageView
 * is filled from the post's attachment string. setPost and invalidateAll set bits in a dirty mask
 * and request a rebind. executeBindings later takes and clears that mask under the object's lock,
 * and only when a relevant bit is set does it change the container's visibility and pass the
 * attachment to PostDetailActivity.loadPostImage. The inflate and bind factories build instances,
 * and bind first checks the root view's tag.
 */
package com.lanvalia.readfeed.databinding;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvalia.readfeed.Posts.PostDetailActivity;

public class FeeditemImageContainerBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    private final android.widget.LinearLayout container;
    public final android.widget.ImageView postPhotoImageViews;
    private com.lanvalia.readfeed.Entities.Post mPost;

    /**
     * Bit 0x1 marks a new post and bit 0x2 marks a full invalidation. The starting value of -1 is
     * replaced by 0x2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public FeeditemImageContainerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two view slots are filled: index 0 is the root LinearLayout and index 1 is the
        // ImageView. Their tags are cleared once the references are captured.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.postPhotoImageViews = (android.widget.ImageView) bindings[1];
        this.postPhotoImageViews.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns instead of ORing, so a pending 0x1 is dropped. That is harmless because
            // 0x2 alone still passes the 0x3 test in executeBindings.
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
            // Id 5 is the post variable. Any other id returns false, which tells the caller this
            // layout has no such variable.
            case 5 :
                setPost((com.lanvalia.readfeed.Entities.Post) variable);
                return true;
        }
        return false;
    }

    /**
     * The reference is stored outside the lock and only the flag update is synchronized. Passing
     * null is accepted: the next pass hides the container and gives the loader a null attachment.
     */
    public void setPost(com.lanvalia.readfeed.Entities.Post Post) {
        this.mPost = Post;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public com.lanvalia.readfeed.Entities.Post getPost() {
        return mPost;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The mask is copied and cleared atomically, so a setPost that runs during this pass
            // sets a fresh bit for the next pass instead of being wiped out.
            mDirtyFlags = 0;
        }
        java.lang.String postGetAttachment = null;
        int containerPostAttachment0Visibility = 0;
        boolean postHasAttachment = false;
        com.lanvalia.readfeed.Entities.Post post = mPost;

        // Mask 0x3 covers both the post bit and the invalidate bit. For example, a fresh binding
        // followed by setPost holds 0x2|0x1 = 0x3, and that passes the test.
        if ((dirtyFlags & 0x3L) != 0) {



                if (post != null) {
                    // read post.getAttachment()
                    postGetAttachment = post.getAttachment();
                }


                // read post.getAttachment() != null
                postHasAttachment = postGetAttachment != null;
            if((dirtyFlags & 0x3L) != 0) {
                if(postHasAttachment) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read post.getAttachment() != null ? View.VISIBLE : View.GONE
                containerPostAttachment0Visibility = ((postHasAttachment) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // For a post whose attachment is "a.jpg", the container becomes VISIBLE and the loader
        // receives "a.jpg". For a null post or a null attachment, the container becomes GONE and
        // the loader receives null.
        if ((dirtyFlags & 0x3L) != 0) {

            this.container.setVisibility(containerPostAttachment0Visibility);
            // The loader is called even when the container was just hidden, so it must accept a
            // null attachment.
            PostDetailActivity.loadPostImage(this.postPhotoImageViews, postGetAttachment);
        }
    }

    public static FeeditemImageContainerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FeeditemImageContainerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FeeditemImageContainerBinding>inflate(inflater, com.lanvalia.readfeed.R.layout.feeditem_image_container, root, attachToRoot, bindingComponent);
    }
    public static FeeditemImageContainerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The layout is inflated with no parent and not attached, then goes through bind so the tag
     * check still runs.
     */
    public static FeeditemImageContainerBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.lanvalia.readfeed.R.layout.feeditem_image_container, null, false), bindingComponent);
    }
    public static FeeditemImageContainerBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FeeditemImageContainerBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged exactly "layout/feeditem_image_container_0" is accepted. A view from
        // any other layout throws a RuntimeException that shows the tag it actually found.
        if (!"layout/feeditem_image_container_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FeeditemImageContainerBinding(bindingComponent, view);
    }
}
