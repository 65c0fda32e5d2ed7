/*
 * Adds a gap before the first adapter item and after the last one of a RecyclerView, using top and
 * bottom for vertical lists and left and right for horizontal ones.
 */
package com.syteno.android.alive.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HeadTailItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private boolean vertical;

    public HeadTailItemDecoration(int spacing) {
        this(spacing, false);
    }

    public HeadTailItemDecoration(int spacing, boolean vertical) {
        this.spacing = spacing;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view being removed can report NO_POSITION (-1); it only matches the tail test if the
        // item count is 0.
        final int itemPosition = parent.getChildAdapterPosition(view);
        // Add spacing only before the head item and after the tail item
        if (itemPosition == 0) {// head view
            if (vertical)
                outRect.top = spacing;
            else
                outRect.left = spacing;
        } else if(itemPosition == parent.getAdapter().getItemCount() - 1){// tail view
            if (vertical) {
                outRect.bottom = spacing;
            } else {
                outRect.right = spacing;
            }
        }
    }
}
