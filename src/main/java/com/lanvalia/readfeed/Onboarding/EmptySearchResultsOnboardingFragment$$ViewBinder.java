/*
 * Wires the onboarding fragment's two RecyclerView fields to views found in a layout source, and
 * clears them again. bind must run once the layout exists, because findRequiredView throws when an
 * id is absent; unbind sets both fields to null so the fragment keeps no view references.
 */
package com.lanvalia.readfeed.Onboarding;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lanvalia.readfeed.R;

public class EmptySearchResultsOnboardingFragment$$ViewBinder<T extends com.lanvalia.readfeed.Onboarding.EmptySearchResultsOnboardingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field text is what ButterKnife puts in its error when the id is missing or the
    // cast fails.
    view = finder.findRequiredView(source, R.id.book_details_readers_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.book_details_readers_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.users_recycler_view, "field 'mUsersRecyclerView'");
    target.mUsersRecyclerView = finder.castView(view, R.id.users_recycler_view, "field 'mUsersRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mUsersRecyclerView = null;
  }
}
