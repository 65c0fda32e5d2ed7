/*
 * Integer x and y scale factors; UploadData uses 1, 1 for every translation keyframe.
 */
package com.syteno.android.alive.studio.model.upload;

public class Scale {
    public int xScale;
    public int yScale;

    public Scale(int xScale, int yScale) {
        this.xScale = xScale;
        this.yScale = yScale;
    }
}
