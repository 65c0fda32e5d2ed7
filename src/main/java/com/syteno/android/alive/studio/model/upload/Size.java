package com.syteno.android.alive.studio.model.upload;

/**
 * Size of an effect in output video pixels.
 */
public class Size {
    public float width;
    public float height;

    public Size(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
