/*
 * Splits a packed color int into its 0 to 255 red, green and blue channels, dropping alpha.
 */
package com.syteno.android.alive.studio.upload;

public class Color {
    public int red;
    public int green;
    public int blue;

    public Color(int color) {
        red = android.graphics.Color.red(color);
        green = android.graphics.Color.green(color);
        blue = android.graphics.Color.blue(color);
    }
}
