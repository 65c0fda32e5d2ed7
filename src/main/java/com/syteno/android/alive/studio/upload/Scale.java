/*
 * Holds integer horizontal and vertical scale factors for one keyframe.
 */
package com.syteno.android.alive.studio.upload;

public class Scale {
    public int yScale;
    public int xScale;

    public Scale(int xScale, int yScale) {
        this.xScale = xScale;
        this.yScale = yScale;
    }
}
