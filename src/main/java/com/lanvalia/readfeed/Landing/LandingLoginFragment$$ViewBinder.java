/*
 * Wires the login fragment's views and clicks. bind looks up each required view by id in the
 * source and casts it into the matching target field. It puts debouncing click listeners on the
 * sign-in button, the show-password label and the show-password checkbox, which call the
 * fragment's signUp and clickedShowPasswordTextBox. unbind nulls the same fields, so the fragment
 * stops holding its views.
 */
package com.lanvalia.readfeed.Landing;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvalia.readfeed.R;

public class LandingLoginFragment$$ViewBinder<T extends com.lanvalia.readfeed.Landing.LandingLoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted description
    // names the field in that failure.
    view = finder.findRequiredView(source, R.id.login_edit_text_email, "field 'mEmailTextField'");
    target.mEmailTextField = finder.castView(view, R.id.login_edit_text_email, "field 'mEmailTextField'");
    view = finder.findRequiredView(source, R.id.login_edit_text_password, "field 'mPasswordTextField'");
    target.mPasswordTextField = finder.castView(view, R.id.login_edit_text_password, "field 'mPasswordTextField'");
    view = finder.findRequiredView(source, R.id.sign_in_button, "field 'mSignInButton' and method 'signUp'");
    target.mSignInButton = finder.castView(view, R.id.sign_in_button, "field 'mSignInButton'");
    // The listener goes on the view just stored in mSignInButton. The debouncing listener ignores
    // clicks that follow too closely on one it has just handled, so a quick double tap does not
    // call signUp twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.signUp();
        }
      });
    view = finder.findRequiredView(source, R.id.forgot_password, "field 'mForgotPassword'");
    target.mForgotPassword = finder.castView(view, R.id.forgot_password, "field 'mForgotPassword'");
    view = finder.findRequiredView(source, R.id.show_password_text_view_login, "field 'mShowPasswordTextView' and method 'clickedShowPasswordTextBox'");
    target.mShowPasswordTextView = finder.castView(view, R.id.show_password_text_view_login, "field 'mShowPasswordTextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.clickedShowPasswordTextBox(view);
        }
      });
    // The checkbox gets a listener but no field, so the fragment finds it itself. The shared
    // handler tells the checkbox apart from the label by the view's class.
    view = finder.findRequiredView(source, R.id.show_password_check_box_login, "method 'clickedShowPasswordTextBox'");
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
    target.mSignInButton = null;
    target.mForgotPassword = null;
    target.mShowPasswordTextView = null;
  }
}
