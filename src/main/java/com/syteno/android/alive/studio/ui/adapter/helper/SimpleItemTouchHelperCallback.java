/*
 * Connects ItemTouchHelper's gesture callbacks to a reorder adapter. The adapter alone decides
 * whether a drag step moves an item, and this callback only supplies the allowed directions and
 * passes the drag start and end on to view holders.
 */
package com.syteno.android.alive.studio.ui.adapter.helper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag-to-reorder along the list's orientation, started only by ItemTouchHelper.startDrag (no
 * long-press drag, no swipe). Moves go to the ItemTouchHelperAdapter, and view holders implementing
 * ItemTouchHelperViewHolder are told when their drag starts and ends.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter adapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The orientation decides, since the list itself may be made non-scrollable.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Any other layout manager, or none, falls back to vertical dragging; for example, a
        // horizontal LinearLayoutManager yields LEFT|RIGHT and a vertical one yields UP|DOWN.
        boolean horizontal = layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL;
        int dragFlags = horizontal
                ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Zero swipe flags mean no swipe gesture can start, in line with isItemViewSwipeEnabled
        // returning false.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
                          @NonNull RecyclerView.ViewHolder target) {
        // The adapter's result is returned as is, because ItemTouchHelper treats the step as a
        // completed move only when this is true.
        return adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only drag starts are reported here; the idle state sent on release carries no holder,
        // and the drag's end is reported in clearView.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG
                && viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // clearView runs once the drag and its settle animation are over, so the view is reset
        // before the holder is told its drag ended.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
        }
    }
}
