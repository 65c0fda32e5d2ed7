/*
 * Pairs a blend mode name with a color split into channels.
 */
package com.syteno.android.alive.studio.upload;

public class ColorMix {
    public String blend;
    public Color color;

    public ColorMix(String blend, int color) {
        this.blend = blend;
        this.color = new Color(color);
    }
}
