/*
 * When ButterKnife binds FollowersActivity, assigns its recycler view, empty view and progress
 * overlay from the layout by id, and sets them back to null on unbind. Each lookup carries the
 * field name, so a required view that is missing can be reported by name.
 */
package com.lanvalia.readfeed.Profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lanvalia.readfeed.R;

public class FollowersActivity$$ViewBinder<T extends FollowersActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.followers_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.followers_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.progress_overlay, "field 'mProgressOverlay'");
    target.mProgressOverlay = finder.castView(view, R.id.progress_overlay, "field 'mProgressOverlay'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the activity's references to its views.
    target.mRecyclerView = null;
    target.emptyView = null;
    target.mProgressOverlay = null;
  }
}
