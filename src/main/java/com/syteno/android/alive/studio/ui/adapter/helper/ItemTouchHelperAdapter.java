package com.syteno.android.alive.studio.ui.adapter.helper;

/**
 * An adapter whose items can be moved or swiped away through SimpleItemTouchHelperCallback.
 */
public interface ItemTouchHelperAdapter {

    /**
     * Called while an item is dragged over another one. Returns true when the item was moved.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
