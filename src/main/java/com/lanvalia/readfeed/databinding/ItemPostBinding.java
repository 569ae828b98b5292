/*
 * Binds one Post to a feed card: setPost, or setVariable with id 5, stores the post and raises bit
 * 0x1. executeBindings then reads the post and its User to fill the author name and photo, the
 * relative time, the title, the comments-count text and the attachment image. Whether an
 * attachment exists also decides if imageContainer is shown. Setters and invalidateAll only change
 * mDirtyFlags under the lock and request a rebind, and executeBindings takes and clears the flags.
 * The static inflate and bind methods create instances from item_post, each reaching the
 * constructor, which maps twelve views and schedules a first bind.
 */
package com.lanvalia.readfeed.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvalia.readfeed.Entities.Post;
import com.lanvalia.readfeed.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ItemPostBinding extends ViewDataBinding  {

     private static final ViewDataBinding.IncludedLayouts sIncludes = null;
     /**
      * postCardView, headerLinearLayout, heartButton and shareButton go to slots 8 to 11 by id;
      * they get no bound value and keep their tags.
      */
     private static final SparseIntArray sViewsWithIds;
     static {
         sViewsWithIds = new SparseIntArray();
         sViewsWithIds.put(R.id.post_card_view, 8);
         sViewsWithIds.put(R.id.header_linear_layout, 9);
         sViewsWithIds.put(R.id.heart_button, 10);
         sViewsWithIds.put(R.id.share_button, 11);
     }
     // views
     public final ImageView discussionText;
     public final LinearLayout headerLinearLayout;
     public final TextView headerTextView;
     public final Button heartButton;
     public final LinearLayout imageContainer;
     public final LinearLayout itemPost;
     /**
      * Private button in slot 7; executeBindings sets the comments-count text on it.
      */
     private final Button mboundView7;
     public final CardView postCardView;
     public final CircleImageView profilePhotoView;
     public final Button shareButton;
     public final TextView timeagoTextView;
     public final TextView titleTextView;
     // variables
     private Post mPost;

     /**
      * At -1 every bit is set, so a new binding reports pending work. 0x1 marks a new post, 0x2 a
      * full rebind, and 0x3 is the mask executeBindings tests.
      */
     private long mDirtyFlags = -1;
     public ItemPostBinding(DataBindingComponent bindingComponent, View root) {
         super(bindingComponent, root, 0);
         // Twelve slots: 0 to 7 hold bound views, and 8 to 11 come from sViewsWithIds.
         final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
         this.discussionText = (ImageView) bindings[6];
         this.discussionText.setTag(null);
         this.headerLinearLayout = (LinearLayout) bindings[9];
         this.headerTextView = (TextView) bindings[2];
         this.headerTextView.setTag(null);
         this.heartButton = (Button) bindings[10];
         this.imageContainer = (LinearLayout) bindings[5];
         this.imageContainer.setTag(null);
         this.itemPost = (LinearLayout) bindings[0];
         this.itemPost.setTag(null);
         this.mboundView7 = (Button) bindings[7];
         this.mboundView7.setTag(null);
         this.postCardView = (CardView) bindings[8];
         this.profilePhotoView = (CircleImageView) bindings[1];
         this.profilePhotoView.setTag(null);
         this.shareButton = (Button) bindings[11];
         this.timeagoTextView = (TextView) bindings[3];
         this.timeagoTextView.setTag(null);
         this.titleTextView = (TextView) bindings[4];
         this.titleTextView.setTag(null);
         setRootTag(root);
         // A first bind is scheduled even with no post; it empties the texts and hides
         // imageContainer.
         invalidateAll();
     }

     @Override
     public void invalidateAll() {
         synchronized(this) {
                 mDirtyFlags = 0x2L;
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
         // Only id 5 is handled; any other id returns false and leaves the binding unchanged.
         switch(variableId) {
             case 5 :
                 setPost((Post) variable);
                 break;
             default:
                 variableSet = false;
         }
             return variableSet;
     }

     public void setPost(Post post) {
         // The post is stored before bit 0x1 is raised, so the next bind reads it.
         // notifyPropertyChanged(5) then informs listeners, and requestRebind schedules the
         // update.
         this.mPost = post;
         synchronized(this) {
             mDirtyFlags |= 0x1L;
         }
         notifyPropertyChanged(5);
         super.requestRebind();
     }
     public Post getPost() {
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
             // Taking and zeroing the flags under the lock keeps a setPost made during binding
             // from being lost; it raises a new bit and causes another pass.
             dirtyFlags = mDirtyFlags;
             mDirtyFlags = 0;
         }
         java.lang.String postCommentsCountString = null;
         com.lanvalia.readfeed.Entities.User postUser = null;
         java.lang.String postUserFullName = null;
         int postAttachmentJavaLangObjectNullViewVISIBLEViewGONE = 0;
         java.lang.String postRelativeTimeString = null;
         java.lang.String postAttachment = null;
         java.lang.String postUserProfileImage = null;
         java.lang.String postTitle = null;
         com.lanvalia.readfeed.Entities.Post post = mPost;

         if ((dirtyFlags & 0x3L) != 0) {



                 // A null post leaves every value null. The nested null checks below also cover a
                 // post whose user is null, so name and photo are then cleared without a
                 // NullPointerException.
                 if (post != null) {
                     // read post.commentsCountString
                     postCommentsCountString = post.getCommentsCountString();
                     // read post.user
                     postUser = post.getUser();
                     // read post.relativeTimeString
                     postRelativeTimeString = post.getRelativeTimeString();
                     // read post.attachment
                     postAttachment = post.getAttachment();
                     // read post.title
                     postTitle = post.getTitle();
                     // read post.user
                     postUser = post.getUser();
                 }


                 // read post.user.profileImage
                 postUserProfileImage = post != null ? postUser != null ? postUser.getProfileImage() : null : null;
                 // read post.attachment != null
                 boolean postAttachmentJavaLangObjectNull = false;

                 // Only null counts as no attachment: any non-null string, even an empty one,
                 // makes imageContainer VISIBLE, while null makes it GONE and frees its layout
                 // space.
                 postAttachmentJavaLangObjectNull = (postAttachment) != (null);
                 if((dirtyFlags & 0x3L) != 0) {
                     if(postAttachmentJavaLangObjectNull) {
                             dirtyFlags |= 0x8L;
                     }
                     else {
                             dirtyFlags |= 0x4L;
                     }
                 }
                 // read post.user.fullName
                 postUserFullName = post != null ? postUser != null ? postUser.getFullName() : null : null;


                 // read post.attachment != null ? View.VISIBLE : View.GONE
                 postAttachmentJavaLangObjectNullViewVISIBLEViewGONE = ((postAttachmentJavaLangObjectNull) ? (View.VISIBLE) : (View.GONE));
         }
         // All seven bound views are refreshed together whenever 0x1 or 0x2 was set. The
         // attachment string goes to PostDetailActivity.loadPostImage even when null, and
         // imageContainer is hidden in that case.
         if ((dirtyFlags & 0x3L) != 0) {

             com.lanvalia.readfeed.Posts.PostDetailActivity.loadPostImage(this.discussionText, postAttachment);
             android.databinding.adapters.TextViewBindingAdapter.setText(this.headerTextView, postUserFullName);
             this.imageContainer.setVisibility(postAttachmentJavaLangObjectNullViewVISIBLEViewGONE);
             android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, postCommentsCountString);
             com.lanvalia.readfeed.Profile.FollowingActivity.loadUserImage(this.profilePhotoView, postUserProfileImage);
             android.databinding.adapters.TextViewBindingAdapter.setText(this.timeagoTextView, postRelativeTimeString);
             android.databinding.adapters.TextViewBindingAdapter.setText(this.titleTextView, postTitle);
         }
     }
     public static ItemPostBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
         return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
     }
     public static ItemPostBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
         // Uses DataBindingUtil with the item_post layout; the view is attached to root only if
         // attachToRoot is true.
         return DataBindingUtil.<ItemPostBinding>inflate(inflater, com.lanvalia.readfeed.R.layout.item_post, root, attachToRoot, bindingComponent);
     }
     public static ItemPostBinding inflate(LayoutInflater inflater) {
         return inflate(inflater, DataBindingUtil.getDefaultComponent());
     }
     public static ItemPostBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
         // Inflates without a parent and unattached, then goes through bind, so the tag check
         // still runs.
         return bind(inflater.inflate(com.lanvalia.readfeed.R.layout.item_post, null, false), bindingComponent);
     }
     public static ItemPostBinding bind(View view) {
         return bind(view, DataBindingUtil.getDefaultComponent());
     }
     public static ItemPostBinding bind(View view, DataBindingComponent bindingComponent) {
         // A root whose tag differs from item_post's tag, or is null, throws RuntimeException and
         // no binding is created.
         if (!"layout/item_post_0".equals(view.getTag())) {
             throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
         }
         return new ItemPostBinding(bindingComponent, view);
     }


}
