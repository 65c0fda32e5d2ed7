// Stand-in for Intel Media for Mobile's android.SurfaceTextureWrapper: holds a SurfaceTexture.
package org.m4m.android;

import android.graphics.SurfaceTexture;

public class SurfaceTextureWrapper {

    private final SurfaceTexture surfaceTexture;

    public SurfaceTextureWrapper(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
    }

    SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }
}
