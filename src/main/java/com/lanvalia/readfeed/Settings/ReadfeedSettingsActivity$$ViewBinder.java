/*
 * Binds the ten widget fields of the settings activity to views in its layout, and clears them
 * again. bind looks each view up by resource id and casts it to the field's declared type. unbind
 * sets every one of those fields back to null. The field notificationsOn is bound to the
 * notifications_off id.
 */
package com.lanvalia.readfeed.Settings;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvalia.readfeed.R;

/**
 * Implements ButterKnife's ViewBinder for the settings activity, so its fields must be visible to
 * this package and keep the names used below.
 */
public class ReadfeedSettingsActivity$$ViewBinder<T extends com.lanvalia.readfeed.Settings.ReadfeedSettingsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView looks the view up in source by id, and castView
   * converts it to the field's type. The quoted description names the field in the error when a
   * view is missing or has the wrong type, so a layout without any of these ids makes binding
   * fail.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notifications_off, "field 'notificationsOn'");
    target.notificationsOn = finder.castView(view, R.id.notifications_off, "field 'notificationsOn'");
    view = finder.findRequiredView(source, R.id.notification_book_post, "field 'notificationNewBookPost'");
    target.notificationNewBookPost = finder.castView(view, R.id.notification_book_post, "field 'notificationNewBookPost'");
    view = finder.findRequiredView(source, R.id.notification_follower_post, "field 'notificationFollowerPost'");
    target.notificationFollowerPost = finder.castView(view, R.id.notification_follower_post, "field 'notificationFollowerPost'");
    view = finder.findRequiredView(source, R.id.notification_new_comment, "field 'notificationNewComment'");
    target.notificationNewComment = finder.castView(view, R.id.notification_new_comment, "field 'notificationNewComment'");
    view = finder.findRequiredView(source, R.id.notification_new_comment_reply, "field 'notificationNewCommentReply'");
    target.notificationNewCommentReply = finder.castView(view, R.id.notification_new_comment_reply, "field 'notificationNewCommentReply'");
    view = finder.findRequiredView(source, R.id.notification_following, "field 'notificationFollowing'");
    target.notificationFollowing = finder.castView(view, R.id.notification_following, "field 'notificationFollowing'");
    view = finder.findRequiredView(source, R.id.notification_upvote_comment, "field 'notificationUpvoteComment'");
    target.notificationUpvoteComment = finder.castView(view, R.id.notification_upvote_comment, "field 'notificationUpvoteComment'");
    view = finder.findRequiredView(source, R.id.notification_like_post, "field 'notificationUpvotePost'");
    target.notificationUpvotePost = finder.castView(view, R.id.notification_like_post, "field 'notificationUpvotePost'");
    view = finder.findRequiredView(source, R.id.notification_text, "field 'mNotificationTextView'");
    target.mNotificationTextView = finder.castView(view, R.id.notification_text, "field 'mNotificationTextView'");
    view = finder.findRequiredView(source, R.id.turnoffall, "field 'turnOffAllButton'");
    target.turnOffAllButton = finder.castView(view, R.id.turnoffall, "field 'turnOffAllButton'");
  }

  /**
   * Releases every bound reference. Afterwards a call on any of these fields in the activity would
   * throw NullPointerException until bind runs again.
   */
  @Override public void unbind(T target) {
    target.notificationsOn = null;
    target.notificationNewBookPost = null;
    target.notificationFollowerPost = null;
    target.notificationNewComment = null;
    target.notificationNewCommentReply = null;
    target.notificationFollowing = null;
    target.notificationUpvoteComment = null;
    target.notificationUpvotePost = null;
    target.mNotificationTextView = null;
    target.turnOffAllButton = null;
  }
}
