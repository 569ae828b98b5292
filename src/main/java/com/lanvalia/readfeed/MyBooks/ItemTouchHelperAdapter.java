package com.lanvalia.readfeed.MyBooks;

/**
 * Interface for the touch helper to call back on this adapter.
 */
public interface ItemTouchHelperAdapter {

    /**
     * Called when an item has been dismissed.
     * @param position The position of the item dismissed.
     */
    void onItemDismiss(int position);

    /**
     * Called when an item has been moved to a different position within the RecyclerView.
     */
    void onItemMove(int fromPosition, int toPosition);

    /**
     * Once an item has reached its destination, the move can be sent to the booklist
     */
    void onFinishedMoving(int fromPosition, int toPosition);

    /** Called once an item has been dropped */
    void onDroppedItem(int positionDroppedAt);

    /** Called when an item is selected, before it starts being moved */
    void onSelectedItem(int selectedPosition);
}
