package com.syteno.android.alive.studio.model.upload;

/**
 * Centre of an effect in output video pixels.
 */
public class Position {
    public float x;
    public float y;

    public Position(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
