/*
 * A keyframe offset, computed as fractions multiplied by the video size.
 */
package com.syteno.android.alive.studio.model.upload;

public class Translation {
    public float x;
    public float y;

    public Translation(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
