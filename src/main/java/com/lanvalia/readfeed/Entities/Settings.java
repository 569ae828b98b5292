/*
 * Maps the user's notification preferences from JSON string values and reads them back as
 * booleans. Each per-kind getter passes its string through getBooleanFromString, where a missing
 * value counts as on, while getNotificationsOn treats a missing value as off. hasOneOn combines
 * the seven per-kind getters to tell whether any kind stays enabled.
 */
package com.lanvalia.readfeed.Entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Settings implements Serializable {

    /**
     * Master switch; hasOneOn does not consult it.
     */
    @SerializedName("notifications_on")
    private String notificationsOn;

    /**
     * Like the other per-kind fields, an absent key leaves it null, which its getter reads as
     * enabled.
     */
    @SerializedName("notification_book_post")
    private String notificationNewBookPost;

    @SerializedName("notification_follower_post")
    private String notificationFollowerPost;

    @SerializedName("notification_new_comment")
    private String notificationNewComment;

    @SerializedName("notification_new_comment_reply")
    private String notificationNewCommentReply;

    @SerializedName("notification_following")
    private String notificationFollowing;

    @SerializedName("notification_upvote_comment")
    private String notificationUpvoteComment;

    @SerializedName("notification_like_post")
    private String notificationLikePost;

    /**
     * Example: null gives false and "true" gives true, so a fresh Settings reports the master
     * switch off while every kind reads as on.
     */
    public boolean getNotificationsOn() {
        return notificationsOn == null ? false : getBooleanFromString(notificationsOn);
    }

    public void setNotificationsOn(String notificationsOn) {
        this.notificationsOn = notificationsOn;
    }


    public boolean getNotificaitonNewBookPost() {
        return getBooleanFromString(notificationNewBookPost);
    }

    public boolean getNotificationFollowerPost() {
        return getBooleanFromString(notificationFollowerPost);
    }

    public void setNotificationFollowerPost(String notificationFollowerPost) {
        this.notificationFollowerPost = notificationFollowerPost;
    }

    public boolean getNotificationNewComment() {
        return getBooleanFromString(notificationNewComment);
    }

    public void setNotificationNewComment(String notificationNewComment) {
        this.notificationNewComment = notificationNewComment;
    }

    public boolean getNotificationNewCommentReply() {
        return getBooleanFromString(notificationNewCommentReply);

    }

    public void setNotificationNewCommentReply(String notificationNewCommentReply) {
        this.notificationNewCommentReply = notificationNewCommentReply;

    }

    public boolean getNotificationFollowoing() {
        return getBooleanFromString(notificationFollowing);
    }


    public boolean getNotifcationUpvoteComment() {
        return getBooleanFromString(notificationUpvoteComment);

    }

    public boolean getNotifcationLikePost() {
        return getBooleanFromString(notificationLikePost);
    }

    /**
     * Boolean.parseBoolean accepts only "true", ignoring case; "1", "yes" or "on" all give false,
     * while null gives true.
     */
    private boolean getBooleanFromString(String string) {
        return string == null ? true : Boolean.parseBoolean(string);
    }

    public void setNotificationNewBookPost(String notificationNewBookPost) {
        this.notificationNewBookPost = notificationNewBookPost;
    }

    public void setNotificationFollowing(String notificationFollowing) {
        this.notificationFollowing = notificationFollowing;
    }

    public void setNotificationUpvoteComment(String notificationUpvoteComment) {
        this.notificationUpvoteComment = notificationUpvoteComment;
    }

    public void setNotificationLikePost(String notificationLikePost) {
        this.notificationLikePost = notificationLikePost;
    }

    /**
     * A negated conjunction of negations, equivalent to OR over the seven getters: true as soon as
     * any kind is on. With every field null it returns true, since each null reads as on.
     */
    public Boolean hasOneOn() {
        return !(!getNotifcationLikePost()
                && !getNotifcationUpvoteComment()
                && !getNotificaitonNewBookPost()
                && !getNotificationFollowerPost()
                && !getNotificationFollowoing()
                && !getNotificationNewComment()
                && !getNotificationNewCommentReply());
    }
}
