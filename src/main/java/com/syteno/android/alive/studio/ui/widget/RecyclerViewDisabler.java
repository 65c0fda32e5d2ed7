/*
 * Item touch listener that claims every touch event and then ignores it, so a RecyclerView it is
 * added to stops reacting to touches on its items and to touch scrolling.
 */
package com.syteno.android.alive.studio.ui.widget;

import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;

public class RecyclerViewDisabler implements RecyclerView.OnItemTouchListener {

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return true;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
