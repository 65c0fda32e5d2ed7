package com.syteno.android.alive.studio.model.bgm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Singleton holding the background music list parsed from the bundled BgmLibrary.json. init must
 * run before the getters.
 */
public class BgmManager {

    private static BgmManager instance = new BgmManager();
    private BgmLibrary library;

    private BgmManager() {}

    public static BgmManager getInstance() {
        return instance;
    }

    public void init(Context context) throws IOException {
        try (InputStream is = context.getAssets().open("BgmLibrary.json");
             InputStreamReader reader = new InputStreamReader(is)) {
            library = new Gson().fromJson(reader, BgmLibrary.class);
        }
    }

    public List<BgmModel> getBgmModelList() {
        return library.bgms;
    }

    /**
     * The asset path of the music with this id, or null for an unknown id.
     */
    public String getBgmPath(String bgmId) {
        for (BgmModel model : library.bgms) {
            if (model.id.equals(bgmId)) {
                return model.getAudioPath();
            }
        }
        return null;
    }

    private class BgmLibrary {

        @SerializedName("bgms")
        private List<BgmModel> bgms;
    }
}
