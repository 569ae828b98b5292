/*
 * Binds ForgotPasswordActivity's four @Bind view fields to their resource ids. ButterKnife.bind
 * calls bind, which finds each view in the source and casts it to the field's type, and unbind
 * sets the same four fields back to null.
 */
package com.lanvalia.readfeed.Landing;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalia.readfeed.R;

public class ForgotPasswordActivity$$ViewBinder<T extends com.lanvalia.readfeed.Landing.ForgotPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws when an id is absent, with the quoted field description in the
    // message, so the layout must contain all four ids.
    view = finder.findRequiredView(source, R.id.send_button, "field 'sendButton'");
    target.sendButton = finder.castView(view, R.id.send_button, "field 'sendButton'");
    view = finder.findRequiredView(source, R.id.signup_edit_text_email, "field 'emailEditText'");
    target.emailEditText = finder.castView(view, R.id.signup_edit_text_email, "field 'emailEditText'");
    view = finder.findRequiredView(source, R.id.reset_password, "field 'resetPassword'");
    target.resetPassword = finder.castView(view, R.id.reset_password, "field 'resetPassword'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
  }

  @Override public void unbind(T target) {
    // Clears every field that bind set, so the target holds no view references afterwards.
    target.sendButton = null;
    target.emailEditText = null;
    target.resetPassword = null;
    target.container = null;
  }
}
