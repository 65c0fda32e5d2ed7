/*
 * A blend mode name plus the RGB colour taken from ARGB.
 */
package com.syteno.android.alive.studio.model.upload;

public class ColorMix {
    public String blend;
    public Color color;

    public ColorMix(String blend, int argb) {
        this.blend = blend;
        this.color = new Color(argb);
    }
}
