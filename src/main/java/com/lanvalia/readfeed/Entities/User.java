/*
 * A Gson-mapped user whose getters turn missing values into display-ready ones: absent names
 * become empty text, absent counts become "0", and absent notification flags read as on.
 * Notification flags are Integers where 1 means on, as hasOneOn compares against 1. isEqualToUser
 * compares users by numeric id only, and getUsername adds the display "@" that getPlainUserName
 * leaves off.
 */
package com.lanvalia.readfeed.Entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson-mapped user. Numbers stay boxed and null until set, so a PUT /user body carries only the
 * fields that were set.
 */
public class User implements Serializable {

    /**
     * Boxed as a Number, so the id may be an Integer, a Long or a Double depending on how it was
     * parsed; isEqualToUser therefore compares int values.
     */
    @SerializedName("user_id")
    private Number userId;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("username")
    private String username;

    @SerializedName("bio")
    private String bio;

    @SerializedName("email")
    private String email;

    @SerializedName("password")
    private String password;

    @SerializedName("profile_image")
    private String profileImage;

    @SerializedName("avatar")
    private String avatar;

    /**
     * All three counts may be absent; the count-string getters print them through countString
     * rather than exposing the Numbers.
     */
    @SerializedName("followers_count")
    private Number followersCount;

    @SerializedName("following_count")
    private Number followingCount;

    @SerializedName("books_count")
    private Number booksCount;

    /**
     * 1 or 0 from the backend; left null until it is sent or set.
     */
    @SerializedName("is_following")
    private Integer isFollowing;

    @SerializedName("notifications_on")
    private Integer notificationsOn;

    @SerializedName("notification_book_post")
    private Integer notificationNewBookPost;

    @SerializedName("notification_follower_post")
    private Integer notificationFollowerPost;

    @SerializedName("notification_new_comment")
    private Integer notificationNewComment;

    @SerializedName("notification_new_comment_reply")
    private Integer notificationNewCommentReply;

    @SerializedName("notification_following")
    private Integer notificationFollowing;

    @SerializedName("notification_upvote_comment")
    private Integer notificationUpvoteComment;

    @SerializedName("notification_like_post")
    private Integer notificationLikePost;

    public Number getUserId() {
        return userId;
    }

    /**
     * Null on either side gives false rather than equality. A Long 7 and an Integer 7 match
     * because both become int 7.
     */
    public boolean isEqualToUser(User other) {
        return other != null && userId != null && other.userId != null
                && userId.intValue() == other.userId.intValue();
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Each missing part becomes empty before trimming, so a null first name and "Doe" give "Doe",
     * and two nulls give "".
     */
    public String getFullName() {
        return (nonNull(firstName) + " " + nonNull(lastName)).trim();
    }

    /** The username as shown, with its "@". */
    public String getUsername() {
        return username == null ? null : "@" + username;
    }

    public String getPlainUserName() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Returns "0" when the backend sent no count.
     */
    public String getFollowersCountString() {
        return countString(followersCount);
    }

    public String getFollowingCountString() {
        return countString(followingCount);
    }

    public String getBooksCountString() {
        return countString(booksCount);
    }

    public Integer getIsFollowing() {
        return isFollowing;
    }

    public void setIsFollowing(Integer isFollowing) {
        this.isFollowing = isFollowing;
    }

    public Integer getNotificationsOn() {
        return notificationsOn;
    }

    public void setNotificationsOn(Integer value) {
        this.notificationsOn = value;
    }

    // Each per-type flag counts as on when the backend left it out.
    public Integer getNotificaitonNewBookPost() {
        return flag(notificationNewBookPost);
    }

    public void setNotificationNewBookPost(Integer value) {
        this.notificationNewBookPost = value;
    }

    public Integer getNotificationFollowerPost() {
        return flag(notificationFollowerPost);
    }

    public void setNotificationFollowerPost(Integer value) {
        this.notificationFollowerPost = value;
    }

    public Integer getNotificationNewComment() {
        return flag(notificationNewComment);
    }

    public void setNotificationNewComment(Integer value) {
        this.notificationNewComment = value;
    }

    public Integer getNotificationNewCommentReply() {
        return flag(notificationNewCommentReply);
    }

    public void setNotificationNewCommentReply(Integer value) {
        this.notificationNewCommentReply = value;
    }

    public Integer getNotificationFollowoing() {
        return flag(notificationFollowing);
    }

    public void setNotificationFollowing(Integer value) {
        this.notificationFollowing = value;
    }

    public Integer getNotifcationUpvoteComment() {
        return flag(notificationUpvoteComment);
    }

    public void setNotificationUpvoteComment(Integer value) {
        this.notificationUpvoteComment = value;
    }

    public Integer getNotifcationLikePost() {
        return flag(notificationLikePost);
    }

    public void setNotificationLikePost(Integer value) {
        this.notificationLikePost = value;
    }

    /**
     * Because flag maps null to 1, any flag still unset makes this true; it is false only when all
     * seven are set and none is 1.
     */
    public boolean hasOneOn() {
        return getNotificaitonNewBookPost() == 1 || getNotificationFollowerPost() == 1
                || getNotificationNewComment() == 1 || getNotificationNewCommentReply() == 1
                || getNotificationFollowoing() == 1 || getNotifcationUpvoteComment() == 1
                || getNotifcationLikePost() == 1;
    }

    /**
     * Never returns null, so comparing the result with == 1 in hasOneOn unboxes without failing.
     */
    private static Integer flag(Integer value) {
        return value == null ? 1 : value;
    }

    /**
     * intValue truncates, so 12.7 prints as "12", and null prints as "0".
     */
    private static String countString(Number count) {
        return count == null ? "0" : String.valueOf(count.intValue());
    }

    /**
     * Lets getFullName join the parts without printing "null".
     */
    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
