/*
 * Fills the view fields of an EditProfileActivity from its inflated layout and clears them again.
 * bind looks up each required view by resource id in source through the finder, casts it to the
 * field's type and assigns it, and unbind sets the same fourteen fields back to null. bind only
 * works once the layout is in place, because every lookup is a required one.
 */
package com.lanvalia.readfeed.Account;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalia.readfeed.R;

public class EditProfileActivity$$ViewBinder<T extends com.lanvalia.readfeed.Account.EditProfileActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines finds one view and then casts it. The quoted text names the target field,
   * so that a view that is missing, or has the wrong type, is reported against that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.first_name_text_field, "field 'mFirstNameTextField'");
    target.mFirstNameTextField = finder.castView(view, R.id.first_name_text_field, "field 'mFirstNameTextField'");
    view = finder.findRequiredView(source, R.id.last_name_text_field, "field 'mLastNameTextField'");
    target.mLastNameTextField = finder.castView(view, R.id.last_name_text_field, "field 'mLastNameTextField'");
    view = finder.findRequiredView(source, R.id.bio_text_field, "field 'mBioTextField'");
    target.mBioTextField = finder.castView(view, R.id.bio_text_field, "field 'mBioTextField'");
    view = finder.findRequiredView(source, R.id.email_text_field, "field 'mEmailTextField'");
    target.mEmailTextField = finder.castView(view, R.id.email_text_field, "field 'mEmailTextField'");
    view = finder.findRequiredView(source, R.id.password_text_field, "field 'mPasswordTextField'");
    target.mPasswordTextField = finder.castView(view, R.id.password_text_field, "field 'mPasswordTextField'");
    view = finder.findRequiredView(source, R.id.confirm_password_text_field, "field 'mConfirmPasswordTextField'");
    target.mConfirmPasswordTextField = finder.castView(view, R.id.confirm_password_text_field, "field 'mConfirmPasswordTextField'");
    view = finder.findRequiredView(source, R.id.save_button, "field 'mSaveButton'");
    target.mSaveButton = finder.castView(view, R.id.save_button, "field 'mSaveButton'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.logout, "field 'mLogoutTextView'");
    target.mLogoutTextView = finder.castView(view, R.id.logout, "field 'mLogoutTextView'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.username_exists_text, "field 'usernameExistsText'");
    target.usernameExistsText = finder.castView(view, R.id.username_exists_text, "field 'usernameExistsText'");
    // Here the ids and field names differ: username_error fills errorImageButton and
    // username_check fills checkmarkButton.
    view = finder.findRequiredView(source, R.id.username_error, "field 'errorImageButton'");
    target.errorImageButton = finder.castView(view, R.id.username_error, "field 'errorImageButton'");
    view = finder.findRequiredView(source, R.id.username_check, "field 'checkmarkButton'");
    target.checkmarkButton = finder.castView(view, R.id.username_check, "field 'checkmarkButton'");
    // usernameTextField is assigned last, and the activity attaches its text watcher to it only
    // after bind has returned.
    view = finder.findRequiredView(source, R.id.username_text_field, "field 'usernameTextField'");
    target.usernameTextField = finder.castView(view, R.id.username_text_field, "field 'usernameTextField'");
  }

  /**
   * Releases the target's references to its views. Until bind runs again, each of these fields is
   * null, so any call through them throws a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.mFirstNameTextField = null;
    target.mLastNameTextField = null;
    target.mBioTextField = null;
    target.mEmailTextField = null;
    target.mPasswordTextField = null;
    target.mConfirmPasswordTextField = null;
    target.mSaveButton = null;
    target.mAvatar = null;
    target.mLogoutTextView = null;
    target.container = null;
    target.usernameExistsText = null;
    target.errorImageButton = null;
    target.checkmarkButton = null;
    target.usernameTextField = null;
  }
}
