/*
 * Holds the keyframes for one effect; UploadData fills values and keyTimes in step, so index i of
 * each describes one keyframe.
 */
package com.syteno.android.alive.studio.upload;

import java.util.ArrayList;
import java.util.List;

public class Animation {
    public List<Value> values;
    public List<Float> keyTimes;
    public String targetProperty;

    public Animation() {
        init();
    }

    private void init() {
        values = new ArrayList<>();
        keyTimes = new ArrayList<>();
        // Every new animation targets transform unless a caller changes it.
        targetProperty = "transform";
    }
}
