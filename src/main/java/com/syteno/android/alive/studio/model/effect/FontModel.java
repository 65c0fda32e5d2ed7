package com.syteno.android.alive.studio.model.effect;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.google.gson.annotations.SerializedName;

/**
 * One font of FontLibrary.json. init() loads the typeface from the assets; a font file that can't
 * be loaded falls back to the default typeface.
 */
public class FontModel {

    @SerializedName("name")
    public String name;
    @SerializedName("fontPath")
    public String fontPath;               // path inside assets, e.g. "fonts/Roboto.ttf"
    @SerializedName("supportsOutline")
    public boolean supportsOutline;

    public transient Typeface typeface;

    public void init(AssetManager assetManager) {
        try {
            typeface = Typeface.createFromAsset(assetManager, fontPath);
        } catch (RuntimeException e) {
            typeface = Typeface.DEFAULT;
        }
    }
}
