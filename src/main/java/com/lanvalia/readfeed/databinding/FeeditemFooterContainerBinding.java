/*
 * Binds the footer layout of a feed item to a FeedItem and a Post. It fills the comment-count
 * button's text and shows or hides the heart button. Callers set either variable through
 * setFeeditem, setPost or setVariable, and each setter ORs a bit into mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits under the instance lock, adds branch
 * bits based on which object is present, and writes the two views only when an input bit was set.
 * A non-null feeditem decides both outputs ahead of the post, and the static inflate and bind
 * helpers build an instance from the layout resource or from an already inflated view.
 */
package com.lanvalia.readfeed.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.lanvalia.readfeed.Entities.FeedItem;
import com.lanvalia.readfeed.Entities.Post;
import com.lanvalia.readfeed.R;

public class FeeditemFooterContainerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        // The share button has a view id but no binding expression, so it is registered here by id
        // and given slot 3 of the bindings array.
        viewsWithIds.put(R.id.share_button, 3);
    }
    // views
    public final android.widget.Button commentCountButton;
    public final android.widget.Button heartButton;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.Button shareButton;
    // variables
    private FeedItem mFeeditem;
    private Post mPost;

    /**
     * Starting at -1 sets every bit, so the binding counts as pending until the constructor's
     * invalidateAll narrows the flags to 0x4.
     */
    private long mDirtyFlags = -1;
    public FeeditemFooterContainerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots are filled: 0 is the root layout, 1 the comment button, 2 the heart button
        // and 3 the share button.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
        this.commentCountButton = (android.widget.Button) bindings[1];
        // Clearing the tag removes the marker that mapBindings used to find this view.
        this.commentCountButton.setTag(null);
        this.heartButton = (android.widget.Button) bindings[2];
        this.heartButton.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.shareButton = (android.widget.Button) bindings[3];
        setRootTag(root);
        // Marking everything dirty makes the first executeBindings fill the views even if no
        // variable is ever set; a null feeditem and a null post give a GONE heart and null text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Plain assignment replaces any pending bits, which is harmless because 0x4 falls
                // inside the 0x7 mask that every output depends on.
                mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        // Ids 3 and 5 match the ids that setFeeditem and setPost pass to notifyPropertyChanged.
        // Any other id returns false, and a value of the wrong type fails on the cast.
        if (3 == variableId) {
            setFeeditem((FeedItem) variable);
        }
        else if (5 == variableId) {
            setPost((Post) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFeeditem(FeedItem Feeditem) {
        this.mFeeditem = Feeditem;
        synchronized(this) {
            // The flag word is changed under the same lock that executeBindings uses to read and
            // clear it, so a set made during a bind pass stays for the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public FeedItem getFeeditem() {
        return mFeeditem;
    }
    public void setPost(Post Post) {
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
        // The constructor registers zero observed fields, so no field-change callback has anything
        // to react to.
        return false;
    }

    /* flags:
        0x1L: feeditem, 0x2L: post, 0x4L: everything
        0x8L / 0x10L: feeditem == null / feeditem != null (heart visibility)
        0x20L / 0x40L: feeditem == null / feeditem != null (comment text)
        0x80L / 0x100L: post == null / post != null
        0x200L / 0x400L: feeditem.data.post == null / != null
    */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing inside the lock means later setter calls build up fresh bits
            // rather than being wiped out by this pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String feeditemPostFullPostStringPostCommentsCountStringFeedItemCommentButtonString = null;
        int feeditemShowPost2 = 0;
        com.lanvalia.readfeed.Entities.FeedItem feeditem = mFeeditem;
        com.lanvalia.readfeed.Entities.Post post = mPost;
        com.lanvalia.readfeed.Entities.Data feeditemData = null;
        java.lang.String postCommentsCountString = null;
        int feeditemShowPost1 = 0;
        boolean postNull = false;
        boolean feeditemNull = false;
        int feeditemShowPost21 = 0;
        com.lanvalia.readfeed.Entities.Post feeditemDataPost = null;
        boolean feeditemDataPostNull = false;
        java.lang.String feeditemCommentButtonString = null;
        if ((dirtyFlags & 0x7L) != 0) {
            // feeditemNull holds true when feeditem is non-null, and every branch below reads it
            // with that meaning.
            feeditemNull = (feeditem) != (null);
            if ((dirtyFlags & 0x7L) != 0) {
                if (feeditemNull) {
                    // A present feeditem chooses 0x10 (visibility from feeditem.data.post) and
                    // 0x40 (its comment button string). An absent one chooses 0x8 and 0x20, which
                    // are the post-based reads.
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                }
                else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                }
            }
        }
        // 0x28 is the union of the two post-based branch bits, so the post is read only when
        // feeditem is absent.
        if ((dirtyFlags & 0x28L) != 0) {
            if ((dirtyFlags & 0x8L) != 0) {
                // Example: feeditem null and post set gives 0x8, postNull true, and the heart
                // becomes VISIBLE; with post also null it becomes GONE.
                postNull = (post) != (null);
                if ((dirtyFlags & 0x8L) != 0) {
                    if (postNull) {
                        dirtyFlags |= 0x100L;
                    }
                    else {
                        dirtyFlags |= 0x80L;
                    }
                }
                // read (post != null) ? View.VISIBLE : View.GONE
                feeditemShowPost1 = (postNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            }
            if ((dirtyFlags & 0x20L) != 0) {
                if (post != null) {
                    // read post.commentsCountString
                    postCommentsCountString = post.getCommentsCountString();
                }
            }
        }
        if ((dirtyFlags & 0x40L) != 0) {
            if (feeditem != null) {
                // read feeditem.commentButtonString
                feeditemCommentButtonString = feeditem.getCommentButtonString();
            }
        }
        if ((dirtyFlags & 0x10L) != 0) {

                // Each step of feeditem.data.post has a null guard, so a feed item without data
                // yields a null post and a GONE heart instead of throwing.
                if (feeditem != null) {
                    // read feeditem.data
                    feeditemData = feeditem.getData();
                }


                if (feeditemData != null) {
                    // read feeditem.data.post
                    feeditemDataPost = feeditemData.getPost();
                }

            feeditemDataPostNull = (feeditemDataPost) != (null);
            if ((dirtyFlags & 0x10L) != 0) {
                if (feeditemDataPostNull) {
                    dirtyFlags |= 0x400L;
                }
                else {
                    dirtyFlags |= 0x200L;
                }
            }
            // read (feeditem.data.post != null) ? View.VISIBLE : View.GONE
            feeditemShowPost21 = (feeditemDataPostNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }

        // This picks the final values. A present feeditem gives the data.post visibility and
        // commentButtonString, and otherwise the post visibility and commentsCountString apply.
        if ((dirtyFlags & 0x7L) != 0) {
            if (feeditemNull) {
                feeditemShowPost2 = feeditemShowPost21;
            }
            else {
                feeditemShowPost2 = feeditemShowPost1;
            }
            if (feeditemNull) {
                feeditemPostFullPostStringPostCommentsCountStringFeedItemCommentButtonString = feeditemCommentButtonString;
            }
            else {
                feeditemPostFullPostStringPostCommentsCountStringFeedItemCommentButtonString = postCommentsCountString;
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The views are written only in a pass where an input bit was set; passes triggered by
            // nothing else leave them unchanged.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.commentCountButton, feeditemPostFullPostStringPostCommentsCountStringFeedItemCommentButtonString);
            this.heartButton.setVisibility(feeditemShowPost2);
        }
    }
    public static FeeditemFooterContainerBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // These overloads fall back to the default binding component when the caller supplies
        // none.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FeeditemFooterContainerBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FeeditemFooterContainerBinding>inflate(inflater, com.lanvalia.readfeed.R.layout.feeditem_footer_container, root, attachToRoot, bindingComponent);
    }
    public static FeeditemFooterContainerBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FeeditemFooterContainerBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The layout is inflated with no parent and not attached, then passed through bind so the
        // same tag check applies.
        return bind(inflater.inflate(com.lanvalia.readfeed.R.layout.feeditem_footer_container, null, false), bindingComponent);
    }
    public static FeeditemFooterContainerBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FeeditemFooterContainerBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // The root tag identifies the layout a view came from, so a view inflated from any other
        // layout is rejected with a RuntimeException.
        if (!"layout/feeditem_footer_container_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FeeditemFooterContainerBinding(bindingComponent, view);
    }
}
