/*
 * Binds a User to an onboarding card: setUser, or setVariable with id 6, stores the user and
 * raises bit 0x1. executeBindings then copies the full name into firstName and hands the
 * profile-image string to FollowingActivity.loadUserImage for the round photo. followButton and
 * userContainer are only located by id and get no bound values. Instances come from
 * item_onboarding_user through the static inflate and bind methods, each ending in the
 * constructor, which maps the views and schedules a first bind.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvalia.readfeed.Entities.User;
import com.lanvalia.readfeed.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ItemOnboardingUserBinding extends ViewDataBinding  {

     private static final ViewDataBinding.IncludedLayouts sIncludes = null;
     /**
      * Puts user_container in slot 3 and follow_button in slot 4 of the mapped array; these two
      * views keep their tags.
      */
     private static final SparseIntArray sViewsWithIds;
     static {
         sViewsWithIds = new SparseIntArray();
         sViewsWithIds.put(R.id.user_container, 3);
         sViewsWithIds.put(R.id.follow_button, 4);
     }
     // views
     public final TextView firstName;
     public final Button followButton;
     public final CardView userCardView;
     public final RelativeLayout userContainer;
     public final CircleImageView userImageView;
     // variables
     private User mUser;

     /**
      * Starts at -1, so hasPendingBindings is true at once. After that, 0x1 means a new user and
      * 0x2 a full rebind.
      */
     private long mDirtyFlags = -1;
     public ItemOnboardingUserBinding(DataBindingComponent bindingComponent, View root) {
         super(bindingComponent, root, 0);
         // Five slots: 0 to 2 hold the bound card, photo and name views, and 3 and 4 hold the
         // id-mapped ones.
         final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
         this.firstName = (TextView) bindings[2];
         this.firstName.setTag(null);
         this.followButton = (Button) bindings[4];
         this.userCardView = (CardView) bindings[0];
         this.userCardView.setTag(null);
         this.userContainer = (RelativeLayout) bindings[3];
         this.userImageView = (CircleImageView) bindings[1];
         this.userImageView.setTag(null);
         setRootTag(root);
         invalidateAll();
     }

     @Override
     public void invalidateAll() {
         synchronized(this) {
                 // Setting 0x2 replaces any earlier bits, but it still falls inside the 0x3 mask
                 // that executeBindings tests.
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
         // Only id 6 is handled; passing a non-User object for it throws ClassCastException at the
         // cast.
         switch(variableId) {
             case 6 :
                 setUser((User) variable);
                 break;
             default:
                 variableSet = false;
         }
             return variableSet;
     }

     public void setUser(User user) {
         this.mUser = user;
         synchronized(this) {
             mDirtyFlags |= 0x1L;
         }
         // Tells listeners that id 6 changed and asks for a rebind; the views change later, in
         // executeBindings.
         notifyPropertyChanged(6);
         super.requestRebind();
     }
     public User getUser() {
         return mUser;
     }

     @Override
     protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
         // Nothing is observed, so changes inside a User after setUser stay unseen until the user
         // is set again.
         return false;
     }

     @Override
     protected void executeBindings() {
         long dirtyFlags = 0;
         synchronized(this) {
             // The snapshot and the reset happen together under the lock, so a setUser that
             // arrives mid-bind marks a new bit rather than being cleared.
             dirtyFlags = mDirtyFlags;
             mDirtyFlags = 0;
         }
         java.lang.String userFullName = null;
         java.lang.String userProfileImage = null;
         com.lanvalia.readfeed.Entities.User user = mUser;

         if ((dirtyFlags & 0x3L) != 0) {



                 // A null user leaves name and image null: the name text is cleared and
                 // loadUserImage receives null.
                 if (user != null) {
                     // read user.fullName
                     userFullName = user.getFullName();
                     // read user.profileImage
                     userProfileImage = user.getProfileImage();
                 }
         }
         if ((dirtyFlags & 0x3L) != 0) {

             android.databinding.adapters.TextViewBindingAdapter.setText(this.firstName, userFullName);
             com.lanvalia.readfeed.Profile.FollowingActivity.loadUserImage(this.userImageView, userProfileImage);
         }
     }
     public static ItemOnboardingUserBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
         return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
     }
     public static ItemOnboardingUserBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
         return DataBindingUtil.<ItemOnboardingUserBinding>inflate(inflater, com.lanvalia.readfeed.R.layout.item_onboarding_user, root, attachToRoot, bindingComponent);
     }
     public static ItemOnboardingUserBinding inflate(LayoutInflater inflater) {
         return inflate(inflater, DataBindingUtil.getDefaultComponent());
     }
     public static ItemOnboardingUserBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
         return bind(inflater.inflate(com.lanvalia.readfeed.R.layout.item_onboarding_user, null, false), bindingComponent);
     }
     public static ItemOnboardingUserBinding bind(View view) {
         return bind(view, DataBindingUtil.getDefaultComponent());
     }
     public static ItemOnboardingUserBinding bind(View view, DataBindingComponent bindingComponent) {
         // Rejects any root whose tag is not this layout's, including an untagged view, with a
         // RuntimeException.
         if (!"layout/item_onboarding_user_0".equals(view.getTag())) {
             throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
         }
         return new ItemOnboardingUserBinding(bindingComponent, view);
     }


}
