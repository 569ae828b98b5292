/*
 * Enables dragging in four directions and no swiping, and tracks one drag at a time through mFrom
 * and mTo. The adapter hears of the pickup, of each step as it happens, and, on release, of the
 * whole move from start to end. A drag dropped where it started reports no finish.
 */
package com.lanvalia.readfeed.MyBooks;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Lets a long press drag a grid cell in any direction; no swipe. It tells the adapter where the
 * drag started, each step, and where the cell was dropped.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final ItemTouchHelperAdapter mAdapter;
    /**
     * -1 means no drag is in progress.
     */
    private int mFrom = -1;
    private int mTo = -1;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // With no swipe directions, ItemTouchHelper starts no swipes.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Kept after each step, so on release mTo is the last position the cell reached.
        mTo = target.getAdapterPosition();
        mAdapter.onItemMove(source.getAdapterPosition(), mTo);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Only a drag start is recorded; a release goes through clearView instead.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            mFrom = viewHolder.getAdapterPosition();
            mTo = mFrom;
            mAdapter.onSelectedItem(mFrom);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // A drag from 3 that ends back on 3 reports nothing; one ending on 5 reports finishing 3
        // to 5 and then the drop at 5.
        if (mFrom >= 0 && mTo != mFrom) {
            mAdapter.onFinishedMoving(mFrom, mTo);
            mAdapter.onDroppedItem(mTo);
        }
        // Resetting mFrom stops a later clearView from reporting this drag again.
        mFrom = -1;
    }
}
