package com.syteno.android.alive.studio.model.bgm;

import com.google.gson.annotations.SerializedName;

import java.io.File;

/**
 * One background music entry of BgmLibrary.json. The ids "normal" (no music) and "custom" (music
 * picked from the device) are tiles without a music file of their own.
 */
public class BgmModel {

    @SerializedName("id")
    public String id;

    @SerializedName("title")
    public String title;

    /**
     * Path inside the assets, e.g. id "b01" gives "bgm/b01/b01.png".
     */
    public String getIconImagePath() {
        return "bgm" + File.separator + id + File.separator + id + ".png";
    }

    /**
     * Path of the music file inside the assets, e.g. "bgm/b01/b01.aac".
     */
    String getAudioPath() {
        return "bgm" + File.separator + id + File.separator + id + ".aac";
    }
}
