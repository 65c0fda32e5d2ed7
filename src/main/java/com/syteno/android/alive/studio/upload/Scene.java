/*
 * Holds a scene's file name and its duration, stored as the caller gives them.
 */
package com.syteno.android.alive.studio.upload;

public class Scene {
    public String filename;
    public float duration;

    public Scene(String filename, float duration) {
        this.filename = filename;
        this.duration = duration;
    }
}
