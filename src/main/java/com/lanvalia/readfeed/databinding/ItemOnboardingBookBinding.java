/*
 * Binds one Book to an onboarding card: setBook, or setVariable with id 1, stores the book and
 * raises bit 0x1 under the lock. executeBindings then sends the book's image to
 * FeedFragment.loadImage and its title and readers-count text to two TextViews. The remaining
 * views are only located by id and exposed as public fields, with no bound values. The static
 * inflate and bind methods each reach the constructor, which maps the nine views and schedules a
 * first bind.
 */
package com.lanvalia.readfeed.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvalia.readfeed.Entities.Book;
import com.lanvalia.readfeed.R;

public class ItemOnboardingBookBinding extends ViewDataBinding  {

     private static final ViewDataBinding.IncludedLayouts sIncludes = null;
     /**
      * Maps five layout ids to array slots 4 to 8, so mapBindings finds these views by id. They
      * get no bound value and keep their tags, unlike slots 0 to 3, which are reset in the
      * constructor.
      */
     private static final SparseIntArray sViewsWithIds;
     static {
         sViewsWithIds = new SparseIntArray();
         sViewsWithIds.put(R.id.lower_container, 4);
         sViewsWithIds.put(R.id.book_toolbar, 5);
         sViewsWithIds.put(R.id.author_name_text_view, 6);
         sViewsWithIds.put(R.id.person_image_view, 7);
         sViewsWithIds.put(R.id.add_to_list_button, 8);
     }
     // views
     public final Button addToListButton;
     public final TextView authorNameTextView;
     public final CardView bookCardView;
     public final Toolbar bookToolbar;
     public final ImageView itemBookImage;
     public final RelativeLayout lowerContainer;
     /**
      * Private; within this class only executeBindings writes to it, setting the readers-count
      * text.
      */
     private final TextView readersCountView;
     public final ImageView personImageView;
     public final TextView productDetailsTitle;
     // variables
     private Book mBook;

     /**
      * At -1 every bit is set, so a new instance reports pending bindings. invalidateAll then sets
      * 0x2, and setBook ORs in 0x1.
      */
     private long mDirtyFlags = -1;
     public ItemOnboardingBookBinding(DataBindingComponent bindingComponent, View root) {
         super(bindingComponent, root, 0);
         // Nine slots: 0 to 3 hold the bound card, image, title and count views, and 4 to 8 hold
         // the id-mapped ones.
         final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
         this.addToListButton = (Button) bindings[8];
         this.authorNameTextView = (TextView) bindings[6];
         this.bookCardView = (CardView) bindings[0];
         this.bookCardView.setTag(null);
         this.bookToolbar = (Toolbar) bindings[5];
         this.itemBookImage = (ImageView) bindings[1];
         this.itemBookImage.setTag(null);
         this.lowerContainer = (RelativeLayout) bindings[4];
         this.readersCountView = (TextView) bindings[3];
         this.readersCountView.setTag(null);
         this.personImageView = (ImageView) bindings[7];
         this.productDetailsTitle = (TextView) bindings[2];
         this.productDetailsTitle.setTag(null);
         setRootTag(root);
         // Requests a first bind, so a card that never receives a book still has its title and
         // count cleared.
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
         // Only variable id 1 is handled; other ids return false and change nothing.
         switch(variableId) {
             case 1 :
                 setBook((Book) variable);
                 break;
             default:
                 variableSet = false;
         }
             return variableSet;
     }

     public void setBook(Book book) {
         // Storing the book before raising 0x1 lets a pending bind read it; null is allowed and
         // later clears the views.
         this.mBook = book;
         synchronized(this) {
             mDirtyFlags |= 0x1L;
         }
         notifyPropertyChanged(1);
         super.requestRebind();
     }
     public Book getBook() {
         return mBook;
     }

     @Override
     protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
         return false;
     }

     @Override
     protected void executeBindings() {
         long dirtyFlags = 0;
         // Taking and zeroing the flags under the lock means a setBook made during binding sets a
         // new bit and causes another pass.
         synchronized(this) {
             dirtyFlags = mDirtyFlags;
             mDirtyFlags = 0;
         }
         java.lang.String bookReadersCountString = null;
         java.lang.String bookTitle = null;
         java.lang.String bookImage = null;
         com.lanvalia.readfeed.Entities.Book book = mBook;

         if ((dirtyFlags & 0x3L) != 0) {



                 // A null book leaves title, count and image as null, so both texts are cleared
                 // and FeedFragment.loadImage receives a null image string.
                 if (book != null) {
                     // read book.readersCountString
                     bookReadersCountString = book.getReadersCountString();
                     // read book.title
                     bookTitle = book.getTitle();
                     // read book.image
                     bookImage = book.getImage();
                 }
         }
         if ((dirtyFlags & 0x3L) != 0) {

             // Runs when bit 0x1 or 0x2 was set; all three views are refreshed together, even if
             // only one book property changed.
             com.lanvalia.readfeed.Feed.FeedFragment.loadImage(this.itemBookImage, bookImage);
             android.databinding.adapters.TextViewBindingAdapter.setText(this.readersCountView, bookReadersCountString);
             android.databinding.adapters.TextViewBindingAdapter.setText(this.productDetailsTitle, bookTitle);
         }
     }
     public static ItemOnboardingBookBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
         return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
     }
     public static ItemOnboardingBookBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
         return DataBindingUtil.<ItemOnboardingBookBinding>inflate(inflater, com.lanvalia.readfeed.R.layout.item_onboarding_book, root, attachToRoot, bindingComponent);
     }
     public static ItemOnboardingBookBinding inflate(LayoutInflater inflater) {
         return inflate(inflater, DataBindingUtil.getDefaultComponent());
     }
     public static ItemOnboardingBookBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
         // Inflates without a parent and routes through bind, so the tag check still applies.
         return bind(inflater.inflate(com.lanvalia.readfeed.R.layout.item_onboarding_book, null, false), bindingComponent);
     }
     public static ItemOnboardingBookBinding bind(View view) {
         return bind(view, DataBindingUtil.getDefaultComponent());
     }
     public static ItemOnboardingBookBinding bind(View view, DataBindingComponent bindingComponent) {
         // A root without exactly this tag, including an untagged one, throws RuntimeException
         // instead of binding views from the wrong layout.
         if (!"layout/item_onboarding_book_0".equals(view.getTag())) {
             throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
         }
         return new ItemOnboardingBookBinding(bindingComponent, view);
     }


}
