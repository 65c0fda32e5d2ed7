package com.syteno.android.alive.studio.model.effect.keyframe;

import java.util.List;

/**
 * The transform keyframes of an effect, in time order. DrawingModel interpolates between
 * neighbouring entries.
 */
public class Keyframe {

    public final List<MatrixKeyframe> matrixKeyframes;

    public Keyframe(List<MatrixKeyframe> matrixKeyframes) {
        this.matrixKeyframes = matrixKeyframes;
    }
}
