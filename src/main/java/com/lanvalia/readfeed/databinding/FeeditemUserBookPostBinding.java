/*
 * Binds a FeedItem and a Post to a card whose LinearLayout includes a header, a content container,
 * an image container, a book banner and a footer container. Each setter stores its object, sets
 * its own dirty bit and requests a rebind. executeBindings then passes the feed item to the
 * header, content and footer containers, the post to those three plus the image container, and one
 * chosen book to the banner. The banner's book depends on both inputs, so a change to either one
 * re-evaluates it. One dirty-flag word, locked on this binding, is shared by the setters, the
 * child-change callbacks, invalidateAll and executeBindings.
 */
package com.lanvalia.readfeed.databinding;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FeeditemUserBookPostBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The included layouts sit under view index 1 and land at index 2 header, 3 content, 4
        // image, 5 banner and 6 footer, which is the order the constructor's casts depend on.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1,
            new String[] {"feeditem_header", "feeditem_content_container", "feeditem_image_container", "book_banner", "feeditem_footer_container"},
            new int[] {2, 3, 4, 5, 6},
            new int[] {com.lanvalia.readfeed.R.layout.feeditem_header, com.lanvalia.readfeed.R.layout.feeditem_content_container, com.lanvalia.readfeed.R.layout.feeditem_image_container, com.lanvalia.readfeed.R.layout.book_banner, com.lanvalia.readfeed.R.layout.feeditem_footer_container});
        sViewsWithIds = null;
    }
    // views
    public final android.support.v7.widget.CardView cardView;
    public final android.widget.LinearLayout feedLayout;
    public final com.lanvalia.readfeed.databinding.FeeditemContentContainerBinding feeditemContentContainer;
    public final com.lanvalia.readfeed.databinding.FeeditemFooterContainerBinding feeditemFooterContainer;
    public final com.lanvalia.readfeed.databinding.FeeditemHeaderBinding feeditemHeader;
    public final com.lanvalia.readfeed.databinding.FeeditemImageContainerBinding feeditemImageContainer;
    private final com.lanvalia.readfeed.databinding.BookBannerBinding mboundView1;
    // variables
    private com.lanvalia.readfeed.Entities.FeedItem mFeeditem;
    /**
     * Holds the post. Its book reaches the banner only while mFeeditem is null, but the post
     * itself always goes to four children.
     */
    private com.lanvalia.readfeed.Entities.Post mPost;
    // dirty flags
    private long mDirtyFlags = -1L;

    public FeeditemUserBookPostBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 4 observed local fields, matching onFieldChange cases 0 to 3; the banner is not among
        // them.
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.feedLayout = (android.widget.LinearLayout) bindings[1];
        this.feedLayout.setTag(null);
        this.feeditemContentContainer = (com.lanvalia.readfeed.databinding.FeeditemContentContainerBinding) bindings[3];
        this.feeditemFooterContainer = (com.lanvalia.readfeed.databinding.FeeditemFooterContainerBinding) bindings[6];
        this.feeditemHeader = (com.lanvalia.readfeed.databinding.FeeditemHeaderBinding) bindings[2];
        this.feeditemImageContainer = (com.lanvalia.readfeed.databinding.FeeditemImageContainerBinding) bindings[4];
        this.mboundView1 = (com.lanvalia.readfeed.databinding.BookBannerBinding) bindings[5];
        setRootTag(root);
        // The first pass runs with both variables still null, so every child receives null and the
        // banner gets a null book.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the invalidate-all bit, one above the post bit 0x20. It wipes other
                // pending bits and matches every mask tested in executeBindings (0x70, 0x50 and
                // 0x60).
                mDirtyFlags = 0x40L;
        }
        feeditemHeader.invalidateAll();
        feeditemContentContainer.invalidateAll();
        feeditemImageContainer.invalidateAll();
        mboundView1.invalidateAll();
        feeditemFooterContainer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A pending parent bit ends the check at once. Otherwise each child is asked in
            // include order, and the first child with pending work returns true.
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
        if (mboundView1.hasPendingBindings()) {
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
                // Variable ids: 3 is feeditem and 5 is post, matching the id each setter passes to
                // notifyPropertyChanged. Any other id returns false.
                case 3 :
                    setFeeditem((com.lanvalia.readfeed.Entities.FeedItem) variable);
                    variableSet= true;
                    break;
                case 5 :
                    setPost((com.lanvalia.readfeed.Entities.Post) variable);
                    variableSet= true;
                    break;
                default:
                    variableSet = false;
                    break;
            }
        return variableSet;
    }

    public void setFeeditem(com.lanvalia.readfeed.Entities.FeedItem Feeditem) {
        this.mFeeditem = Feeditem;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public com.lanvalia.readfeed.Entities.FeedItem getFeeditem() {
        return mFeeditem;
    }
    public void setPost(com.lanvalia.readfeed.Entities.Post Post) {
        this.mPost = Post;
        synchronized(this) {
            // 0x20 marks the post as changed. On its own it skips the feed-item setters, but it
            // still re-evaluates the banner because 0x70 includes it.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public com.lanvalia.readfeed.Entities.Post getPost() {
        return mPost;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids map 0 header to 0x1, 1 content to 0x2, 2 footer to 0x4 and 3 image to 0x8.
        // This differs from the include order, so each child's bit is fixed by this switch and not
        // by layout position.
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
    private boolean onChangeFeeditemHead(com.lanvalia.readfeed.databinding.FeeditemHeaderBinding FeeditemHeader, int fieldId) {
        switch (fieldId) {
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
    private boolean onChangeFeeditemImag(com.lanvalia.readfeed.databinding.FeeditemImageContainerBinding FeeditemImageContainer, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 is reported, marking the image container changed with 0x8; other ids
            // return false.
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
        // Snapshot and clear under the lock. The 0x80 and 0x100 bits added below live only in this
        // local copy and never reach mDirtyFlags.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean feeditemNotNull = false;
        com.lanvalia.readfeed.Entities.Book feeditemBook = null;
        com.lanvalia.readfeed.Entities.Book postBook = null;
            com.lanvalia.readfeed.Entities.FeedItem feeditem = mFeeditem;
            com.lanvalia.readfeed.Entities.Post post = mPost;

        // A changed feed item, a changed post or a full invalidation each recomputes which book
        // source applies: 0x100 when a feed item exists, 0x80 when it does not.
        if ((dirtyFlags & 0x70L) != 0) {
            feeditemNotNull = feeditem != null;
            if (feeditemNotNull) {
                dirtyFlags |= 0x100L;
            } else {
                dirtyFlags |= 0x80L;
            }
        }

            // The feed item's book is read only on the branch that will use it.
            if ((dirtyFlags & 0x100L) != 0) {

                    if (feeditem != null) {
                        // read feeditem.book
                        feeditemBook = feeditem.getBook();
                    }
            }

            // With both objects null the banner gets null. For example, with feeditem null,
            // setPost(p) leaves flags at 0x20; that becomes 0x20 | 0x80, so postBook is
            // p.getBook().
            if ((dirtyFlags & 0x80L) != 0) {

                    if (post != null) {
                        // read post.book
                        postBook = post.getBook();
                    }
            }
        // the banner shows the feed item's book, or the post's book when there is no feed item
        com.lanvalia.readfeed.Entities.Book mboundView1Book = null;
        // With a feed item present, flags of 0x20 from setPost still take this branch and pick
        // feeditemBook, so a post change leaves the banner on the feed item's book.
        if ((dirtyFlags & 0x70L) != 0) {
                mboundView1Book = feeditemNotNull ? feeditemBook : postBook;
        }
        // 0x50 is the feed-item bit or full invalidation, so a post-only change (0x20) skips these
        // three setters.
        if ((dirtyFlags & 0x50L) != 0) {

            this.feeditemContentContainer.setFeeditem(feeditem);
            this.feeditemFooterContainer.setFeeditem(feeditem);
            this.feeditemHeader.setFeeditem(feeditem);
        }
        // 0x60 is the post bit or full invalidation. The image container only ever receives the
        // post, never the feed item.
        if ((dirtyFlags & 0x60L) != 0) {

            this.feeditemContentContainer.setPost(post);
            this.feeditemFooterContainer.setPost(post);
            this.feeditemHeader.setPost(post);
            this.feeditemImageContainer.setPost(post);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            this.mboundView1.setBook(mboundView1Book);
        }
        // Children run their own pending work in this fixed order on every pass, whether or not
        // any parent-level bit matched.
        feeditemHeader.executePendingBindings();
        feeditemContentContainer.executePendingBindings();
        feeditemImageContainer.executePendingBindings();
        mboundView1.executePendingBindings();
        feeditemFooterContainer.executePendingBindings();
    }

    public static FeeditemUserBookPostBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FeeditemUserBookPostBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with the supplied parent through DataBindingUtil, which returns this binding
        // type for the layout.
        return android.databinding.DataBindingUtil.<FeeditemUserBookPostBinding>inflate(inflater, com.lanvalia.readfeed.R.layout.feeditem_user_book_post, root, attachToRoot, bindingComponent);
    }
    public static FeeditemUserBookPostBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FeeditemUserBookPostBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // The view is inflated with no parent and is not attached, then bind validates and wraps
        // it.
        return bind(inflater.inflate(com.lanvalia.readfeed.R.layout.feeditem_user_book_post, null, false), bindingComponent);
    }
    public static FeeditemUserBookPostBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FeeditemUserBookPostBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A missing or different root tag throws a RuntimeException that shows the tag found, so
        // this binding never wraps another layout's view.
        if (!"layout/feeditem_user_book_post_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FeeditemUserBookPostBinding(bindingComponent, view);
    }
}
