package com.lanvalia.readfeed.Posts;

import android.content.Context;

import com.lanvalia.readfeed.Notifications.NotificationsDividerItemDecoration;

/**
 * The divider between comment rows, drawn like the one between notifications.
 */
public class CommentDividerItemDecoration extends NotificationsDividerItemDecoration {
    public CommentDividerItemDecoration(Context context) {
        super(context);
    }
}
