/*
 * A GLSurfaceView that can capture its current frame as a Bitmap. captureSurface queues work on
 * the GL thread, reads the framebuffer through the current EGL context there, then passes the
 * bitmap to the listener on the activity's UI thread. readBitmap swaps the red and blue channels
 * of the pixels it reads and flips the rows, since OpenGL rows start at the bottom.
 */
package com.syteno.android.alive.studio.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLException;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

public class GLCaptureSurfaceView extends GLSurfaceView {
    public GLCaptureSurfaceView(Context context) {
        super(context);
    }

    public GLCaptureSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnCaptureListener {
        void onCapture(Bitmap bitmap);
    }

    public void captureSurface(final Activity activity, final OnCaptureListener listener) {
        // glReadPixels needs the GL context, which is current only on the renderer thread.
        this.queueEvent(new Runnable() {
            @Override
            public void run() {
                EGL10 egl = (EGL10) EGLContext.getEGL();
                GL10 gl = (GL10) egl.eglGetCurrentContext().getGL();
                final Bitmap bitmap = readBitmap(0, 0, getWidth(), getHeight(), gl);
                // The listener receives null when the pixel read failed.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCapture(bitmap);
                    }
                });
            }
        });
    }

    private Bitmap readBitmap(int x, int y, int w, int h, GL10 gl) throws OutOfMemoryError {
        int size = w * h;
        // There are two buffers of w × h ints, so a 1080×1920 view needs about 8 MB for each.
        int pixelsBuffer[] = new int[size];
        int pixelsBufferType[] = new int[size];
        IntBuffer intBuffer = IntBuffer.wrap(pixelsBuffer);
        intBuffer.position(0);

        try {
            gl.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, intBuffer);
            // Flip vertically and swap the red and blue channels
            for (int h2 = 0; h2 < h; h2++) {
                for (int w2 = 0; w2 < w; w2++) {
                    int pix = pixelsBuffer[h2 * w + w2];
                    int red = (pix >> 16) & 0xFF;
                    int blue = pix & 0x00FF00FF;
                    // Alpha and green stay in place while bits 16–23 and 0–7 trade places, so
                    // 0x11223344 becomes 0x11443322.
                    int pix1 = (pix & 0xFF00FF00) | (blue << 16) | red;
                    // Row h2 is written to row h − h2 − 1, which turns bottom-up rows into
                    // top-down rows.
                    pixelsBufferType[(h - h2 - 1) * w + w2] = pix1;
                }
            }
        } catch (GLException glException) {
            return null;
        }
        return Bitmap.createBitmap(pixelsBufferType, w, h, Bitmap.Config.ARGB_8888);
    }
}
