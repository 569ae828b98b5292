/*
 * Shows text from either a FeedItem or a Post in one TextView: the item's content when an item is
 * set, otherwise the post's content. Each setter sets its own bit in mDirtyFlags and asks for a
 * rebind. executeBindings takes those bits and derives a local bit choosing which source to read.
 * It reads only that source and passes the result to the text view. No other binding is observed,
 * so only the setters and invalidateAll cause work.
 */
package com.lanvalia.readfeed.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvalia.readfeed.Entities.FeedItem;
import com.lanvalia.readfeed.Entities.Post;
import com.lanvalia.readfeed.R;

public class FeeditemContentContainerBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout container;
    public final android.widget.TextView discussionText;
    // variables
    private FeedItem mFeeditem;
    private Post mPost;

    public FeeditemContentContainerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed local fields, matching onFieldChange, which always returns false.
        super(bindingComponent, root, 0);
        // Two slots: 0 is the outer layout and 1 the text view.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.discussionText = (android.widget.TextView) bindings[1];
        this.discussionText.setTag(null);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Id 3 sets the item and id 5 the post; other ids change nothing and return false.
            switch(variableId) {
                case 3 :
                    setFeeditem((FeedItem) variable);
                    break;
                case 5 :
                    setPost((Post) variable);
                    break;
                default:
                    variableSet = false;
            }
        return variableSet;
    }

    public void setFeeditem(FeedItem Feeditem) {
        // While a non-null item is set, its content is shown and the post's text is ignored,
        // whatever post is set.
        this.mFeeditem = Feeditem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public FeedItem getFeeditem() {
        return mFeeditem;
    }

    public void setPost(Post Post) {
        // A null post together with a null item leaves the text view with null text.
        this.mPost = Post;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public Post getPost() {
        return mPost;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever dirties this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means a setter running during this pass sets new bits and
            // triggers another pass.
            mDirtyFlags = 0;
        }
        android.text.SpannableString feeditemContent = null;
        com.lanvalia.readfeed.Entities.FeedItem feeditem = mFeeditem;
        java.lang.String postContent = null;
        boolean feeditemIsNonNull = false;
        java.lang.CharSequence content = null;
        com.lanvalia.readfeed.Entities.Post post = mPost;

        // 0x7 covers the item, post and full-rebind bits, so any of them recomputes the text.
        if ((dirtyFlags & 0x7L) != 0) {
            if (feeditem != null) {
                // read feeditem != null ? true : false
                feeditemIsNonNull = feeditem != null;
            }
            // Bits 0x10 and 0x8 are added only to the local copy; they pick exactly one source to
            // read and are never stored back in mDirtyFlags.
            if ((dirtyFlags & 0x7L) != 0) {
                if (feeditemIsNonNull) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
            }
        }
        // Example: with the item null and a post set, the bits are 0x2; the post branch adds 0x8
        // and the post's String content is read.
        if ((dirtyFlags & 0x8L) != 0) {
            if (post != null) {
                // read post.content
                postContent = post.getContent();
            }
        }
        // With an item set, bit 0x10 reads its SpannableString content and the post is not read at
        // all.
        if ((dirtyFlags & 0x10L) != 0) {
            if (feeditem != null) {
                // read feeditem.content
                feeditemContent = feeditem.getContent();
            }
        }
        // Both content types are CharSequence, so the chosen one goes to the text view as is; a
        // source whose content came back null yields null text.
        if ((dirtyFlags & 0x7L) != 0) {
            // read feeditem != null ? feeditem.content : post.content
            content = ((feeditemIsNonNull) ? (feeditemContent) : (postContent));
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Runs whenever any input bit is set, even if the text equals what was shown before.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.discussionText, content);
        }
    }

    public static FeeditemContentContainerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FeeditemContentContainerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FeeditemContentContainerBinding) DataBindingUtil.inflate(inflater, R.layout.feeditem_content_container, root, attachToRoot, bindingComponent);
    }

    public static FeeditemContentContainerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FeeditemContentContainerBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and validates the root via bind.
        return bind(inflater.inflate(R.layout.feeditem_content_container, null, false), bindingComponent);
    }

    public static FeeditemContentContainerBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FeeditemContentContainerBinding bind(View view, DataBindingComponent bindingComponent) {
        // A missing tag fails too, since equals is called on the literal.
        if (!"layout/feeditem_content_container_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FeeditemContentContainerBinding(bindingComponent, view);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): feeditem
        flag 1 (0x2L): post
        flag 2 (0x4L): invalidateAll
        flag 3 (0x8L): feeditem == null, read post.content
        flag 4 (0x10L): feeditem != null, read feeditem.content
    flag mapping end*/
}
