/*
 * Looks up the fragment's views by resource id in the given source and stores them in the target's
 * fields. The floating button's view is also wired to the fragment's showActionDialog, so bind
 * must run before those fields are read. unbind clears the same fields.
 */
package com.lanvalia.readfeed.MyBooks;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvalia.readfeed.R;

public class MyBooksFragment$$ViewBinder<T extends com.lanvalia.readfeed.MyBooks.MyBooksFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // emptyView is declared as a plain View, so it needs no cast.
    view = finder.findRequiredView(source, R.id.feed_empty_view, "field 'emptyView'");
    target.emptyView = view;

    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");

    view = finder.findRequiredView(source, R.id.progress_overlay, "field 'mProgressOverlay'");
    target.mProgressOverlay = finder.castView(view, R.id.progress_overlay, "field 'mProgressOverlay'");

    // This view backs both a field and a click handler, so its description names both for
    // ButterKnife's missing-view error.
    view = finder.findRequiredView(source, R.id.fab, "field 'fab' and method 'showActionDialog'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, so a quick double tap runs showActionDialog once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.showActionDialog();
        }
      });

    view = finder.findRequiredView(source, R.id.search_button, "field 'mSearchButton'");
    target.mSearchButton = finder.castView(view, R.id.search_button, "field 'mSearchButton'");

    view = finder.findRequiredView(source, R.id.toolbar_spinner, "field 'mSpinner'");
    target.mSpinner = finder.castView(view, R.id.toolbar_spinner, "field 'mSpinner'");
  }

  /**
   * Nulls each bound field so the fragment keeps no views after its view is gone; the click
   * listener stays on the view itself.
   */
  @Override public void unbind(T target) {
    target.emptyView = null;
    target.mSwipeRefreshLayout = null;
    target.mProgressOverlay = null;
    target.fab = null;
    target.mSearchButton = null;
    target.mSpinner = null;
  }
}
