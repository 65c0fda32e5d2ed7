/*
 * One animation keyframe: a scale, a translation and a rotation; UploadData always sets unit scale
 * and zero rotation.
 */
package com.syteno.android.alive.studio.upload;

public class Value {
    public Scale scale;
    public Translation translation;
    public float rotation;

    public Value(Scale scale, Translation translation, float rotation) {
        this.scale = scale;
        this.translation = translation;
        this.rotation = rotation;
    }
}
