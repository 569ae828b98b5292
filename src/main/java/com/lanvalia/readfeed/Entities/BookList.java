package com.lanvalia.readfeed.Entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A user's book list. In a feed item it also carries the book that was added and who added it.
 */
public class BookList implements Serializable {

    @SerializedName("booklist_id")
    private Number id;

    @SerializedName("name")
    private String name;

    @SerializedName("books_count")
    private Number booksCount;

    @SerializedName("book")
    private Book book;

    @SerializedName("user")
    private User user;

    public Number getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The name with the number of books, as "Reading (3)". */
    public String getNameWithNumber() {
        return name + " (" + (booksCount == null ? 0 : booksCount.intValue()) + ")";
    }

    public Book getBook() {
        return book;
    }

    public User getUser() {
        return user;
    }
}
