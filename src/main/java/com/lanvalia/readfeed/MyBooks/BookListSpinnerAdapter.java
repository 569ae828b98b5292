/*
 * Feeds the toolbar spinner from mItems, where addItems appends a placeholder BookList that
 * carries only the "create a list" name. Later lists go in just before that placeholder, so it
 * stays last. The collapsed view and the drop-down rows share one text-only row builder.
 */
package com.lanvalia.readfeed.MyBooks;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvalia.readfeed.Entities.BookList;
import com.lanvalia.readfeed.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The toolbar spinner's entries: the user's lists, then a last entry that stands for "create a
 * list".
 */
public class BookListSpinnerAdapter extends BaseAdapter {
    /**
     * Public and read by position; after addItems its last entry is the placeholder.
     */
    public List<BookList> mItems = new ArrayList<BookList>();
    private final WeakReference<AppCompatActivity> mActivity;

    public BookListSpinnerAdapter(WeakReference<AppCompatActivity> activity) {
        mActivity = activity;
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Shows the lists followed by the "create a list" entry; null leaves nothing to show.
     */
    public void addItems(List<BookList> bookLists) {
        if (bookLists == null) {
            return;
        }
        mItems.addAll(bookLists);
        BookList createList = new BookList();
        // The placeholder's name shows like any list's name in row.
        createList.setName(mActivity.get().getString(R.string.create_list));
        mItems.add(createList);
        notifyDataSetChanged();
    }

    /**
     * Puts a new list just before the "create a list" entry.
     */
    public void addItem(BookList bookList) {
        // An empty adapter means addItems has not run, so there is no placeholder to insert
        // before.
        if (bookList == null || mItems.isEmpty()) {
            return;
        }
        // For [A, B, Create] with size 3, the list goes in at index 2, giving [A, B, New, Create].
        mItems.add(mItems.size() - 1, bookList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public BookList getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids shift when addItem inserts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return row(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return row(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View row(int position, View convertView, ViewGroup parent, int layout) {
        // A recycled row is reused as it is; only its text changes.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        row.setText(mItems.get(position).getName());
        return row;
    }
}
