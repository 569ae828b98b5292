/*
 * Host-activity callback: the move dialog passes the chosen book lists to moveToBooklists on save.
 */
package com.lanvalia.readfeed.BookDetails;

import com.lanvalia.readfeed.Entities.Book;
import com.lanvalia.readfeed.Entities.BookList;

import java.util.ArrayList;

public interface BooklistMover {
    public void moveToBooklists(ArrayList<BookList> selectedBookLists);
    public Book getCurrentBook();
}
