/*
 * Connects a ProfileFragment to its inflated view tree: bind looks up each required view by
 * resource id, casts it to the type of the matching field and stores it on the target, and unbind
 * sets the same seventeen fields back to null. The fab view is the only one that also gets a click
 * handler, and that handler forwards to the fragment's showActionDialog. bind must run after the
 * layout holding every one of these ids has been inflated, because each lookup is required and a
 * missing id fails the whole bind.
 */
package com.lanvalia.readfeed.Profile;

import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvalia.readfeed.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * T is bounded by ProfileFragment, so the binder can assign that fragment's package-visible fields
 * directly; any subclass of the fragment is bound through the same code.
 */
public class ProfileFragment$$ViewBinder<T extends ProfileFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view handed to ButterKnife.bind, and each lookup runs against it. The
   * single local view is reused for every lookup, so each field must be cast before the next
   * findRequiredView call replaces it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the click method, so a missing fab id reports both
    // uses in the failure message from findRequiredView.
    view = finder.findRequiredView(source, R.id.fab, "field 'fab' and method 'showActionDialog'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    // The listener goes on the found view itself. DebouncingOnClickListener suppresses repeated
    // clicks that arrive in quick succession, so rapid taps on the fab lead to a single
    // showActionDialog call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.showActionDialog();
        }
      });
    // The remaining lookups only assign fields and attach no listeners. Each one still fails if
    // its id is absent from the inflated layout.
    view = finder.findRequiredView(source, R.id.profile_view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.profile_view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.profile_tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.profile_tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.details, "field 'detailsButton'");
    target.detailsButton = finder.castView(view, R.id.details, "field 'detailsButton'");
    view = finder.findRequiredView(source, R.id.follow_button, "field 'mFollowButton'");
    target.mFollowButton = finder.castView(view, R.id.follow_button, "field 'mFollowButton'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'picture'");
    target.picture = finder.castView(view, R.id.avatar, "field 'picture'");
    view = finder.findRequiredView(source, R.id.full_name, "field 'fullName'");
    target.fullName = finder.castView(view, R.id.full_name, "field 'fullName'");
    view = finder.findRequiredView(source, R.id.bio, "field 'bio'");
    target.bio = finder.castView(view, R.id.bio, "field 'bio'");
    view = finder.findRequiredView(source, R.id.followers_label, "field 'followersLabel'");
    target.followersLabel = finder.castView(view, R.id.followers_label, "field 'followersLabel'");
    view = finder.findRequiredView(source, R.id.following_label, "field 'followingLabel'");
    target.followingLabel = finder.castView(view, R.id.following_label, "field 'followingLabel'");
    view = finder.findRequiredView(source, R.id.books_label, "field 'booksLabel'");
    target.booksLabel = finder.castView(view, R.id.books_label, "field 'booksLabel'");
    view = finder.findRequiredView(source, R.id.books_count, "field 'booksCount'");
    target.booksCount = finder.castView(view, R.id.books_count, "field 'booksCount'");
    view = finder.findRequiredView(source, R.id.following_count, "field 'followingCount'");
    target.followingCount = finder.castView(view, R.id.following_count, "field 'followingCount'");
    view = finder.findRequiredView(source, R.id.followers_count, "field 'followersCount'");
    target.followersCount = finder.castView(view, R.id.followers_count, "field 'followersCount'");
    view = finder.findRequiredView(source, R.id.followers_container, "field 'followersCountainer'");
    target.followersCountainer = finder.castView(view, R.id.followers_container, "field 'followersCountainer'");
    view = finder.findRequiredView(source, R.id.following_container, "field 'followingContainer'");
    target.followingContainer = finder.castView(view, R.id.following_container, "field 'followingContainer'");
    view = finder.findRequiredView(source, R.id.username_text_view, "field 'usernameTextView'");
    target.usernameTextView = finder.castView(view, R.id.username_text_view, "field 'usernameTextView'");
  }

  /**
   * unbind clears exactly the fields that bind set and in the same order. The click listener
   * attached to the fab view is not removed here; it stays on that view, and it captured target
   * when bind ran.
   */
  @Override public void unbind(T target) {
    target.fab = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.detailsButton = null;
    target.mFollowButton = null;
    target.picture = null;
    target.fullName = null;
    target.bio = null;
    target.followersLabel = null;
    target.followingLabel = null;
    target.booksLabel = null;
    target.booksCount = null;
    target.followingCount = null;
    target.followersCount = null;
    target.followersCountainer = null;
    target.followingContainer = null;
    target.usernameTextView = null;
  }
}
