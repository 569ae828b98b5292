package com.lanvalia.readfeed.Feed;

import com.lanvalia.readfeed.MyBooks.MyBooksItemDecoration;

/**
 * Space between the stacked feed cards, as between the cells of the book grids.
 */
public class FeedItemDecoration extends MyBooksItemDecoration {
    public FeedItemDecoration(int space) {
        super(space);
    }
}
