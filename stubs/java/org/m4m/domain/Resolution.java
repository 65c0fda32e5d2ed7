// Stand-in for Intel Media for Mobile's domain.Resolution: a width and height in pixels.
package org.m4m.domain;

public class Resolution {

    private final int width;
    private final int height;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }
}
