// Stand-in for Intel Media for Mobile's domain.PreviewContext: the GL objects a preview shares with the encoder.
package org.m4m.domain;

import org.m4m.android.EGLContextWrapper;
import org.m4m.android.SurfaceTextureWrapper;

public class PreviewContext {

    public final SurfaceTextureWrapper surfaceTexture;
    public final int textureId;
    public final EGLContextWrapper eglContext;

    public PreviewContext(SurfaceTextureWrapper surfaceTexture, int textureId, EGLContextWrapper eglContext) {
        this.surfaceTexture = surfaceTexture;
        this.textureId = textureId;
        this.eglContext = eglContext;
    }
}
