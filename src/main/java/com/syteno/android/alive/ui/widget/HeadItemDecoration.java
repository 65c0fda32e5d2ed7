/*
 * Adds a gap before the first adapter item of a RecyclerView and nowhere else: on top for vertical
 * lists, on the left for horizontal ones.
 */
package com.syteno.android.alive.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HeadItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private boolean vertical;

    public HeadItemDecoration(int spacing) {
        // Defaults to horizontal, so the gap goes on the left.
        this(spacing, false);
    }

    public HeadItemDecoration(int spacing, boolean vertical) {
        this.spacing = spacing;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view being removed can report NO_POSITION (-1), which matches no case and gets no
        // offset.
        final int itemPosition = parent.getChildAdapterPosition(view);
        // Add spacing only before the head item
        if (itemPosition == 0) {
            if (vertical)
                outRect.top = spacing;
            else
                outRect.left = spacing;
        }
    }
}
