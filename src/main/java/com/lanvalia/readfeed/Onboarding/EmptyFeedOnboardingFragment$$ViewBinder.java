/*
 * Binds the three views an EmptyFeedOnboardingFragment needs from its inflated layout. bind looks
 * each one up by id as a required view and casts it into the matching field. unbind sets the same
 * three fields back to null so the target stops holding those views.
 */
package com.lanvalia.readfeed.Onboarding;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.lanvalia.readfeed.R;

public class EmptyFeedOnboardingFragment$$ViewBinder<T extends EmptyFeedOnboardingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes the field's name so that ButterKnife can name the field in its error when
   * the id is missing from the layout or the view has the wrong type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.book_details_readers_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.book_details_readers_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.users_recycler_view, "field 'mUsersRecyclerView'");
    target.mUsersRecyclerView = finder.castView(view, R.id.users_recycler_view, "field 'mUsersRecyclerView'");
    view = finder.findRequiredView(source, R.id.search_button, "field 'mSearchButton'");
    target.mSearchButton = finder.castView(view, R.id.search_button, "field 'mSearchButton'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mUsersRecyclerView = null;
    target.mSearchButton = null;
  }
}
