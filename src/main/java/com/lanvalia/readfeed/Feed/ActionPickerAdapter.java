package com.lanvalia.readfeed.Feed;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.lanvalia.readfeed.R;

/**
 * The rows of the post-type picker: question, review, discussion, in the order of
 * R.array.feed_actions, which its callers map by position.
 */
public class ActionPickerAdapter extends ArrayAdapter<String> {
    public ActionPickerAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1, context.getResources().getStringArray(R.array.feed_actions));
    }
}
