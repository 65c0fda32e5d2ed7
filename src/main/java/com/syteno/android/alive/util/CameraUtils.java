/*
 * Picks a preview frame rate range from a camera's supported ranges; call invoke before reading
 * the getters.
 */
package com.syteno.android.alive.util;

import android.hardware.Camera;

import java.util.List;

public class CameraUtils {
    private Camera.Parameters parameters;

    private int minFps;
    private int maxFps;

    public CameraUtils(Camera.Parameters parameters) {
        this.parameters = parameters;
    }

    public int getMaxFps0() {
        return minFps;
    }

    public int getMaxFps1() {
        return maxFps;
    }

    /**
     * Starting at (1, 1), a range wins if its max is higher and its min is not lower, or its max
     * is equal and its min is higher; [15,15], [7,30], [30,30] end at [30,30].
     */
    public CameraUtils invoke() {
        List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange();
        maxFps = 1;
        minFps = 1;
        for (int[] range : fpsRanges) {
            if ((range[1] > maxFps && range[0] > minFps) ||
                    (range[1] > maxFps && range[0] == minFps) ||
                    (range[1] == maxFps && range[0] > minFps)) {
                minFps = range[0];
                maxFps = range[1];
            }
        }
        return this;
    }
}
