/*
 * Callbacks that the create-list and progress dialogs make on their parent fragment.
 */
package com.lanvalia.readfeed.MyBooks;

import com.lanvalia.readfeed.Entities.Book;

public interface MyBooksActionPerformer {
    void createBookList(String bookListName);

    void updateProgress(String type, double progress);

    Book getCurrentBook();
}
