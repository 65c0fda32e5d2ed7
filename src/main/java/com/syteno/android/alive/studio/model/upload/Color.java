/*
 * RGB components split from a packed ARGB int, each 0 to 255; alpha is dropped.
 */
package com.syteno.android.alive.studio.model.upload;

public class Color {
    public int red;
    public int green;
    public int blue;

    public Color(int argb) {
        red = android.graphics.Color.red(argb);
        green = android.graphics.Color.green(argb);
        blue = android.graphics.Color.blue(argb);
    }
}
