package com.syteno.android.alive.studio.model.effect.keyframe;

/**
 * One transform keyframe. interpolatedTime is the fraction (0..1) of the effect duration; the
 * transform values are offsets as fractions of the container, scales and a rotation in degrees.
 */
public class MatrixKeyframe {

    public float interpolatedTime;
    public float xScale;
    public float yScale;
    public float transformX;
    public float transformY;
    public float rotation;

    public static MatrixKeyframe create(float interpolatedTime, float xScale, float yScale,
                                        float transformX, float transformY, float rotation) {
        MatrixKeyframe keyframe = new MatrixKeyframe();
        keyframe.interpolatedTime = interpolatedTime;
        keyframe.xScale = xScale;
        keyframe.yScale = yScale;
        keyframe.transformX = transformX;
        keyframe.transformY = transformY;
        keyframe.rotation = rotation;
        return keyframe;
    }
}
