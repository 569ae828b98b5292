/*
 * Binds the views of the create-post screen onto the fields of a CreatePostActivity instance and
 * clears them again. bind looks up each view by id in source, casts it to the field's type and
 * stores it on the target, and wires the remove-image view to the activity's click handler. unbind
 * nulls the same eight fields.
 */
package com.lanvalia.readfeed.Posts;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvalia.readfeed.R;

public class CreatePostActivity$$ViewBinder<T extends CreatePostActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an error naming the quoted field when the id is absent
   * from source, so every one of these views must exist in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.create_post_content, "field 'mCreatePostContent'");
    target.mCreatePostContent = finder.castView(view, R.id.create_post_content, "field 'mCreatePostContent'");
    view = finder.findRequiredView(source, R.id.create_post_title, "field 'mCreatePostTitle'");
    target.mCreatePostTitle = finder.castView(view, R.id.create_post_title, "field 'mCreatePostTitle'");
    view = finder.findRequiredView(source, R.id.ratingbar, "field 'mRatingBar'");
    target.mRatingBar = finder.castView(view, R.id.ratingbar, "field 'mRatingBar'");
    view = finder.findRequiredView(source, R.id.create_post_container, "field 'mCreatePostContainer'");
    target.mCreatePostContainer = finder.castView(view, R.id.create_post_container, "field 'mCreatePostContainer'");
    // The description names both the field and the handler because this one view feeds both.
    view = finder.findRequiredView(source, R.id.remove_text_view, "field 'mRemoveTextView' and method 'clickedRemoveTextView'");
    target.mRemoveTextView = finder.castView(view, R.id.remove_text_view, "field 'mRemoveTextView'");
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap removes the image once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickedRemoveTextView();
      }
    });
    view = finder.findRequiredView(source, R.id.create_post_image_view, "field 'mPhotoImageView'");
    target.mPhotoImageView = finder.castView(view, R.id.create_post_image_view, "field 'mPhotoImageView'");
    view = finder.findRequiredView(source, R.id.progress_overlay, "field 'mProgressOverlay'");
    target.mProgressOverlay = finder.castView(view, R.id.progress_overlay, "field 'mProgressOverlay'");
    view = finder.findRequiredView(source, R.id.post_button, "field 'mCreatePostButton'");
    target.mCreatePostButton = finder.castView(view, R.id.post_button, "field 'mCreatePostButton'");
  }

  /**
   * Only the fields are cleared; the click listener stays on the view, which no longer matters
   * once the activity is gone.
   */
  @Override public void unbind(T target) {
    target.mCreatePostContent = null;
    target.mCreatePostTitle = null;
    target.mRatingBar = null;
    target.mCreatePostContainer = null;
    target.mRemoveTextView = null;
    target.mPhotoImageView = null;
    target.mProgressOverlay = null;
    target.mCreatePostButton = null;
  }
}
