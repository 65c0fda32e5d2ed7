/*
 * Holds a process-wide list of EffectModel entries loaded once from the asset TextLibrary.json
 * with Gson, and lets callers look them up by effectId. init must run before getInstance returns
 * anything but null, and later init calls keep the first instance. Each model's init is called
 * after parsing, before the list is exposed.
 */
package com.syteno.android.alive.studio.model.effect;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class TextLibrary {
    private static TextLibrary instance = null;
    private List<EffectModel> effectModels;

    private TextLibrary(Context context) throws IOException {
        // Closing the reader in finally also closes this asset stream.
        InputStream is = context.getAssets().open("TextLibrary.json");
        InputStreamReader reader = new InputStreamReader(is);
        try {
            Type listType = new EffectModelListType(this).getType();
            effectModels = new Gson().fromJson(reader, listType);
        } finally {
            reader.close();
        }
        // Each parsed model is initialised once, in list order.
        for (int i = 0; i < effectModels.size(); i++) {
            effectModels.get(i).init();
        }
    }

    public static void init(Context context) throws IOException {
        if (instance == null) {
            instance = new TextLibrary(context);
        }
    }

    public static TextLibrary getInstance() {
        return instance;
    }

    public List<EffectModel> getEffectModels() {
        return effectModels;
    }

    /**
     * A linear scan that returns the first model with an equal effectId, so with duplicate ids the
     * earlier entry wins; it returns null when nothing matches.
     */
    public EffectModel findEffectModel(String effectId) {
        EffectModel effectModel;
        for (int i = 0; i < effectModels.size(); i++) {
            effectModel = this.effectModels.get(i);
            if (effectModel.effectId.equals(effectId)) {
                return effectModel;
            }
        }
        return null;
    }

    /**
     * The anonymous-style subclass keeps the ArrayList<EffectModel> generic type at runtime so
     * Gson can build typed elements.
     */
    private static final class EffectModelListType extends TypeToken<ArrayList<EffectModel>> {
        final TextLibrary textLibrary;

        EffectModelListType(TextLibrary textLibrary) {
            super();
            this.textLibrary = textLibrary;
        }
    }
}
