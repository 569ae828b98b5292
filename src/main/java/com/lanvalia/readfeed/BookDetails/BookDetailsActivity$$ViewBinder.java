/*
 * Connects BookDetailsActivity's annotated fields to the views in its layout, wires the backdrop's
 * click handlers, and later clears those fields again. bind looks up each id in source through the
 * finder, checks the view's type and assigns it to the target's field. unbind nulls the same
 * thirteen fields. ButterKnife.bind(this) in the activity's onCreate reaches this class, so it
 * runs after the content view has been set.
 */
package com.lanvalia.readfeed.BookDetails;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvalia.readfeed.R;

public class BookDetailsActivity$$ViewBinder<T extends BookDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from source.
    // castView fails the same way when the view has another type. Either way a layout change
    // surfaces here rather than as a null field later.
    view = (View) finder.findRequiredView(source, R.id.book_details_view_pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.book_details_view_pager, "field 'mViewPager'");
    view = (View) finder.findRequiredView(source, R.id.book_details_tab_layout, "field 'mTabLayout'");
    target.mTabLayout = (TabLayout) finder.castView(view, R.id.book_details_tab_layout, "field 'mTabLayout'");
    view = (View) finder.findRequiredView(source, R.id.book_details_book_title, "field 'mBookTitle'");
    target.mBookTitle = (TextView) finder.castView(view, R.id.book_details_book_title, "field 'mBookTitle'");
    view = (View) finder.findRequiredView(source, R.id.book_details_book_author, "field 'mBookAuthor'");
    target.mBookAuthor = (TextView) finder.castView(view, R.id.book_details_book_author, "field 'mBookAuthor'");
    view = (View) finder.findRequiredView(source, R.id.book_details_readers_recycler_view, "field 'readersRecyclerView'");
    target.readersRecyclerView = (RecyclerView) finder.castView(view, R.id.book_details_readers_recycler_view, "field 'readersRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.ratingbar, "field 'mRatingBar'");
    target.mRatingBar = (RatingBar) finder.castView(view, R.id.ratingbar, "field 'mRatingBar'");
    view = (View) finder.findRequiredView(source, R.id.your_rating_bar, "field 'mYourRatingBar'");
    target.mYourRatingBar = (RatingBar) finder.castView(view, R.id.your_rating_bar, "field 'mYourRatingBar'");
    view = (View) finder.findRequiredView(source, R.id.book_details_image, "field 'mBookDetailsImage'");
    target.mBookDetailsImage = (ImageView) finder.castView(view, R.id.book_details_image, "field 'mBookDetailsImage'");
    view = (View) finder.findRequiredView(source, R.id.no_results_text_view, "field 'noResultsTextview'");
    target.noResultsTextview = (TextView) finder.castView(view, R.id.no_results_text_view, "field 'noResultsTextview'");
    // The backdrop carries three bindings, so its lookup description names all of them for the
    // error message.
    view = (View) finder.findRequiredView(source, R.id.backdrop, "field 'backdrop', method 'showBookDetailsFromBackdrop', and method 'showAddToListFromBackdrop'");
    target.backdrop = (RelativeLayout) finder.castView(view, R.id.backdrop, "field 'backdrop'");
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable step runs on the
    // main thread, so a fast double tap opens one details dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showBookDetailsFromBackdrop();
      }
    });
    // The activity's boolean is returned as is; it returns true, which consumes the press so no
    // click follows it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.showAddToListFromBackdrop();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.avg_count_text, "field 'avgCountTextview'");
    target.avgCountTextview = (TextView) finder.castView(view, R.id.avg_count_text, "field 'avgCountTextview'");
    view = (View) finder.findRequiredView(source, R.id.buy_button, "field 'mButton'");
    target.mButton = (Button) finder.castView(view, R.id.buy_button, "field 'mButton'");
    view = (View) finder.findRequiredView(source, R.id.book_details_booklists, "field 'bookDetailsBooklists'");
    target.bookDetailsBooklists = (TextView) finder.castView(view, R.id.book_details_booklists, "field 'bookDetailsBooklists'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the listeners set on the backdrop stay attached to the view.
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mBookTitle = null;
    target.mBookAuthor = null;
    target.readersRecyclerView = null;
    target.mRatingBar = null;
    target.mYourRatingBar = null;
    target.mBookDetailsImage = null;
    target.noResultsTextview = null;
    target.backdrop = null;
    target.avgCountTextview = null;
    target.mButton = null;
    target.bookDetailsBooklists = null;
  }
}
