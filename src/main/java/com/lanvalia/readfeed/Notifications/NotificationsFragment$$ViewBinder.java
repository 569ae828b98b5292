package com.lanvalia.readfeed.Notifications;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melnykov.fab.FloatingActionButton;
import com.lanvalia.readfeed.R;

public class NotificationsFragment$$ViewBinder<T extends NotificationsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feed_empty_view, "field 'noActivityView'");
    target.noActivityView = view;
    view = finder.findRequiredView(source, R.id.fab, "field 'fab' and method 'showActionDialog'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.showActionDialog();
      }
    });
  }

  @Override public void unbind(T target) {
    target.noActivityView = null;
    target.fab = null;
  }
}
