/*
 * Holds one feed post as mapped from JSON keys by Gson's SerializedName, and turns its raw strings
 * into display values. The constructor installs a GMT "yyyy-MM-dd HH:mm:ss" parser in dateFormat,
 * which getCreatedAt and getUpdatedAt both use, and getRelativeTimeString builds on getUpdatedAt.
 * The label methods branch on the kind of post: getCommentsCountString, getFullPostSpannable and
 * getPostItemDescription switch on the type field, getReplyString on postTypeName, and
 * sharePostSubjectString reuses getPostItemDescription. Review labels parse userRating as an
 * integer and colour the rating run with an application colour resource.
 */
package com.lanvalia.readfeed.Entities;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.google.gson.annotations.SerializedName;
import com.lanvalia.readfeed.Base.ReadfeedApplication;
import com.lanvalia.readfeed.R;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Post implements Serializable {

    @SerializedName("post_id")
    private Number postId;

    @SerializedName("entity_type")
    private String entityType;

    @SerializedName("entity_id")
    private Number entityId;

    /**
     * Read through getPostType only when the type field is null.
     */
    @SerializedName("post_type")
    private String postType;

    /**
     * Kept as a Number so any JSON numeric form maps onto it; getIsLiked turns it into an int.
     */
    @SerializedName("is_liked")
    private Number isLiked;

    @SerializedName("book")
    private Book book;

    @SerializedName("content")
    private String content;

    @SerializedName("number_of_upvotes")
    private Integer numberOfUpvotes;

    /**
     * Kept as text but parsed with Integer.parseInt by both review labels, which pick "star" for
     * exactly 1 and "stars" for any other value.
     */
    @SerializedName("user_rating")
    private String userRating;

    /**
     * A decimal string; getCommentsCountString parses it with Integer.parseInt to choose singular
     * or plural.
     */
    @SerializedName("comments_count")
    private String commentsCount;

    @SerializedName("post_text")
    private String postText;

    @SerializedName("has_upvoted")
    private Boolean hasUpvoted;

    @SerializedName("date_created")
    private String createdAt;

    @SerializedName("date_updated")
    private String updatedAt;

    /**
     * Drives getCommentsCountString, getFullPostSpannable and getPostItemDescription, and takes
     * precedence over post_type in getPostType.
     */
    @SerializedName("type")
    private String type;

    /**
     * Only getReplyString branches on this value; the other labels use the type field.
     */
    @SerializedName("_post_type")
    private String postTypeName;

    @SerializedName("user")
    private User user;

    /**
     * Only the first entry is exposed, through getAttachment.
     */
    @SerializedName("attachments")
    private List<ImageAttachment> mAttachmentArray;

    @SerializedName("rating")
    private float rating;

    @SerializedName("title")
    private String title;

    /**
     * Public and assignable, so replacing it changes the pattern used by both date getters for
     * this post.
     */
    public DateFormat dateFormat;

    public String getPostTypeName() {
        return postTypeName;
    }

    public void setPostTypeName(String postTypeName) {
        this.postTypeName = postTypeName;
    }

    /**
     * A post counts as full whenever it carries a book; nothing inside the book is checked.
     */
    public Boolean isFullPost() {
        return getBook() != null;

    }

       public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

       public Number getPostId() {
        return postId;
    }

    public void setPostId(Number postId) {
        this.postId = postId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(String commentsCount) {
        this.commentsCount = commentsCount;
    }

    public Number getEntityId() {
        return entityId;
    }

    public void setEntityId(Number entityId) {
        this.entityId = entityId;
    }

    /**
     * Example: type "review" with post_type "discussion" gives "review"; post_type is returned
     * only when type is null.
     */
    public String getPostType() {
        return type == null ? postType : type;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public String getPostText() {
        return postText;
    }

    public void setPostText(String postText) {
        this.postText = postText;
    }

    public Integer getNumberOfUpvotes() {
        return numberOfUpvotes;
    }

    public void setNumberOfUpvotes(Integer numberOfUpvotes) {
        this.numberOfUpvotes = numberOfUpvotes;
    }

    public Boolean getHasUpvoted() {
        return hasUpvoted;
    }

    public void setHasUpvoted(Boolean hasUpvoted) {
        this.hasUpvoted = hasUpvoted;
    }

    /**
     * Returns null when the text does not match the pattern. Unlike getUpdatedAt, there is no
     * fallback for a missing date_created: it gives null too.
     */
    public Date getCreatedAt() {
        Date date = null;
        if (createdAt == null) {
            return null;
        }
        try {
            date = dateFormat.parse(createdAt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * A missing date_updated yields the current time, so the post reads as just updated; text that
     * does not match the pattern yields null.
     */
    public Date getUpdatedAt() {
        Date date;
        if (this.updatedAt == null) {
            date = new Date();
        } else {
            try {
                date = dateFormat.parse(this.updatedAt);
            } catch (ParseException e) {
                e.printStackTrace();
                date = null;
            }
        }
        return date;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Setting GMT makes the stored strings parse to the same instant whatever the device's time
     * zone, and Locale.ENGLISH keeps parsing independent of the device locale.
     */
    public Post() {
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        sd.setTimeZone(TimeZone.getTimeZone("GMT"));
        this.dateFormat = sd;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    /**
     * Measures from getUpdatedAt to now; SECOND_IN_MILLIS as the minimum resolution lets spans
     * under a minute be reported in seconds instead of being rounded to minutes.
     */
    public String getRelativeTimeString() {
        String timeString;
        Date updatedDate = getUpdatedAt();
        Date newDate = new Date();
        timeString = DateUtils.getRelativeTimeSpanString(updatedDate.getTime(), newDate.getTime(), DateUtils.SECOND_IN_MILLIS).toString();


        return timeString;
    }

    /**
     * Returns the first attachment's URL, or null when the list is null or empty.
     */
    public String getAttachment() {
        String imageUrl = null;
        if (mAttachmentArray != null && !mAttachmentArray.isEmpty()) {
            imageUrl = mAttachmentArray.get(0).getUrl();
        }
        return imageUrl;
    }

    /**
     * Builds "<count> <word>" with the word chosen by type: question gives Answer, review gives
     * Reply, discussion and any other type give Comment.
     */
    public String getCommentsCountString() {
        String commentCountString;
        switch (this.getType()) {
            case "question":
                commentCountString = "Answer";
                break;
            case "discussion":
                commentCountString = "Comment";
                break;
            case "review":
                commentCountString = "Reply";
                break;
            default:
                commentCountString = "Comment";
                break;
        }
        // When commentsCount is null no parsing happens and the result is "0" followed by the
        // singular word, e.g. "0 Comment".
        String commentCount = "0";
        if (this.commentsCount != null) {
            commentCount = commentsCount.toString();
        }
        // Pluralize the response word; a zero count shows the bare word
        if (this.getCommentsCount() != null) {
            Integer commentNumber = Integer.parseInt(this.commentsCount);
            // Example: type "question" with "3" gives "3 Answers", "review" with "2" gives "2
            // Replies", and a count of 1 skips both branches to give "1 Comment" for a discussion.
            if (commentNumber > 1) {
                if (this.type.equals("review")) {
                    commentCountString = "Replies";
                } else {
                    commentCountString += "s";
                }
            } else if (commentNumber == 0) {
                return commentCountString;
            }
        }

        commentCountString = commentCount + " " + commentCountString;
        return commentCountString;
    }

    /**
     * A null is_liked is reported as 1.
     */
    public Integer getIsLiked() {
        return isLiked == null ? 1 : isLiked.intValue();
    }

    public void setIsLiked(Number isLiked) {
        this.isLiked = isLiked;
    }

    /**
     * Compares the two user ids through toString, so ids held as different Number subclasses with
     * the same digits, such as Integer 5 and Long 5, still match; returns false when either user
     * is null.
     */
    public Boolean isMyPost(User currentUser) {
        if (this.user != null && currentUser != null) {
            if (this.user.getUserId().toString().equals(currentUser.getUserId().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns "<full name><phrase>" with the name in bold for discussion, review and question
     * posts; any other type gets " wrote something." with no name and no styling.
     */
    public SpannableString getFullPostSpannable() {
        String fullDescription = "Comments";

        if (this.getType() != null) {

        }

        if (getUser() != null) {
            String userName = getUser().getFullName();
                 fullDescription = fullDescription + userName;
        }
        switch (getType()) {
            case "discussion":
                fullDescription = " started a discussion.";
                if (getUser() != null) {
                    fullDescription = getUser().getFullName() + fullDescription;
                }
                SpannableString fullString = new SpannableString(fullDescription);
                if (getUser() != null) {
                    StyleSpan sbold = new StyleSpan(Typeface.BOLD);
                    fullString.setSpan(sbold, 0, getUser().getFullName().length(), 0);
                }
                return fullString;

            // Example: rating "4" gives " left a review - 4 stars", rating "1" gives " left a
            // review - 1 star", and no rating gives " left a review." with no highlighted run.
            case "review":
                if (userRating != null) {
                    fullDescription = " left a review - " + userRating;
                    if (Integer.parseInt(userRating) != 1) {
                        fullDescription += " stars";
                    } else {
                        fullDescription += " star";
                    }
                } else {
                    fullDescription = " left a review.";
                }
                if (getUser() != null) {
                    fullDescription = getUser().getFullName() + fullDescription;
                }
                // Both names refer to one SpannableString, so the bold name span and the rating
                // spans below all land on the same text.
                SpannableString starSpan = new SpannableString(fullDescription);
                SpannableString fullReviewString = starSpan;
                if (getUser() != null) {
                    StyleSpan sbold = new StyleSpan(Typeface.BOLD);
                    starSpan.setSpan(sbold, 0, getUser().getFullName().length(), 0);
                }
                // 16 indexes into the 17-char " left a review - ", landing on its trailing space.
                // With a 7-char name, "…left a review - 4 stars" is 31 chars and the bold orange
                // run covers 23..31, i.e. " 4 stars". Without a user the run starts at 16 as
                // well.
                if (userRating != null) {
                    StyleSpan sbold = new StyleSpan(Typeface.BOLD);
                    fullReviewString.setSpan(sbold,
                            getUser() != null ? getUser().getFullName().length() + 16 : 16,
                            fullReviewString.length(), 0);
                    fullReviewString.setSpan(new ForegroundColorSpan(ReadfeedApplication.getAppContext().getResources().getColor(R.color.readfeedorange)),
                            getUser() != null ? getUser().getFullName().length() + 16 : 16,
                            fullReviewString.length(), 0);
                }
                return fullReviewString;


            case "question":
                fullDescription = (" asked a question.");
                if (getUser() != null) {
                    fullDescription = getUser().getFullName() + fullDescription;
                }
                SpannableString ss = new SpannableString(fullDescription);
                if (getUser() != null) {
                    StyleSpan sbold = new StyleSpan(Typeface.BOLD);
                    ss.setSpan(sbold, 0, getUser().getFullName().length(), 0);
                }
                return ss;
            default:
                fullDescription = (" wrote something.");
                return new SpannableString(fullDescription);


        }

    }

    /**
     * Uses the same phrases as getFullPostSpannable but without the user's name, so the rating run
     * starts at fixed index 16; for rating "1" the text " left a review - 1 star" is 23 chars long
     * and bold orange covers " 1 star" from 16 to 23.
     */
    public SpannableString getPostItemDescription() {
        String fullDescription;
        String type = getType();
        switch (getType()) {
            case "discussion":
                fullDescription = " started a discussion.";
                break;

            case "review":
                if (userRating != null) {
                    fullDescription = " left a review - " + userRating;
                    if (Integer.parseInt(userRating) != 1) {
                        fullDescription += " stars";
                    } else {
                        fullDescription += " star";
                    }
                } else {
                    fullDescription = " left a review.";
                }
                break;
            case "question":
                fullDescription = (" asked a question.");

                break;
            default:
                fullDescription = (" wrote something.");
                break;

        }

        // Spans are added only for a review that has a rating; every other text comes back
        // unstyled.
        SpannableString fullReviewString = new SpannableString(fullDescription);
        if (userRating != null && type.equals("review")) {
            StyleSpan sbold = new StyleSpan(Typeface.BOLD);
            fullReviewString.setSpan(sbold,
                    16,
                    fullReviewString.length(), 0);
            fullReviewString.setSpan(new ForegroundColorSpan(ReadfeedApplication.getAppContext().getResources().getColor(R.color.readfeedorange)),
                    16,
                    fullReviewString.length(), 0);
        }
        return fullReviewString;
    }


    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    /**
     * Wraps the post content in a fixed invitation sentence followed directly by the app link,
     * with no space between the period and the link.
     */
    public String sharePostBodyString() {
        String bodyString = "Download and install bookloop to respond to " + getContent() + ".";
        bodyString += "http://www.bookloop.example";
        return bodyString;
    }

    /**
     * toString drops the spans and keeps plain text; since every phrase already begins with a
     * space, the added space leaves the name and phrase two spaces apart. A user must be set.
     */
    public String sharePostSubjectString() {
        String subjectString = getUser().getFullName() + " " + getPostItemDescription().toString() + ".";
        subjectString += "\"" + getContent() + "\"";
        return subjectString;
    }

    /**
     * Branches on postTypeName, the _post_type key, not on type; unknown values fall back to
     * "Reply", whereas getCommentsCountString falls back to "Comment".
     */
    public String getReplyString() {
        String replyString;
        switch (getPostTypeName()) {
            case "question":
                replyString = "Answer";
                break;
            case "discussion":
                replyString = "Comment";
                break;
            case "review":
                replyString = "Reply";
                break;
            default:
                replyString = "Reply";
                break;
        }
        return replyString;

    }

}
