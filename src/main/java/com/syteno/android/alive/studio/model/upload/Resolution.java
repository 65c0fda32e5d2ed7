package com.syteno.android.alive.studio.model.upload;

/**
 * Output video size in pixels, e.g. 1280 x 720.
 */
public class Resolution {
    public int width;
    public int height;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
