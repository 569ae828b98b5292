/*
 * Binds one Comment onto a card that shows an avatar, a name, a relative time and the comment
 * text. The constructor maps the inflated view tree into a slot array, keeps typed view references
 * and marks everything dirty. setComment stores the comment and sets a dirty bit, and
 * executeBindings later reads the comment and its user and pushes the values into the four bound
 * views. The bits in mDirtyFlags are the state shared between setters and the binding pass,
 * guarded by locking on the instance. Static inflate and bind factories build an instance from the
 * layout or from an already tagged view.
 */
package com.lanvalia.readfeed.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvalia.readfeed.Entities.Comment;

import de.hdodenhof.circleimageview.CircleImageView;

public class ItemCommentBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps view ids to slots 5–11 of the bindings array; these views get no bound values and are
     * found by id, while slots 0–4 hold the views that executeBindings writes.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.lanvalia.readfeed.R.id.feed_layout_comment, 5);
        sViewsWithIds.put(com.lanvalia.readfeed.R.id.item_comment, 6);
        sViewsWithIds.put(com.lanvalia.readfeed.R.id.pencil_comment, 7);
        sViewsWithIds.put(com.lanvalia.readfeed.R.id.voting, 8);
        sViewsWithIds.put(com.lanvalia.readfeed.R.id.upvote_button, 9);
        sViewsWithIds.put(com.lanvalia.readfeed.R.id.number_of_upvotes, 10);
        sViewsWithIds.put(com.lanvalia.readfeed.R.id.downvote_button, 11);
    }

    public final CardView commentCardView;

    public final TextView content;

    public final Button downvoteButton;

    public final LinearLayout feedLayoutComment;

    public final TextView headerTextView;

    public final RelativeLayout itemComment;
    public final TextView numberOfUpvotes;

    public final ImageButton pencilComment;

    public final CircleImageView profilePhotoViewComment;

    public final TextView timeagoTextView;

    public final Button upvoteButton;

    public final LinearLayout voting;

    // variables
    private Comment mComment;

    // runtime
    private long mDirtyFlags = -1;

    public ItemCommentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 12 is the slot count: five bound views in slots 0–4 plus the seven id-mapped views in
        // slots 5–11.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.commentCardView = (CardView)bindings[0];
        // Clears the tag mapBindings used to locate this bound view; the id-only views below keep
        // their tags untouched.
        this.commentCardView.setTag(null);
        this.content = (TextView)bindings[4];
        this.content.setTag(null);
        this.downvoteButton = (Button)bindings[11];
        this.feedLayoutComment = (LinearLayout)bindings[5];
        this.headerTextView = (TextView)bindings[2];
        this.headerTextView.setTag(null);
        this.itemComment = (RelativeLayout)bindings[6];
        this.numberOfUpvotes = (TextView)bindings[10];
        this.pencilComment = (ImageButton)bindings[7];
        this.profilePhotoViewComment = (CircleImageView)bindings[1];
        this.profilePhotoViewComment.setTag(null);
        this.timeagoTextView = (TextView)bindings[3];
        this.timeagoTextView.setTag(null);
        this.upvoteButton = (Button)bindings[9];
        this.voting = (LinearLayout)bindings[8];
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(root);
        // Forces the first pass to fill every bound view even if setComment is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the all-invalidated bit (0x2) rather than OR-ing it, replacing the
                // initial -1; executeBindings tests the mask 0x3, so this bit alone triggers a
                // full rebind.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial -1 before the first pass, means a binding pass is
            // still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 2, the same id setComment announces, is accepted; any other id returns false so
        // the caller knows this layout has no such variable, and a non-Comment value for id 2
        // throws ClassCastException.
        boolean variableSet = true;
            switch(variableId) {
                case 2 :
                    setComment((Comment) variable);
                    break;
                default:
                    variableSet = false;
                    break;
            }
            return variableSet;
    }

    /**
     * The field is written before the lock, then bit 0x1 is set; a null comment is allowed and
     * later clears all four views.
     */
    public void setComment(Comment Comment) {
        this.mComment = Comment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public Comment getComment() {
        return mComment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked here (the constructor passes 0 to super), so no field
        // change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a setter that runs during this pass sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userFullName = null;
        com.lanvalia.readfeed.Entities.User userFromMComment = null;
        java.lang.String stringContentFromMCommentL2 = null;
        java.lang.String userProfileImage = null;
        com.lanvalia.readfeed.Entities.Comment mComment = this.mComment;
        java.lang.String stringRelativeTimeStringFromMComment = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null comment every value stays null, so the text views are emptied and
                // loadUserImage receives null.
                if (mComment != null) {
                    // read mComment.user
                    userFromMComment = mComment.getUser();
                    // read mComment.content
                    stringContentFromMCommentL2 = mComment.getContent();
                    // read mComment.relativeTimeString
                    stringRelativeTimeStringFromMComment = mComment.getRelativeTimeString();
                }


                // A comment without a user still shows its content and time, while name and image
                // fall back to null.
                if (userFromMComment != null) {
                    // read user.fullName
                    userFullName = userFromMComment.getFullName();
                    // read user.profileImage
                    userProfileImage = userFromMComment.getProfileImage();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The TextView adapter skips the write when the new text equals what is already shown.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.content, stringContentFromMCommentL2);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.headerTextView, userFullName);
            // The avatar goes through a static helper in FollowingActivity, given the user's
            // profile image string.
            com.lanvalia.readfeed.Profile.FollowingActivity.loadUserImage(this.profilePhotoViewComment, userProfileImage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeagoTextView, stringRelativeTimeStringFromMComment);
        }
    }
    public static ItemCommentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemCommentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil so the root may be attached to the given parent.
        return android.databinding.DataBindingUtil.<ItemCommentBinding>inflate(inflater, com.lanvalia.readfeed.R.layout.item_comment, root, attachToRoot, bindingComponent);
    }
    public static ItemCommentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemCommentBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the root's tag check below still
        // applies.
        return bind(inflater.inflate(com.lanvalia.readfeed.R.layout.item_comment, null, false), bindingComponent);
    }
    public static ItemCommentBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemCommentBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root carrying this layout tag is accepted; a view from any other layout throws a
        // RuntimeException naming its actual tag.
        if (!"layout/item_comment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCommentBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): comment
        flag 1 (0x2L): null
    flag mapping end*/
}
