/*
 * Wires the signup fragment's views and clicks. bind looks up each required view by id in the
 * source, casts it into the target's field, and attaches debouncing click listeners. The sign-up
 * button calls signUp, and both the show-password label and checkbox call
 * clickedShowPasswordTextBox. unbind nulls every field bind assigned, eleven in all, and leaves
 * the checkbox alone because it has no field here.
 */
package com.lanvalia.readfeed.Landing;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvalia.readfeed.R;

public class LandingSignupFragment$$ViewBinder<T extends com.lanvalia.readfeed.Landing.LandingSignupFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail, and the quoted text names the field or method that
    // needed the view.
    view = finder.findRequiredView(source, R.id.signup_edit_text_email, "field 'mEmailTextField'");
    target.mEmailTextField = finder.castView(view, R.id.signup_edit_text_email, "field 'mEmailTextField'");
    view = finder.findRequiredView(source, R.id.signup_edit_text_password, "field 'mPasswordTextField'");
    target.mPasswordTextField = finder.castView(view, R.id.signup_edit_text_password, "field 'mPasswordTextField'");
    view = finder.findRequiredView(source, R.id.signup_edit_text_first_name, "field 'mFirstNameTextField'");
    target.mFirstNameTextField = finder.castView(view, R.id.signup_edit_text_first_name, "field 'mFirstNameTextField'");
    view = finder.findRequiredView(source, R.id.signup_edit_text_last_name, "field 'mLastNameTextField'");
    target.mLastNameTextField = finder.castView(view, R.id.signup_edit_text_last_name, "field 'mLastNameTextField'");
    view = finder.findRequiredView(source, R.id.sign_up_button, "field 'mSignUpButton' and method 'signUp'");
    target.mSignUpButton = finder.castView(view, R.id.sign_up_button, "field 'mSignUpButton'");
    // The listener is set on the view just stored as mSignUpButton. Debouncing ignores clicks that
    // follow too closely on one it has just handled, so a fast double tap does not send two
    // sign-up requests.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.signUp();
        }
      });
    // termsTextView only gets a field here; its link behaviour is set up by the fragment.
    view = finder.findRequiredView(source, R.id.terms_text_view, "field 'termsTextView'");
    target.termsTextView = finder.castView(view, R.id.terms_text_view, "field 'termsTextView'");
    view = finder.findRequiredView(source, R.id.show_password_text_view, "field 'mShowPasswordTextView' and method 'clickedShowPasswordTextBox'");
    target.mShowPasswordTextView = finder.castView(view, R.id.show_password_text_view, "field 'mShowPasswordTextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.clickedShowPasswordTextBox(view);
        }
      });
    view = finder.findRequiredView(source, R.id.username_text_field, "field 'usernameTextField'");
    target.usernameTextField = finder.castView(view, R.id.username_text_field, "field 'usernameTextField'");
    view = finder.findRequiredView(source, R.id.username_exists_text, "field 'usernameExistsText'");
    target.usernameExistsText = finder.castView(view, R.id.username_exists_text, "field 'usernameExistsText'");
    view = finder.findRequiredView(source, R.id.username_error, "field 'errorImageButton'");
    // castView casts to the field's declared type, so these two ids must be ImageButtons in the
    // layout, or the cast fails with the description in its message.
    target.errorImageButton = finder.castView(view, R.id.username_error, "field 'errorImageButton'");
    view = finder.findRequiredView(source, R.id.username_check, "field 'checkmarkButton'");
    target.checkmarkButton = finder.castView(view, R.id.username_check, "field 'checkmarkButton'");
    // The checkbox is wired last and only to a listener; the fragment finds it by id itself.
    view = finder.findRequiredView(source, R.id.show_password_check_box, "method 'clickedShowPasswordTextBox'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.clickedShowPasswordTextBox(view);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.mEmailTextField = null;
    target.mPasswordTextField = null;
    target.mFirstNameTextField = null;
    target.mLastNameTextField = null;
    target.mSignUpButton = null;
    target.termsTextView = null;
    target.mShowPasswordTextView = null;
    target.usernameTextField = null;
    target.usernameExistsText = null;
    target.errorImageButton = null;
    target.checkmarkButton = null;
  }
}
