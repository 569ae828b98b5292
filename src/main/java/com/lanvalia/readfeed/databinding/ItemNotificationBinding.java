/*
 * Binds one Notification to a card row: setNotification, or setVariable with id 4, stores it and
 * raises a dirty bit. executeBindings then puts the sanitized body into personName, the relative
 * time into timeagoTextView, the image string into the round photo, and a background color chosen
 * from isRead onto notificationLayout. Setters and invalidateAll only change mDirtyFlags under the
 * object's lock and request a rebind; the views change later, when executeBindings takes and
 * clears those bits. The static inflate and bind methods all end in the constructor, which maps
 * the views from item_notification and schedules the first bind.
 */
package com.lanvalia.readfeed.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvalia.readfeed.Entities.Notification;
import com.lanvalia.readfeed.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ItemNotificationBinding extends ViewDataBinding  {

     private static final ViewDataBinding.IncludedLayouts sIncludes = null;
     private static final SparseIntArray sViewsWithIds = null;
     // views
     public final CardView cardView;
     /**
      * Private; it is used here only as the target of the background-color binding.
      */
     private final LinearLayout notificationLayout;
     public final TextView personName;
     public final CircleImageView personPhoto;
     public final TextView timeagoTextView;
     // variables
     private Notification mNotification;

     /**
      * Starts at -1, with every bit set, so hasPendingBindings is true before the constructor's
      * invalidateAll narrows it to 0x2. Bit 0x1 marks a new notification, 0x2 a full rebind, and
      * executeBindings acts when either bit is set.
      */
     private long mDirtyFlags = -1;
     public ItemNotificationBinding(DataBindingComponent bindingComponent, View root) {
         super(bindingComponent, root, 0);
         // mapBindings fills an array of five views whose positions 0 to 4 are fixed by the
         // layout; the casts below throw ClassCastException if a view in the layout changes type.
         final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
         this.cardView = (CardView) bindings[0];
         this.cardView.setTag(null);
         this.notificationLayout = (LinearLayout) bindings[1];
         this.notificationLayout.setTag(null);
         this.personName = (TextView) bindings[3];
         this.personName.setTag(null);
         this.personPhoto = (CircleImageView) bindings[2];
         this.personPhoto.setTag(null);
         this.timeagoTextView = (TextView) bindings[4];
         this.timeagoTextView.setTag(null);
         setRootTag(root);
         // Schedules a first bind even if no notification is ever set; that bind clears both texts
         // and paints the background white.
         invalidateAll();
     }

     @Override
     public void invalidateAll() {
         synchronized(this) {
                 // Assigns rather than ORs, so a pending 0x1 is replaced; both bits lie inside the
                 // 0x3 mask, so every view is still rebound.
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
         // Only variable id 4 is handled; any other id changes nothing and returns false, so the
         // caller can tell the variable is not part of this layout.
         switch(variableId) {
             case 4 :
                 setNotification((Notification) variable);
                 break;
             default:
                 variableSet = false;
         }
             return variableSet;
     }

     public void setNotification(Notification notification) {
         // The field is written before bit 0x1 is raised, so a bind that sees the bit reads this
         // notification; null is accepted.
         this.mNotification = notification;
         synchronized(this) {
             mDirtyFlags |= 0x1L;
         }
         notifyPropertyChanged(4);
         super.requestRebind();
     }
     public Notification getNotification() {
         return mNotification;
     }

     @Override
     protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
         return false;
     }

     @Override
     protected void executeBindings() {
         long dirtyFlags = 0;
         synchronized(this) {
             // Copying and zeroing the flags together under the lock means a setter that runs
             // while the views are updating raises a fresh bit and triggers another pass instead
             // of being lost.
             dirtyFlags = mDirtyFlags;
             mDirtyFlags = 0;
         }
         java.lang.String notificationBody = null;
         java.lang.String notificationImage = null;
         com.lanvalia.readfeed.Entities.Notification notification = mNotification;
         int notificationNotificationViewsColorTransparentyellowNotificationNotificationViewsColorWhite = 0;
         java.lang.String notificationRelativeDateString = null;
         java.lang.Integer notificationIsRead = null;

         if ((dirtyFlags & 0x3L) != 0) {



                 // With a null notification every value read here stays null: both texts are
                 // cleared, the image loader receives null, and a null isRead selects white.
                 if (notification != null) {
                     // read notification.sanitizedBody
                     notificationBody = notification.getSanitizedBody();
                     // read notification.image
                     notificationImage = notification.getImage();
                     // read notification.relativeTimeString
                     notificationRelativeDateString = notification.getRelativeTimeString();
                     // read notification.isRead
                     notificationIsRead = notification.getIsRead();
                 }


                 // read notification.isRead == 0
                 boolean notificationIsReadJavaLangObjectNull = false;

                 // An isRead of 0 gives the transparentyellow background; any other value, or
                 // none, gives white.
                 notificationIsReadJavaLangObjectNull = (notificationIsRead) != null && (notificationIsRead) == (0);
                 if((dirtyFlags & 0x3L) != 0) {
                     if(notificationIsReadJavaLangObjectNull) {
                             dirtyFlags |= 0x8L;
                     }
                     else {
                             dirtyFlags |= 0x4L;
                     }
                 }


                 // read notification.isRead == 0 ? @color/transparentyellow : @color/white
                 notificationNotificationViewsColorTransparentyellowNotificationNotificationViewsColorWhite = ((notificationIsReadJavaLangObjectNull) ? (DynamicUtil.getColorFromResource(notificationLayout, R.color.transparentyellow)) : (DynamicUtil.getColorFromResource(notificationLayout, R.color.white)));
         }
         if ((dirtyFlags & 0x3L) != 0) {

             // The chosen color int is wrapped as a drawable before it becomes the background. The
             // photo is loaded by FollowingActivity.loadUserImage, which receives null when the
             // notification has none.
             android.databinding.adapters.ViewBindingAdapter.setBackground(this.notificationLayout, android.databinding.adapters.Converters.convertColorToDrawable(notificationNotificationViewsColorTransparentyellowNotificationNotificationViewsColorWhite));
             android.databinding.adapters.TextViewBindingAdapter.setText(this.personName, notificationBody);
             com.lanvalia.readfeed.Profile.FollowingActivity.loadUserImage(this.personPhoto, notificationImage);
             android.databinding.adapters.TextViewBindingAdapter.setText(this.timeagoTextView, notificationRelativeDateString);
         }
     }
     public static ItemNotificationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
         return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
     }
     public static ItemNotificationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
         return DataBindingUtil.<ItemNotificationBinding>inflate(inflater, com.lanvalia.readfeed.R.layout.item_notification, root, attachToRoot, bindingComponent);
     }
     public static ItemNotificationBinding inflate(LayoutInflater inflater) {
         return inflate(inflater, DataBindingUtil.getDefaultComponent());
     }
     public static ItemNotificationBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
         // Inflates with no parent and without attaching, then goes through bind, so the layout
         // tag is still checked.
         return bind(inflater.inflate(com.lanvalia.readfeed.R.layout.item_notification, null, false), bindingComponent);
     }
     public static ItemNotificationBinding bind(View view) {
         return bind(view, DataBindingUtil.getDefaultComponent());
     }
     public static ItemNotificationBinding bind(View view, DataBindingComponent bindingComponent) {
         // A root from another layout, or one with no tag, fails this test and raises a
         // RuntimeException that names the tag it found.
         if (!"layout/item_notification_0".equals(view.getTag())) {
             throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
         }
         return new ItemNotificationBinding(bindingComponent, view);
     }


}
