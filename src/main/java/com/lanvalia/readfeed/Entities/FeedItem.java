/*
 * Models one entry in the reading feed and turns its Gson-filled fields into display text. The
 * _feed_item_type string is compared against FeedItemTypes.toString() values to pick the phrase
 * that follows the user's name. The user, book, image and content getters instead test which part
 * of the nested Data is non-null. getFullSpannable joins the bold user name with that phrase, and
 * getContent builds the body, coloring progress figures with readfeedorange. Timestamps are parsed
 * with the GMT formatter set in the constructor and turned into relative time text.
 */
package com.lanvalia.readfeed.Entities;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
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
import java.util.Locale;
import java.util.TimeZone;

import org.ocpsoft.prettytime.PrettyTime;

public class FeedItem implements Serializable {

    /**
     * Wire string matched against FeedItemTypes.toString(). getItemDescription and getContent call
     * equals on it, so it must be non-null before either is called.
     */
    @SerializedName("_feed_item_type")
    private String feedItemType;
    @SerializedName("data")
    private Data data;
    @SerializedName("title")
    private String title;
    @SerializedName("caption")
    private String caption;
    @SerializedName("description")
    private String description;
    /**
     * Fallback timestamp, read only when _date is absent.
     */
    @SerializedName("date_updated")
    private String dateUpdated;
    /**
     * Preferred timestamp for relative time. Both timestamps are read in the yyyy-MM-dd HH:mm:ss
     * pattern as GMT.
     */
    @SerializedName("_date")
    private String dateForTimeAgo;

    public DateFormat dateFormat;


    /**
     * Gson calls this no-argument constructor when it builds an item, so deserialized items get
     * the formatter too. Timestamps are therefore taken as UTC, not device local time.
     */
    public FeedItem() {
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        sd.setTimeZone(TimeZone.getTimeZone("GMT"));
        this.dateFormat = sd;
    }

    /**
     * Gives text such as "5 minutes ago" relative to now, at second granularity. Callers need a
     * parsable timestamp, because the parsed Date is dereferenced with no null check.
     */
    public String getRelativeTimeString() {
        PrettyTime p = new PrettyTime();
        Date updatedDate = getUpdatedAt();
        Date newDate = new Date();
        long t = newDate.getTime();
        return DateUtils.getRelativeTimeSpanString(updatedDate.getTime(), newDate.getTime(), DateUtils.SECOND_IN_MILLIS).toString();
    }

    /**
     * Same as above, but delegates to the Context overload of DateUtils, which supplies its own
     * reference time and formatting. The same parsable-timestamp requirement applies.
     */
    public String getRelativeTimeString(Context context) {
        Date updatedDate = getUpdatedAt();
        Date newDate = new Date();
        long t = newDate.getTime();
        return DateUtils.getRelativeTimeSpanString(context, updatedDate.getTime()).toString();
    }


    //Parses the item's date, preferring _date over date_updated; null if it can't be parsed
    private Date getUpdatedAt() {
        Date date = null;

        // When _date is present only it is tried. A failure there does not fall back to
        // date_updated.
        try {
            if (dateForTimeAgo != null) {
                date = dateFormat.parse(dateForTimeAgo);
            } else {
                date = dateFormat.parse(dateUpdated);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Chooses the phrase shown after the user's name. Each of the five kinds matches its plain,
     * user_ and follower_ variants. The list, post, comment and rating branches read that part of
     * data, so it must be present for those types. Any other type string gets the placeholder
     * sentence.
     */
    public SpannableString getItemDescription() {

        SpannableString itemDescriptionString;


        //What was the user doing?
        if (feedItemType.equals(FeedItemTypes.BOOKLIST_ADDITION.toString())
                || feedItemType.equals(FeedItemTypes.USER_BOOKLIST_ADDITION.toString())
                || feedItemType.equals(FeedItemTypes.FOLLOWER_BOOKLIST_ADDITION.toString())) {
            //if user added book to a list, then show booklistname
            String listString = " added a book" + " to list " + data.getBookList().getName();
            itemDescriptionString = new SpannableString(listString);

        } else if (feedItemType.equals(FeedItemTypes.FOLLOWER_BOOK_PROGRESS.toString())
                || feedItemType.equals(FeedItemTypes.USER_BOOK_PROGRESS.toString())
                || feedItemType.equals(FeedItemTypes.BOOK_PROGRESS.toString())) {
            // otherwise if the user added a book progress item.

            String progressString = " updated progress.";
            itemDescriptionString = new SpannableString(progressString);

        } else if (feedItemType.equals(FeedItemTypes.USER_BOOK_POST.toString())
                || feedItemType.equals(FeedItemTypes.FOLLOWER_BOOK_POST.toString())
                || feedItemType.equals(FeedItemTypes.BOOK_POST.toString())) {

            itemDescriptionString = new SpannableString(data.getPost().getPostItemDescription());


        } else if (feedItemType.equals(FeedItemTypes.USER_BOOK_COMMENT.toString())
                || feedItemType.equals(FeedItemTypes.FOLLOWER_BOOK_COMMENT.toString())
                || feedItemType.equals(FeedItemTypes.BOOK_COMMENT.toString())) {

            // The comment's SpannableString is returned as it is, so any spans it carries are
            // kept.
            itemDescriptionString = data.getPostComment().getCommentItemDescription();

        } else if (feedItemType.equals(FeedItemTypes.USER_BOOK_RATING.toString())
                || feedItemType.equals(FeedItemTypes.FOLLOWER_BOOK_RATING.toString())
                || feedItemType.equals(FeedItemTypes.BOOK_RATING.toString())) {

            String ratingText = data.getBookRating().getStarString();
            int color = ReadfeedApplication.getAppContext().getResources().getColor(R.color.readfeedorange);

            // Offset 7 used below is the length of " rated " (space, five letters, space), so both
            // spans start at the first character of the star text. For a three-character star
            // string, the text is 10 long and both spans cover 7 to 10.
            String bRString = " rated " + ratingText;

            itemDescriptionString = new SpannableString(bRString);

            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            // Bold and color apply to the same range, so the verb stays in normal style.
            itemDescriptionString.setSpan(boldSpan, 7, itemDescriptionString.length(), 0);

            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ReadfeedApplication.getAppContext().getResources().getColor(R.color.readfeedorange));
            itemDescriptionString.setSpan(foregroundColorSpan, 7, itemDescriptionString.length(), 0);

        } else {
            itemDescriptionString = new SpannableString(" Nothing to show here, you have a bug, sir.");
        }

        return itemDescriptionString;
    }

    public String getFeedItemType() {
        return feedItemType;
    }

    public void setFeedItemType(String feedItemType) {
        this.feedItemType = feedItemType;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the book of the first non-null part, in the order post, progress, comment, booklist,
     * rating. A Data holding several parts yields the post's book.
     */
    public Book getBook() {
        if (data.getPost() != null) {
            return data.getPost().getBook();
        } else if (data.getBookProgress() != null) {
            return data.getBookProgress().getBook();
        } else if (data.getPostComment() != null) {
            return data.getPostComment().getBook();
        } else if (data.getBookList() != null) {
            return data.getBookList().getBook();
        } else if (data.getBookRating() != null) {
            return data.getBookRating().getBook();
        }
        return null;
    }

    /**
     * Places the post content inside an invitation text that ends in a web address. Requires a
     * post.
     */
    public String sharePostBodyString() {
        return "Download and install readfeed to respond to " + data.getPost().getContent() + ".http://www.bookapp.example";
    }

    /**
     * Builds the subject from the poster's full name, a space and the post description, then a
     * period and the content in double quotes.
     */
    public String sharePostSubjectString() {
        return data.getPost().getUser().getFullName() + " " + data.getPost().getPostItemDescription().toString() + ".\"" + data.getPost().getContent() + "\"";
    }

    /**
     * Reads the top-level "book" field of data, not the nested book that getBook returns, so it
     * depends on the JSON carrying that key.
     */
    public String getBookTitle() {
        return data.getBook().getTitle();
    }

    /**
     * TextUtils.concat returns a SpannedString when any piece is Spanned, and both pieces are
     * here. So the cast holds and the bold name span carries over.
     */
    public SpannedString getFullSpannable() {
        // Added so we can achieve this =>
        // string = userFullName + itemdescription
        return (SpannedString) TextUtils.concat(getUserFullName(), getItemDescription());
    }

    /**
     * Unlike getBook, each check below overwrites the previous result, so the last non-null part
     * wins: rating over booklist over comment over progress over post. With no part set, the
     * unbolded text "Empty" is returned.
     */
    public SpannableString getUserFullName() {

        SpannableString fullNameSpannableString = new SpannableString("Empty");

        // One StyleSpan instance is attached to whichever strings get built, but only the last of
        // them is returned.
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);


        if (data.getPost() != null) {

            fullNameSpannableString = new SpannableString(data.getPost().getUser().getFullName());
            fullNameSpannableString.setSpan(boldSpan, 0, fullNameSpannableString.length(), 0);

        }

        if (data.getBookProgress() != null) {

            fullNameSpannableString = new SpannableString(data.getBookProgress().getUser().getFullName());
            fullNameSpannableString.setSpan(boldSpan, 0, fullNameSpannableString.length(), 0);
        }

        if (data.getPostComment() != null) {

            fullNameSpannableString = new SpannableString(data.getPostComment().getUser().getFullName());
            fullNameSpannableString.setSpan(boldSpan, 0, fullNameSpannableString.length(), 0);

        }

        if (data.getBookList() != null) {

            fullNameSpannableString = new SpannableString(data.getBookList().getUser().getFullName());
            fullNameSpannableString.setSpan(boldSpan, 0, fullNameSpannableString.length(), 0);

        }

        if (data.getBookRating() != null) {

            fullNameSpannableString = new SpannableString(data.getBookRating().getUser().getFullName());
            fullNameSpannableString.setSpan(boldSpan, 0, fullNameSpannableString.length(), 0);

        }

        return fullNameSpannableString;
    }

    /**
     * Same first-match order as getBook. Returns null when no part is set.
     */
    public String getProfileImage() {

        if (data.getPost() != null) {

            return data.getPost().getUser().getProfileImage();

        } else if (data.getBookProgress() != null) {

            return data.getBookProgress().getUser().getProfileImage();

        } else if (data.getPostComment() != null) {

            return data.getPostComment().getUser().getProfileImage();

        } else if (data.getBookList() != null) {

            return data.getBookList().getUser().getProfileImage();

        } else if (data.getBookRating() != null) {

            return data.getBookRating().getUser().getProfileImage();

        }
        // null, not "", so that the avatar shows its placeholder instead of failing to load.
        return null;
    }

    /**
     * Builds the body text. The post content comes first if present. Otherwise formatted progress
     * is used, but only when the feed type is one of the three progress types. Failing that, it
     * falls back to comment content, an empty string for list additions, or an error sentence.
     */
    public SpannableString getContent() {

        SpannableString contentSpannableString;


        if (data.getPost() != null) {

            contentSpannableString = new SpannableString(data.getPost().getContent());

        } else if (data.getBookProgress() != null &&
                (feedItemType.equals(FeedItemTypes.FOLLOWER_BOOK_PROGRESS.toString())
                        || feedItemType.equals(FeedItemTypes.USER_BOOK_PROGRESS.toString())
                        || feedItemType.equals(FeedItemTypes.BOOK_PROGRESS.toString()))) {

            // if percent
            if (data.getBookProgress().getProgressType().equals("percent")) {
                // Here percentageString equals contentString, so indexOf returns 0 and the span
                // covers the whole string. For example, progress 42 gives "42%" colored from 0 to
                // 3.
                String percentageString = data.getBookProgress().getProgress().toString() + "%";

                String contentString = data.getBookProgress().getProgress().toString() + "%";

                SpannableString spanString = new SpannableString(contentString);
                spanString.setSpan(new ForegroundColorSpan(ReadfeedApplication.getAppContext().getResources().getColor(R.color.readfeedorange)),
                        contentString.indexOf(percentageString),
                        contentString.indexOf(percentageString) + percentageString.length(), 0);


                contentSpannableString = new SpannableString(spanString);

            }
            // if page
            else if (data.getBookProgress().getProgressType().equals("page")) {

                String fullNameString = "";
                if (data.getBookProgress().getUser() != null) {
                    fullNameString = data.getBookProgress().getUser().getFullName();
                }

                String pageNumString = data.getBookProgress().getProgress().toString();

                // Example: progress 120 with page count 300 gives "Page 120 out of 300". Without a
                // page count it stays "Page 120".
                String contentString = "Page " + pageNumString;

                // Requires the progress item's book to be present, since getPageCount is called on
                // it directly.
                if (data.getBookProgress().getBook().getPageCount() != null) {
                    String totalPagesString = data.getBookProgress().getBook().getPageCount().toString();
                    contentString += " out of " + totalPagesString;

                }


                SpannableString spanString = new SpannableString(contentString);
                // The span runs from 0 to the text's length and colors all of it.
                spanString.setSpan(new ForegroundColorSpan(ReadfeedApplication.getAppContext().getResources().getColor(R.color.readfeedorange)),
                        contentString.indexOf(contentString),
                        contentString.indexOf(contentString) + contentString.length(), 0);


                contentSpannableString = new SpannableString(spanString);

            } else if (data.getPostComment() != null) {

                // unknown progress type: fall back to the same content as the other items
                contentSpannableString = new SpannableString(data.getPostComment().getContent());

            } else if (data.getBookList() != null) {
                contentSpannableString = new SpannableString("");
            } else {

                // contentSpannableString must be assigned on every path for the return below to
                // compile. That is why each nested branch ends in an assignment.
                contentSpannableString = new SpannableString("You have an error in getContent() in FeedItem");
            }


        } else if (data.getPostComment() != null) {

            // Also reached when a progress part exists but the feed type is not a progress type.
            // The type check above is what picks between progress text and these cases.
            contentSpannableString = new SpannableString(data.getPostComment().getContent());

        } else if (data.getBookList() != null) {
            // List additions have no body, so an empty string is shown instead of the error
            // sentence.
            contentSpannableString = new SpannableString("");
        } else {

            contentSpannableString = new SpannableString("You have an error in getContent() in FeedItem");

        }


        //Make spannablestring and return that

        return contentSpannableString;
    }


    /**
     * This and the three methods below read the post directly and need data to contain one.
     * isLikeable is the check for that.
     */
    public Number getIsLiked() {
        return data.getPost().getIsLiked();
    }

    public void setIsLiked(Number deal) {
        // Writes through to the Post referenced by data, so anything else holding that Post sees
        // the change.
        data.getPost().setIsLiked(deal);
    }

    public String getPostType() {
        return data.getPost().getType();
    }

    public Number getPostId() {
        return data.getPost().getPostId();
    }

    /**
     * Comment count takes precedence over post count when both parts exist. The bug sentence is
     * returned when neither does.
     */
    public String getCommentButtonString() {

        if (data.getPostComment() != null) {
            return data.getPostComment().getCommentsCountString();
        }

        if (data.getPost() != null) {
            return data.getPost().getCommentsCountString();
        }
        return "Bug in get CommentButtonString()";

    }

    /**
     * For a comment item, returns the content of the comment's own post. Empty for every other
     * kind.
     */
    public String getNestedContent() {

        if (data.getPostComment() != null) {
            return data.getPostComment().getPost().getContent();
        }

        return "";
    }

    /**
     * True exactly when data holds a post, which is the part the like methods above require.
     */
    public Boolean isLikeable() {
        if (data.getPost() != null) {
            return true;
        }

        return false;
    }
}
