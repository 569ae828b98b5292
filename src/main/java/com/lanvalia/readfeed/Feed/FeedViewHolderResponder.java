/*
 * Callbacks that a feed row uses to report taps and long presses on its parts, each with the
 * tapped view and the row's position, to whatever handles them.
 */
package com.lanvalia.readfeed.Feed;

import android.view.View;

public interface FeedViewHolderResponder {

        public void didClickOnComment(View v, int position);
        public void didClickOnFollowerAddedToBookList(View v, int position);
        public void didClickOnPost(View v, int position);
        public void didClickOnRating(View v, int position);
        public void didClickOnUserAddedToBookList(View v, int position);
        public void didClickOnBookProgressUpdate(View v, int position);
        public void didClickOnView(View v, int position);
        public void didLongClickOnView(View v, int position);
}
