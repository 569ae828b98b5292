/*
 * Models one user's star rating of a book, filled by Gson, and formats its update time and star
 * count for display. The constructor builds a GMT "yyyy-MM-dd HH:mm:ss" parser. Because Gson calls
 * a no-arg constructor when one exists, dateFormat is also set on parsed instances.
 * getRelativeTimeString depends on getUpdatedAt, which parses date_updated with that format.
 */
package com.lanvalia.readfeed.Entities;

import android.text.format.DateUtils;

import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class BookRating {

    @SerializedName("user_id")
    private Number userId;

    @SerializedName("user")
    private User mUser;

    @SerializedName("book_id")
    private Number bookId;

    @SerializedName("rating")
    private float rating;

    @SerializedName("date_created")
    private String createdAt;

    @SerializedName("date_updated")
    private String updatedAt;

    @SerializedName("book")
    private Book mBook;

    public DateFormat dateFormat;

    public BookRating(){
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        sd.setTimeZone(TimeZone.getTimeZone("GMT"));
        this.dateFormat = sd;
    }

    /**
     * Produces text such as "5 minutes ago", measured from now with one-second granularity. It
     * requires getUpdatedAt to return a date.
     */
    public String getRelativeTimeString(){

        Date date = getUpdatedAt();
        Date now = new Date();
        now.getTime();

        return DateUtils.getRelativeTimeSpanString(date.getTime(), now.getTime(), DateUtils.SECOND_IN_MILLIS ).toString();
    }

    /**
     * A missing date_updated yields the current time, so the relative text reads as just now. A
     * string that fails to parse is logged and yields null.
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

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Book getBook() {
        return mBook;
    }

    public void setBook(Book book) {
        mBook = book;
    }

    /**
     * Truncates the rating to a whole number, so 4.5 gives "4 stars" and 1.0 gives "1 star".
     */
    String getStarString() {

        String starString = "";

        if (this.rating != 1) {
            starString = (int) this.rating + " stars";
        } else {
            starString = (int) this.rating + " star";
        }

        return starString;
    }
}
