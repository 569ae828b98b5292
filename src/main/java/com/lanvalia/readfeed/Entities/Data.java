/*
 * Holds the payload of one feed entry as Gson fills it from JSON. Each field is bound to the key
 * in its @SerializedName, and a key missing from the JSON leaves that field null. FeedItem decides
 * what kind of entry it holds by testing these fields for null in a fixed order per method, so
 * which parts arrive together decides what the feed shows.
 */
package com.lanvalia.readfeed.Entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable, so every part it references must also be Serializable at runtime for the whole
 * payload to serialize.
 */
public class Data implements Serializable {

    @SerializedName("book")
    private Book mBook;
    @SerializedName("booklist")
    private BookList mBookList;
    @SerializedName("book_progress")
    private BookProgress mBookProgress;
    @SerializedName("book_rating")
    private BookRating mBookRating;
    @SerializedName("post_comment")
    private Comment mPostComment;
    @SerializedName("user")
    private User mUser;
    @SerializedName("post")
    private Post post;

    public Post getPost() {
        return post;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    public Book getBook() {
        return mBook;
    }

    public void setBook(Book book) {
        mBook = book;
    }

    public Comment getPostComment() {
        return mPostComment;
    }

    public void setPostComment(Comment postComment) {
        mPostComment = postComment;
    }

    public BookList getBookList() {
        return mBookList;
    }

    public void setBookList(BookList bookList) {
        mBookList = bookList;
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }

    public BookProgress getBookProgress() {
        return mBookProgress;
    }

    public void setBookProgress(BookProgress bookProgress) {
        mBookProgress = bookProgress;
    }

    public BookRating getBookRating() {
        return mBookRating;
    }

    public void setBookRating(BookRating bookRating) {
        mBookRating = bookRating;
    }
}
