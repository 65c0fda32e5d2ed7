package com.syteno.android.alive.studio.ui.adapter.helper;

/**
 * A view holder told when its item starts and stops being dragged.
 */
public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
