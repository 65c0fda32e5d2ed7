/*
 * A RecyclerView that hands every touch event dispatched to it to a registered listener before
 * normal dispatch, so outside code can watch touches that the list or its children go on to
 * consume.
 */
package com.syteno.android.alive.studio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class DraggableRecyclerView extends RecyclerView {

    public DraggableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggableRecyclerView(Context context) {
        super(context);
    }

    public DraggableRecyclerView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    private OnDispatchTouchListener dispatchTouchListener;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener runs first and cannot change dispatch, and one must be set before the first
        // touch because it is called without a check.
        dispatchTouchListener.onDispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void setOnDispatchTouchListener(OnDispatchTouchListener listener){
        this.dispatchTouchListener = listener;
    }

    public interface OnDispatchTouchListener {
        void onDispatchTouchEvent(MotionEvent event);
    }
}
