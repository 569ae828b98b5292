/*
 * Binds four widgets of a CommentOnPostActivity from its inflated layout into the activity's
 * fields, and clears them again. bind looks up each required id through the finder, which fails
 * rather than returning a missing view, then casts it to the field's widget type; unbind nulls the
 * same four fields so the activity stops holding its views.
 */
package com.lanvalia.readfeed.Posts;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.lanvalia.readfeed.R;

public class CommentOnPostActivity$$ViewBinder<T extends com.lanvalia.readfeed.Posts.CommentOnPostActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.create_post_content, "field 'mCreatePostContent'");
    target.mCreatePostContent = (EditText) finder.castView(view, R.id.create_post_content, "field 'mCreatePostContent'");
    view = finder.findRequiredView(source, R.id.create_post_title, "field 'mCreatePostTitle'");
    target.mCreatePostTitle = (EditText) finder.castView(view, R.id.create_post_title, "field 'mCreatePostTitle'");
    view = finder.findRequiredView(source, R.id.progress_overlay, "field 'mProgressOverlay'");
    target.mProgressOverlay = (FrameLayout) finder.castView(view, R.id.progress_overlay, "field 'mProgressOverlay'");
    // The post_button id fills mCreateCommentButton, so the field and the view id use different
    // names.
    view = finder.findRequiredView(source, R.id.post_button, "field 'mCreateCommentButton'");
    target.mCreateCommentButton = (Button) finder.castView(view, R.id.post_button, "field 'mCreateCommentButton'");
  }

  /**
   * Nulls exactly the fields set in bind.
   */
  @Override public void unbind(T target) {
    target.mCreatePostContent = null;
    target.mCreatePostTitle = null;
    target.mProgressOverlay = null;
    target.mCreateCommentButton = null;
  }
}
