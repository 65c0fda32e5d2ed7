/*
 * Keyframed animation for an uploaded effect; UploadData adds keyTimes and values in pairs, so
 * entry i of each belongs together.
 */
package com.syteno.android.alive.studio.model.upload;

import java.util.ArrayList;
import java.util.List;

public class Animation {
    public List<Float> keyTimes;
    public List<Value> values;
    public String targetProperty;

    public Animation() {
        init();
    }

    private void init() {
        values = new ArrayList<>();
        keyTimes = new ArrayList<>();
        targetProperty = "transform";
    }
}
