/*
 * Binds one FeedItem to a card layout that includes five child layouts: a header, a two-line
 * header, a content container, a book banner and a footer container. setFeeditem stores the item,
 * marks it dirty and requests a rebind. executeBindings later hands that item to the four
 * feed-item children and the item's book to the banner, then runs each child's pending bindings.
 * One dirty-flag word, locked by synchronizing on this binding, is shared by the setter, the
 * child-change callbacks, invalidateAll and executeBindings. Instances come from the static
 * inflate or bind methods, and bind rejects a view whose root tag does not name this layout.
 */
package com.lanvalia.readfeed.databinding;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FeeditemUserBookCommentBinding extends android.databinding.ViewDataBinding {

    /**
     * Describes the five layouts included under view index 1 (feedLayout). Their bindings land at
     * indices 2 to 6 of the array that mapBindings returns, which is the order the constructor's
     * casts rely on.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1,
            new String[] {"feeditem_header", "feeditem_two_line_header", "feeditem_content_container", "book_banner", "feeditem_footer_container"},
            new int[] {2, 3, 4, 5, 6},
            new int[] {com.lanvalia.readfeed.R.layout.feeditem_header, com.lanvalia.readfeed.R.layout.feeditem_two_line_header, com.lanvalia.readfeed.R.layout.feeditem_content_container, com.lanvalia.readfeed.R.layout.book_banner, com.lanvalia.readfeed.R.layout.feeditem_footer_container});
        sViewsWithIds = null;
    }
    // views
    public final android.support.v7.widget.CardView cardView;
    public final android.widget.LinearLayout feedLayout;
    public final com.lanvalia.readfeed.databinding.FeeditemContentContainerBinding feeditemContentContainer;
    public final com.lanvalia.readfeed.databinding.FeeditemFooterContainerBinding feeditemFooterContainer;
    public final com.lanvalia.readfeed.databinding.FeeditemHeaderBinding feeditemHeader;
    public final com.lanvalia.readfeed.databinding.FeeditemTwoLineHeaderBinding feeditemTwoLineHeader;
    private final com.lanvalia.readfeed.databinding.BookBannerBinding mboundView1;
    // variables
    private com.lanvalia.readfeed.Entities.FeedItem mFeeditem;
    // dirty flags
    private long mDirtyFlags = -1L;

    public FeeditemUserBookCommentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 4 is the number of local field ids this binding observes, matching cases 0 to 3 in
        // onFieldChange.
        super(bindingComponent, root, 4);
        // 7 is the size of the returned array: index 0 is the card, 1 the LinearLayout, and 2 to 6
        // the included child bindings.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        // The layout tag on this view is cleared once mapBindings has captured the view.
        this.cardView.setTag(null);
        this.feedLayout = (android.widget.LinearLayout) bindings[1];
        this.feedLayout.setTag(null);
        this.feeditemContentContainer = (com.lanvalia.readfeed.databinding.FeeditemContentContainerBinding) bindings[4];
        this.feeditemFooterContainer = (com.lanvalia.readfeed.databinding.FeeditemFooterContainerBinding) bindings[6];
        this.feeditemHeader = (com.lanvalia.readfeed.databinding.FeeditemHeaderBinding) bindings[2];
        this.feeditemTwoLineHeader = (com.lanvalia.readfeed.databinding.FeeditemTwoLineHeaderBinding) bindings[3];
        this.mboundView1 = (com.lanvalia.readfeed.databinding.BookBannerBinding) bindings[5];
        setRootTag(root);
        // Marks everything dirty and schedules the first executeBindings, so the children are
        // filled even if setFeeditem is never called; in that case they receive null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the invalidate-all bit. Assignment replaces any pending bits instead of
                // adding to them, and executeBindings treats this bit like a changed feed item
                // because it tests 0x30.
                mDirtyFlags = 0x20L;
        }
        // Each included binding is invalidated too, so the next pass rebinds them fully rather
        // than only what changed.
        feeditemHeader.invalidateAll();
        feeditemTwoLineHeader.invalidateAll();
        feeditemContentContainer.invalidateAll();
        mboundView1.invalidateAll();
        feeditemFooterContainer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts here, including the child-change bits 0x1 to 0x8 that executeBindings
            // does not otherwise test. After that the children are asked in turn, and the first
            // pending one ends the check.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (feeditemHeader.hasPendingBindings()) {
            return true;
        }
        if (feeditemTwoLineHeader.hasPendingBindings()) {
            return true;
        }
        if (feeditemContentContainer.hasPendingBindings()) {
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
                // 3 is the variable id for feeditem, the same id setFeeditem reports through
                // notifyPropertyChanged. Any other id returns false, so callers can see that the
                // variable was not accepted.
                case 3 :
                    setFeeditem((com.lanvalia.readfeed.Entities.FeedItem) variable);
                    variableSet= true;
                    break;
                default:
                    variableSet = false;
                    break;
            }
        return variableSet;
    }

    public void setFeeditem(com.lanvalia.readfeed.Entities.FeedItem Feeditem) {
        // The field is written outside the lock while the flag is set inside it. executeBindings
        // reads the field only after taking its flag snapshot.
        this.mFeeditem = Feeditem;
        synchronized(this) {
            // 0x10 marks the feed item as changed, and ORing keeps any other pending bits.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        // This only schedules executeBindings, so several setter calls before the pass runs may
        // collapse into one binding pass.
        super.requestRebind();
    }
    public com.lanvalia.readfeed.Entities.FeedItem getFeeditem() {
        return mFeeditem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId follows the observation order: 0 header, 1 two-line header, 2 content
        // container, 3 footer container. The banner has no case, so a change reported for any
        // other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeFeeditemHead((com.lanvalia.readfeed.databinding.FeeditemHeaderBinding) object, fieldId);
            case 1 :
                return onChangeFeeditemTwoL((com.lanvalia.readfeed.databinding.FeeditemTwoLineHeaderBinding) object, fieldId);
            case 2 :
                return onChangeFeeditemCont((com.lanvalia.readfeed.databinding.FeeditemContentContainerBinding) object, fieldId);
            case 3 :
                return onChangeFeeditemFoot((com.lanvalia.readfeed.databinding.FeeditemFooterContainerBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFeeditemHead(com.lanvalia.readfeed.databinding.FeeditemHeaderBinding FeeditemHeader, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 is handled: it marks the header as changed (0x1) and returns true to
            // report the change. Every other field id returns false.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeFeeditemTwoL(com.lanvalia.readfeed.databinding.FeeditemTwoLineHeaderBinding FeeditemTwoLineHeader, int fieldId) {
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
    private boolean onChangeFeeditemCont(com.lanvalia.readfeed.databinding.FeeditemContentContainerBinding FeeditemContentContainer, int fieldId) {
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
    private boolean onChangeFeeditemFoot(com.lanvalia.readfeed.databinding.FeeditemFooterContainerBinding FeeditemFooterContainer, int fieldId) {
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
        // Flags are copied and cleared in one locked step. A setter that runs during this pass
        // therefore sets fresh bits for another pass, and its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanvalia.readfeed.Entities.Book feeditemBook = null;
        com.lanvalia.readfeed.Entities.FeedItem feeditem = mFeeditem;

        // 0x30 is the feed-item bit 0x10 or the invalidate-all bit 0x20. After setFeeditem alone
        // the flags are 0x10 and this branch runs. After a header change alone the flags are 0x1,
        // 0x1 & 0x30 is 0, and only the children's own pending bindings run below.
        if ((dirtyFlags & 0x30L) != 0) {

                // With a null item the book stays null, so the banner is given null rather than
                // keeping the previous book.
                if (feeditem != null) {
                    // read feeditem.book
                    feeditemBook = feeditem.getBook();
                }
        }
        if ((dirtyFlags & 0x30L) != 0) {

            this.feeditemContentContainer.setFeeditem(feeditem);
            this.feeditemFooterContainer.setFeeditem(feeditem);
            this.feeditemHeader.setFeeditem(feeditem);
            this.feeditemTwoLineHeader.setFeeditem(feeditem);
            this.mboundView1.setBook(feeditemBook);
        }
        // These calls run on every pass, even when no dirty bit matched, so values just set on the
        // children, or already pending inside them, are applied now.
        feeditemHeader.executePendingBindings();
        feeditemTwoLineHeader.executePendingBindings();
        feeditemContentContainer.executePendingBindings();
        mboundView1.executePendingBindings();
        feeditemFooterContainer.executePendingBindings();
    }

    public static FeeditemUserBookCommentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates through DataBindingUtil with the given parent and returns the binding for this
     * layout's root.
     */
    public static FeeditemUserBookCommentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FeeditemUserBookCommentBinding>inflate(inflater, com.lanvalia.readfeed.R.layout.feeditem_user_book_comment, root, attachToRoot, bindingComponent);
    }
    public static FeeditemUserBookCommentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FeeditemUserBookCommentBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // The view is inflated with no parent and is not attached; bind then checks its tag and
        // wraps it.
        return bind(inflater.inflate(com.lanvalia.readfeed.R.layout.feeditem_user_book_comment, null, false), bindingComponent);
    }
    public static FeeditemUserBookCommentBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FeeditemUserBookCommentBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root's tag must equal this layout's tag. A view from any other layout, or one with
        // no tag, fails here with a RuntimeException that shows the tag it found.
        if (!"layout/feeditem_user_book_comment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FeeditemUserBookCommentBinding(bindingComponent, view);
    }
}
