/*
 * Camera recording that differs from CameraCapture only in its preview, which is drawn by
 * SquarePreviewRender.
 */
package com.syteno.android.alive.studio.core.capture;

import android.hardware.Camera;
import android.opengl.GLSurfaceView;

import org.m4m.CameraCapture;
import org.m4m.IProgressListener;
import org.m4m.android.AndroidMediaObjectFactory;
import org.m4m.domain.IPreview;

/**
 * Camera recording whose preview is drawn square by SquarePreviewRender.
 */
public class SquareCameraCapture extends CameraCapture {

    public SquareCameraCapture(AndroidMediaObjectFactory factory, IProgressListener progressListener) {
        super(factory, progressListener);
    }

    public IPreview createPreview(GLSurfaceView surfaceView, Camera camera) {
        // The preview is built on the EGL utility of the factory given to the constructor,
        // together with the camera handed in.
        return new SquarePreviewRender(surfaceView, factory.getEglUtil(), camera);
    }
}
