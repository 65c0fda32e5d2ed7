/*
 * Loads the bundled font list from a JSON asset into a process-wide singleton and hands out its
 * entries. Each entry is initialised against the asset manager right after parsing. init must run
 * before either getter, since both read the parsed library directly.
 */
package com.syteno.android.alive.studio.model.effect;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class FontManager {

    private static FontManager instance = new FontManager();
    private FontLibrary library;

    private FontManager() {}

    public static FontManager getInstance() {
        return instance;
    }

    public FontModel getDefaultFontModel() {
        // The first listed font is the default, so the JSON list must not be empty.
        return library.fonts.get(0);
    }

    public List<FontModel> getFontModels() {
        return library.fonts;
    }

    public void init(Context context) throws IOException {
        try (InputStream is = context.getAssets().open("FontLibrary.json");
             InputStreamReader reader = new InputStreamReader(is)) {
            library = new Gson().fromJson(reader, FontLibrary.class);

            for (int i = 0; i < library.fonts.size(); i++) {
                library.fonts.get(i).init(context.getAssets());
            }
        }
    }

    private class FontLibrary {

        @SerializedName("fonts")
        private List<FontModel> fonts;
    }
}
