package com.syteno.android.alive.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewUtil {

    /**
     * Moves the child into the container: it is first detached from any other parent. Adding it
     * again to its current parent does nothing.
     */
    public static void addChildView(ViewGroup container, View child) {
        ViewParent parent = child.getParent();
        if (parent == container) {
            return;
        }
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(child);
        }
        container.addView(child);
    }
}
