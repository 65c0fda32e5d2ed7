/*
 * Background-music entry; UploadData clears bgmId and sets tempFile when custom audio is chosen.
 */
package com.syteno.android.alive.studio.model.upload;

public class Bgm {
    public String bgmId;
    public String tempFile;
    public int replace;

    public Bgm(String bgmId, int replace) {
        this.bgmId = bgmId;
        this.replace = replace;
    }
}
