package com.lanvalia.readfeed.MyBooks;

/**
 * Handles the items of a My Books cell's menu; each gets the cell's position.
 */
public interface BookOptionHandler {
    void updateBookProgress(int bookPosition);

    void recommendBook(int bookPosition);

    void moveToList(int bookPosition);

    void deleteBook(int bookPosition);

    void buyBook(int bookPosition);

    void askQuestion(int bookPosition);

    void startDiscussion(int bookPosition);

    void leaveReview(int bookPosition);
}
