package com.lanvalia.readfeed.Entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * How far a user is in a book: a page number or a percentage, as progress_type says.
 */
public class BookProgress implements Serializable {

    @SerializedName("progress_type")
    private String progressType;

    @SerializedName("progress")
    private Number progress;

    @SerializedName("book")
    private Book book;

    @SerializedName("user")
    private User user;

    public String getProgressType() {
        return progressType;
    }

    public Number getProgress() {
        return progress;
    }

    public Book getBook() {
        return book;
    }

    public User getUser() {
        return user;
    }
}
