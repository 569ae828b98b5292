/*
 * Lets the delete dialog ask its host activity to delete its current item.
 */
package com.lanvalia.readfeed.Posts;

public interface DeleteItemCallbacks {
    void deleteItem();
}
