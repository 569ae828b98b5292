package com.lanvalia.readfeed.MyBooks;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even space around each cell of the book grids and rows.
 */
public class MyBooksItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public MyBooksItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mSpace, mSpace, mSpace, mSpace);
    }
}
