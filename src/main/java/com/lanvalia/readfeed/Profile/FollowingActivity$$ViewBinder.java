/*
 * Fills the activity's three view fields from the inflated layout when bind runs, and sets them
 * back to null on unbind so the activity stops holding those views. Each view is fetched with
 * findRequiredView, so a layout that lacks one of these ids fails at bind time instead of leaving
 * a null field.
 */
package com.lanvalia.readfeed.Profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lanvalia.readfeed.R;

public class FollowingActivity$$ViewBinder<T extends FollowingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.following_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.following_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.progress_overlay, "field 'mProgressOverlay'");
    target.mProgressOverlay = finder.castView(view, R.id.progress_overlay, "field 'mProgressOverlay'");
  }

  /**
   * Fields are cleared in the same set that bind filled.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.emptyView = null;
    target.mProgressOverlay = null;
  }
}
