package com.syteno.android.alive.studio.ui.model;

/**
 * A mutable point in view pixels.
 */
public class Point {
    public float x;
    public float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
