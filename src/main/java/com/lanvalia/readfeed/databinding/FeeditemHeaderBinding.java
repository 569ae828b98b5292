/*
 * Binds a feed item header layout to a FeedItem or, when none is set, to a Post. The layout holds
 * a header text, a profile photo and a relative-time label. Setters mark mDirtyFlags and request a
 * rebind. executeBindings copies the flags, sets one branch bit for each output based on whether
 * feeditem is non-null, and reads only the getters those branches need. With a feed item, the
 * text, image and time all come from the feed item; otherwise they come from the post and its
 * user. The photo is loaded through a static helper on FollowingActivity, while the pencil button
 * is found by id but given no binding.
 */
package com.lanvalia.readfeed.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.lanvalia.readfeed.Entities.FeedItem;
import com.lanvalia.readfeed.Entities.Post;
import com.lanvalia.readfeed.R;

public class FeeditemHeaderBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        // The pencil button has an id but no expression, so it is registered by id and placed in
        // slot 4.
        viewsWithIds.put(R.id.pencil, 4);
    }
    // views
    public final android.widget.TextView headerTextView;
    private final android.widget.RelativeLayout rootLayout;
    public final android.widget.ImageButton pencil;
    public final de.hdodenhof.circleimageview.CircleImageView profilePhotoView;
    public final android.widget.TextView timeagoTextView;
    // variables
    private FeedItem mFeeditem;
    private Post mPost;

    /**
     * Starting at -1 keeps every bit set until the constructor's invalidateAll replaces the flags
     * with 0x4.
     */
    private long mDirtyFlags = -1;
    public FeeditemHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots are filled: 0 is the root layout, 1 the profile photo, 2 the header text, 3
        // the time label and 4 the pencil.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
        this.headerTextView = (android.widget.TextView) bindings[2];
        this.headerTextView.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.pencil = (android.widget.ImageButton) bindings[4];
        this.profilePhotoView = (de.hdodenhof.circleimageview.CircleImageView) bindings[1];
        this.profilePhotoView.setTag(null);
        this.timeagoTextView = (android.widget.TextView) bindings[3];
        this.timeagoTextView.setTag(null);
        setRootTag(root);
        // The initial full refresh fills the three views even when neither variable is set, using
        // the post-based branches with a null post.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Ids 3 and 5 match the ids used by setFeeditem and setPost; other ids return false, and a
        // wrongly typed value fails on the cast.
        boolean variableSet = true;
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
        // Only the flag word is locked; the field itself is assigned before the lock is taken.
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
        // No observed fields are registered, so field changes never cause a rebind here.
        return false;
    }

    /* flags:
        0x1L: feeditem, 0x2L: post, 0x4L: everything
        0x8L / 0x10L: post.relativeTimeString / feeditem.relativeTimeString
        0x20L / 0x40L: post.user == null / post.user != null
        0x80L / 0x100L: header text from post / feeditem.fullSpannable
        0x200L / 0x400L: post.user.profileImage / feeditem.profileImage
    */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter call during this pass sets bits
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String feeditemPostRelativeTimeStringFeedItemRelativeTimeString = null;
        java.lang.CharSequence feeditemPostInternalUserFullNamePostPostFullPostSpannable = null;
        java.lang.String feeditemPostInternalUserProfileImagePostInternalUserProfileImageFeeditemProfileImage = null;
        java.lang.CharSequence headerText = null;
        android.text.SpannedString feeditemFullSpannable = null;
        boolean feeditemNull = false;
        java.lang.String postRelativeTimeString = null;
        java.lang.String feeditemProfileImage = null;
        com.lanvalia.readfeed.Entities.FeedItem feeditem = mFeeditem;
        com.lanvalia.readfeed.Entities.User feeditemPostInternalUser = null;
        android.text.SpannableString postFullPostSpannable = null;
        java.lang.String postInternalUserFullName = null;
        com.lanvalia.readfeed.Entities.Post post = mPost;
        boolean feeditemPostInternalUserNull = false;
        java.lang.String postInternalUserProfileImage = null;
        java.lang.String feeditemRelativeTimeString = null;
        if ((dirtyFlags & 0x7L) != 0) {
            // feeditemNull holds true when feeditem is non-null, and all later ternaries read it
            // with that meaning.
            feeditemNull = (feeditem) != (null);
            if ((dirtyFlags & 0x7L) != 0) {
                // A non-null feeditem sets 0x10, 0x100 and 0x400 so that time, text and image come
                // from it. A null one sets 0x8, 0x80 and 0x200, so those three come from the post.
                if (feeditemNull) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
                }
                else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                }
            }
        }
        if ((dirtyFlags & 0x400L) != 0) {

                if (feeditem != null) {
                    // read feeditem.profileImage
                    feeditemProfileImage = feeditem.getProfileImage();
                }
        }
        if ((dirtyFlags & 0x100L) != 0) {

                if (feeditem != null) {
                    // read feeditem.fullSpannable
                    feeditemFullSpannable = feeditem.getFullSpannable();
                }
        }
        // 0x288 joins the three post-based bits, so the post and its user are read only when
        // feeditem is null.
        if ((dirtyFlags & 0x288L) != 0) {


            // post.user is read once and then shared by the header-text branch (0x80) and the
            // image branch (0x200).
            if ((dirtyFlags & 0x280L) != 0) {

                    if (post != null) {
                        // read post.user
                        feeditemPostInternalUser = post.getUser();
                    }

                if ((dirtyFlags & 0x80L) != 0) {
                    // This adds a second level of branching: 0x40 when the post has a user and
                    // 0x20 when it does not, and it is used below to pick the header text.
                    feeditemPostInternalUserNull = (feeditemPostInternalUser) != (null);
                    if ((dirtyFlags & 0x80L) != 0) {
                        if (feeditemPostInternalUserNull) {
                            dirtyFlags |= 0x40L;
                        }
                        else {
                            dirtyFlags |= 0x20L;
                        }
                    }
                }
                if ((dirtyFlags & 0x200L) != 0) {
                    if (feeditemPostInternalUser != null) {
                        // read post.user.profileImage
                        postInternalUserProfileImage = feeditemPostInternalUser.getProfileImage();
                    }
                }
            }
            if ((dirtyFlags & 0x8L) != 0) {
                if (post != null) {
                    // read post.relativeTimeString
                    postRelativeTimeString = post.getRelativeTimeString();
                }
            }
        }
        if ((dirtyFlags & 0x10L) != 0) {
            if (feeditem != null) {
                // read feeditem.relativeTimeString
                feeditemRelativeTimeString = feeditem.getRelativeTimeString();
            }
        }

        // Each value is taken from whichever source was read under the branch bits set above, so
        // the unread source's null is never chosen.
        if ((dirtyFlags & 0x7L) != 0) {
            if (feeditemNull) {
                feeditemPostRelativeTimeStringFeedItemRelativeTimeString = feeditemRelativeTimeString;
            }
            else {
                feeditemPostRelativeTimeStringFeedItemRelativeTimeString = postRelativeTimeString;
            }
            if (feeditemNull) {
                feeditemPostInternalUserProfileImagePostInternalUserProfileImageFeeditemProfileImage = feeditemProfileImage;
            }
            else {
                feeditemPostInternalUserProfileImagePostInternalUserProfileImageFeeditemProfileImage = postInternalUserProfileImage;
            }
        }
        // This runs after the 0x20 or 0x40 bit has been added, so only the read that the header
        // text needs is performed.
        if ((dirtyFlags & 0x20L) != 0) {
            if (feeditemPostInternalUser != null) {
                // read post.user.fullName
                postInternalUserFullName = feeditemPostInternalUser.getFullName();
            }
        }
        if ((dirtyFlags & 0x40L) != 0) {
            if (post != null) {
                // read post.fullPostSpannable
                postFullPostSpannable = post.getFullPostSpannable();
            }
        }
        // Example: with feeditem null and a post whose user is set, 0x40 applies and the text
        // becomes post.fullPostSpannable. With no user, 0x20 applies, the guarded fullName read
        // does not run, and the value stays null.
        if ((dirtyFlags & 0x80L) != 0) {
            // read (post.user != null) ? post.fullPostSpannable : post.user.fullName
            feeditemPostInternalUserFullNamePostPostFullPostSpannable = (feeditemPostInternalUserNull) ? (postFullPostSpannable) : (postInternalUserFullName);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A non-null feeditem takes feeditem.fullSpannable as the header; otherwise the
            // post-based value chosen above is used.
            headerText = (feeditemNull) ? (feeditemFullSpannable) : (feeditemPostInternalUserFullNamePostPostFullPostSpannable);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.headerTextView, headerText);
            // The image URL string, which may be null, is handed to loadUserImage, which fills the
            // circular photo view.
            com.lanvalia.readfeed.Profile.FollowingActivity.loadUserImage(this.profilePhotoView, feeditemPostInternalUserProfileImagePostInternalUserProfileImageFeeditemProfileImage);
            // The time label shows the feed item's relative time string or, without a feed item,
            // the post's.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeagoTextView, feeditemPostRelativeTimeStringFeedItemRelativeTimeString);
        }
    }
    public static FeeditemHeaderBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FeeditemHeaderBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FeeditemHeaderBinding>inflate(inflater, com.lanvalia.readfeed.R.layout.feeditem_header, root, attachToRoot, bindingComponent);
    }
    public static FeeditemHeaderBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FeeditemHeaderBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The layout is inflated with no parent and not attached, then routed through bind so the
        // tag check runs.
        return bind(inflater.inflate(com.lanvalia.readfeed.R.layout.feeditem_header, null, false), bindingComponent);
    }
    public static FeeditemHeaderBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FeeditemHeaderBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // The root tag identifies the layout a view came from, so any other view fails with a
        // RuntimeException.
        if (!"layout/feeditem_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FeeditemHeaderBinding(bindingComponent, view);
    }
}
