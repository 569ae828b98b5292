/*
 * Host-activity callback: the list picker dialog passes the chosen book lists to addToBookLists on
 * save.
 */
package com.lanvalia.readfeed.BookDetails;

import com.lanvalia.readfeed.Entities.Book;
import com.lanvalia.readfeed.Entities.BookList;

import java.util.ArrayList;

public interface BookListAdder {
    public void addToBookLists(ArrayList<BookList> selectedBookLists);
    public Book getCurrentBook();
}
