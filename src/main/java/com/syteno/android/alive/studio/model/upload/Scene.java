/*
 * One scene of the upload, holding its file name and its duration.
 */
package com.syteno.android.alive.studio.model.upload;

public class Scene {
    public String filename;
    public float duration;

    public Scene(String filename, float duration) {
        this.filename = filename;
        this.duration = duration;
    }
}
