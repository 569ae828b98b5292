/*
 * Binds the views of FeedFragment's layout to its fields by id and wires the floating action
 * button to showActionDialog. bind must run once the layout exists. unbind clears every field that
 * bind set, so the fragment no longer holds those views.
 */
package com.lanvalia.readfeed.Feed;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melnykov.fab.FloatingActionButton;
import com.lanvalia.readfeed.R;

public class FeedFragment$$ViewBinder<T extends FeedFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing any of these ids fails here instead of leaving a
   * null field behind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fab, "field 'fab' and method 'showActionDialog'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    // The debouncing listener ignores further taps until the first one is handled, so a quick
    // double tap opens a single dialog.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.showActionDialog();
        }
      });
    view = finder.findRequiredView(source, R.id.feed_empty_view, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.no_activity_text, "field 'mNoActivityText'");
    target.mNoActivityText = finder.castView(view, R.id.no_activity_text, "field 'mNoActivityText'");
    view = finder.findRequiredView(source, R.id.progress_widget, "field 'mProgressWidget'");
    target.mProgressWidget = finder.castView(view, R.id.progress_widget, "field 'mProgressWidget'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.fab = null;
    target.emptyView = null;
    target.mNoActivityText = null;
    target.mProgressWidget = null;
    target.mSwipeRefreshLayout = null;
  }
}
