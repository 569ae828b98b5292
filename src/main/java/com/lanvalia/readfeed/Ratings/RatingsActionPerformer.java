/*
 * Contract for a host of the rating dialog: it supplies the book to rate and receives the saved
 * rating.
 */
package com.lanvalia.readfeed.Ratings;

import android.support.v7.app.AppCompatActivity;

import com.lanvalia.readfeed.Entities.Book;

public interface RatingsActionPerformer {

    void refreshRatedItem(float rating);

    Book getCurrentBookToRate();

    Book getCurrentBook();

    AppCompatActivity getTheParentActivity();
}
