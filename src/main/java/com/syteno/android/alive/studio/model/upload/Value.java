/*
 * One animation keyframe; UploadData fixes scale at 1, 1 and rotation at 0, and varies only
 * translation.
 */
package com.syteno.android.alive.studio.model.upload;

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
