/*
 * Models a comment on a post, filled by Gson, and derives display strings from it: quoted content,
 * an ownership check, relative update time, and labels worded by the parent post's type. The
 * constructor sets the GMT "yyyy-MM-dd HH:mm:ss" parser that getUpdatedAt uses, and
 * getRelativeTimeString builds on getUpdatedAt. getCommentItemDescription and
 * getCommentsCountString both read mPost's type, so they need a non-null post with a non-null
 * type.
 */
package com.lanvalia.readfeed.Entities;

import android.text.SpannableString;
import android.text.format.DateUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Comment implements Serializable {

    @SerializedName("post_comment_id")
    private Number commentId;

    @SerializedName("up_votes")
    private Integer upVotes;

    @SerializedName("down_votes")
    private Integer downVotes;

    @SerializedName("vote")
    private Integer vote;

    /**
     * Has no annotation, so Gson maps it from the JSON key "content" by field name.
     */
    String content;

    @SerializedName("comments_count")
    private Number commentsCount;

    @SerializedName("date_updated")
    private String updatedAt;

    @SerializedName("user")
    private User mUser;

    @SerializedName("book")
    private Book mBook;

    @SerializedName("post")
    private Post mPost;

    public DateFormat dateFormat;

    public Comment() {
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        sd.setTimeZone(TimeZone.getTimeZone("GMT"));
        this.dateFormat = sd;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Wraps content in double quotes; null content gives an empty string.
     */
    public String getQuotedComment(){

        if(content != null){
            String commentString = "\"" + content + "\"";
            return commentString;
        }

        return "";
    }

    /**
     * Compares user ids as strings, so boxed numbers of different types with the same digits still
     * match. Both users need non-null ids.
     */
    public Boolean isMyComment(User currentUser){

        if(mUser == null || currentUser == null){
            return false;
        }

        if(mUser.getUserId().toString().equals(currentUser.getUserId().toString())){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Produces relative text such as "5 minutes ago" with one-second granularity. It requires
     * getUpdatedAt to return a date.
     */
    public String getRelativeTimeString(){

        Date date = getUpdatedAt();
        Date now = new Date();
        now.getTime();

        return DateUtils.getRelativeTimeSpanString(date.getTime(), now.getTime(), DateUtils.SECOND_IN_MILLIS ).toString();
    }

    /**
     * A missing date gives the current time. A string that fails to parse is logged and gives
     * null.
     */
    public Date getUpdatedAt() {

        Date dateUpdated = null;

        if(this.updatedAt == null){
            dateUpdated = new Date();
        } else {
            try {
                dateUpdated = dateFormat.parse(this.updatedAt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return  dateUpdated;
    }

    /**
     * Each phrase starts with a space. Review, question and discussion posts each get their own
     * verb; any other type falls to the default phrase.
     */
    public SpannableString getCommentItemDescription(){

        String postType = mPost.getType();

        switch (postType){
            case "review":
                postType = " replied to a review.";
                break;
            case "question":
                postType = " answered a question.";
                break;
            case "discussion":
                postType = " commented on a discussion.";
                break;
            default:
                postType = " wrote something about";
                break;
        }

        return new SpannableString(postType);
    }

    /**
     * Picks the noun from the post type, then prefixes the count. For a review, 3 gives "3
     * Replies", 1 gives "1 Reply", 0 gives just "Reply" and null gives "0 Reply". For a question,
     * 3 gives "3 Answers".
     */
    public String getCommentsCountString() {

        String commentsCountString = "";
        String postType = mPost.getType();

        switch (postType){
            case "review":
                postType = "Reply";
                break;
            case "question":
                postType = "Answer";
                break;
            case "discussion":
                postType = "Comment";
                break;
            default:
                postType = "Comment";
                break;
        }

        if(commentsCount != null) {
            commentsCountString += commentsCount.toString();
        } else {
            commentsCountString += "0";
        }

        if(getCommentsCount() != null) {

            Integer commentsCount = this.commentsCount.intValue();

            // Only "Reply" needs an irregular plural; the other nouns take a plain "s".
            if(commentsCount > 1){
                if(mPost.getType().equals("review")){
                    postType = "Replies";
                } else {
                    postType += "s";
                }
            } else if(commentsCount == 0){
                // A count of zero returns the noun alone, without the number.
                return postType;
            }
        }

        return commentsCountString + " " + postType;
    }

    public User getUser() {
        return mUser;
    }

    public Book getBook() {
        return mBook;
    }

    public Post getPost() {
        return mPost;
    }

    public Integer getUpVotes() {
        return upVotes;
    }

    public void setUpVotes(Integer upVotes) {
        this.upVotes = upVotes;
    }

    public Integer getDownVotes() {
        return downVotes;
    }

    public void setDownVotes(Integer downVotes) {
        this.downVotes = downVotes;
    }

    public Integer getVote() {
        return vote;
    }

    public void setVote(Integer vote) {
        this.vote = vote;
    }

    public Number getCommentId() {
        return commentId;
    }

    public void setCommentId(Number commentId) {
        this.commentId = commentId;
    }

    public Number getCommentsCount() {
        return commentsCount;
    }
}
