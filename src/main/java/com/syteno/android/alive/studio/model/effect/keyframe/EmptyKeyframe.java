package com.syteno.android.alive.studio.model.effect.keyframe;

import java.util.Collections;

/**
 * An effect without keyframe motion: no keyframes, so DrawingModel keeps offset 0, scale 1 and
 * rotation 0.
 */
public class EmptyKeyframe extends Keyframe {

    public static final EmptyKeyframe INSTANCE = new EmptyKeyframe();

    private EmptyKeyframe() {
        super(Collections.<MatrixKeyframe>emptyList());
    }
}
