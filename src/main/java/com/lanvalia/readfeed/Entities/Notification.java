/*
 * Carries one notification as Gson reads it and turns its raw fields into display values. The HTML
 * body becomes plain text, the read flag defaults to 0, and the creation time becomes a phrase
 * relative to now.
 */
package com.lanvalia.readfeed.Entities;

import android.text.Html;
import android.text.format.DateUtils;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One notification: its text (HTML), the sender's image and id, the url it opens, and whether it
 * was read.
 */
public class Notification {

    @SerializedName("body")
    private String body;

    @SerializedName("image")
    private String image;

    @SerializedName("is_read")
    private Integer isRead;

    @SerializedName("from_user_id")
    private Number fromUserId;

    @SerializedName("url")
    private String url;

    @SerializedName("date_created")
    private String dateCreated;

    /** The body without its HTML markup. */
    public String getSanitizedBody() {
        // Html.fromHtml drops the tags and decodes entities, and trim removes the line breaks that
        // paragraph tags leave at the ends.
        return body == null ? null : Html.fromHtml(body).toString().trim();
    }

    public String getImage() {
        return image;
    }

    public Integer getIsRead() {
        // A missing is_read reads as 0 rather than null.
        return isRead == null ? 0 : isRead;
    }

    public Number getFromUserId() {
        return fromUserId;
    }

    public String getUrl() {
        return url;
    }

    public String getRelativeTimeString() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // The stored time is GMT; a fresh formatter per call avoids sharing SimpleDateFormat's
        // mutable state.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            Date created = format.parse(dateCreated);
            // SECOND_IN_MILLIS lets recent items read in seconds, such as "30 seconds ago", while
            // older ones read in minutes, hours or days.
            return DateUtils.getRelativeTimeSpanString(created.getTime(), new Date().getTime(), DateUtils.SECOND_IN_MILLIS).toString();
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }
}
