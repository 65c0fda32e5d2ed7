/*
 * Swipe-to-refresh container that stops intercepting a gesture once the finger has moved sideways
 * more than the system touch slop, leaving horizontal drags to child views. Other moves fall
 * through to the normal refresh interception.
 */
package com.syteno.android.alive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 横向滑动距离超过 touchSlop 时不拦截事件，交给子 View 处理
 */

public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    private float lastTouchX;
    private int touchSlop;

    public MySwipeRefreshLayout(@NonNull Context context) {
        this(context, null);
    }

    public MySwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The x position at touch-down is the reference point for later moves.
                lastTouchX = MotionEvent.obtain(ev).getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance counts, e.g. with a 24 px slop, a move 30 px right of
                // the down point returns false.
                if (Math.abs(ev.getX() - lastTouchX) > touchSlop){
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
