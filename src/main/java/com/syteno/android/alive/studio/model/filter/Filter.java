package com.syteno.android.alive.studio.model.filter;

import android.opengl.GLES20;

/**
 * A colour filter drawn by GLVideoSurfaceView over the decoded video. The fragment shader reads the
 * video frame from {@code uniform samplerExternalOES sTexture} at {@code varying vec2 vTextureCoord}.
 * init, draw and release run on the GL thread with the filter's program.
 */
public abstract class Filter {

    public static final String VIDEO_SAMPLER_HEADER =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform samplerExternalOES sTexture;\n";

    public abstract String getFragmentShader();

    /**
     * Called once after the program is linked. Returns false when the filter can't be used.
     */
    public boolean init(int program) {
        return true;
    }

    /**
     * Called before each frame is drawn, with the program in use.
     */
    public void draw(int program, long timeUs) {
    }

    public void release() {
    }

    protected static int uniform(int program, String name) {
        return GLES20.glGetUniformLocation(program, name);
    }
}
