// Stand-in for Intel Media for Mobile's android.EGLContextWrapper: holds an EGL context.
package org.m4m.android;

import android.opengl.EGLContext;

public class EGLContextWrapper {

    private final EGLContext eglContext;

    public EGLContextWrapper(EGLContext eglContext) {
        this.eglContext = eglContext;
    }
}
