/*
 * A LinearLayoutManager that reports it can scroll in neither direction, so a RecyclerView using
 * it ignores scroll gestures in both orientations.
 */
package com.syteno.android.alive.studio.ui.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class NonScrollableLinearLayoutManager extends LinearLayoutManager {

    public NonScrollableLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

}
