/*
 * Holds a keyframe's x and y offset, which UploadData gives in output pixels.
 */
package com.syteno.android.alive.studio.upload;

public class Translation {
    public float y;
    public float x;

    public Translation(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
