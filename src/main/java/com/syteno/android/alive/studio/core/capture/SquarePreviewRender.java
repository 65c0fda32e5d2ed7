/*
 * Shows the live camera preview in a GLSurfaceView and optionally runs it through a video effect.
 * When the GL surface is created it makes an external OES texture and a SurfaceTexture on it, then
 * posts MSG_SET_SURFACE_TEXTURE to itself so the handler attaches the camera to that texture and
 * starts the preview. Each new camera frame comes back through onFrameAvailable, which either asks
 * the view to redraw or passes the frame to an outside listener. onDrawFrame then draws a pending
 * framebuffer, the active effect, or the raw camera texture, in that order of priority. The lock
 * guards the framebuffer, effect, listener and preview size, which the GL thread and other callers
 * share.
 */
package com.syteno.android.alive.studio.core.capture;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES11Ext;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.m4m.IVideoEffect;
import org.m4m.android.EGLContextWrapper;
import org.m4m.android.SurfaceTextureWrapper;
import org.m4m.domain.IOnFrameAvailableListener;
import org.m4m.domain.IPreview;
import org.m4m.domain.PreviewContext;
import org.m4m.domain.Resolution;
import org.m4m.domain.graphics.IEglUtil;
import org.m4m.domain.graphics.TextureRenderer;

import timber.log.Timber;

/**
 * Represents a camera preview videoEffect render with better work with the 1:1 filters.
 */
public class SquarePreviewRender extends Handler implements IPreview, GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener
{
	/**
	 * Posted from the GL callbacks. Because the implicit Handler() constructor binds to the
	 * constructing thread's looper, the camera is attached and started on that thread.
	 */
	public static final int MSG_SET_SURFACE_TEXTURE = 0;

	/**
	 * Refilled from the SurfaceTexture on every effect draw and passed to applyEffect.
	 */
	private final float[] transformMatrix = new float[16];
	private final Object lock = new Object();

	/**
	 * target surface view
	 */
	private GLSurfaceView glView;
	private SurfaceTexture surfaceTexture;
	private IOnFrameAvailableListener listener;
	private Camera camera;
	private Camera.Size previewSize;
	private EGLContext eglContext;

	private TextureRenderer textureRenderer;
	private int textureId;
	/**
	 * -1 means no framebuffer is waiting. renderSurfaceFromFrameBuffer sets it, and onDrawFrame
	 * draws it once and resets it.
	 */
	private int pendingFrameBuffer = -1;
	private boolean running = true;
	private IVideoEffect videoEffect;
	private IEglUtil eglUtil;
	/**
	 * Set by start() after a restart, so the first draw afterwards latches the frame but does not
	 * render it.
	 */
	private boolean skipFrame;
	private boolean previewStarted;

	/**
	 * Column-major matrix that negates y and then adds 1, mapping a texture coordinate y to 1 - y.
	 * This flips framebuffer content vertically.
	 */
	private final float[] flipMatrix = {
		1.0f, 0.0f, 0.0f, 0.0f,
		0.0f, -1.0f, 0.0f, 0.0f,
		0.0f, 0.0f, 1.0f, 0.0f,
		0.0f, 1.0f, 0.0f, 1.0f
	};

	private int orientation = 0;
	private TextureRenderer.FillMode fillMode = TextureRenderer.FillMode.PreserveAspectFit;

	/**
	 * Reads the preview size before any drawing. It then sets up an OpenGL ES 2 context with this
	 * object as renderer, drawing only when requestRender is called.
	 */
	public SquarePreviewRender(GLSurfaceView glView, IEglUtil eglUtil, Camera camera)
	{
		this.glView = glView;
		this.eglUtil = eglUtil;
		this.textureRenderer = new TextureRenderer(eglUtil);

		this.camera = camera;
		updateCameraParameters();

		glView.setEGLContextClientVersion(2);
		glView.setEGLConfigChooser(true);
		glView.setRenderer(this);
		glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	private void skipNextFrame()
	{
		skipFrame = true;
	}

	private void updateInputResolution()
	{
		if (videoEffect != null && previewSize != null) {
			// Uses the preview height for both sides, so the effect gets a square input. For
			// example, a 1280x720 preview gives 720x720.
			videoEffect.setInputResolution(new Resolution(previewSize.height, previewSize.height));
		}
	}

	@Override
	public TextureRenderer.FillMode getFillMode()
	{
		return fillMode;
	}

	@Override
	public int getOrientation()
	{
		return orientation;
	}

	@Override
	public PreviewContext getSharedContext()
	{
		// Wraps the context last captured in onDrawFrame. Before the first draw this field is
		// still null.
		return new PreviewContext(new SurfaceTextureWrapper(surfaceTexture), textureId, new EGLContextWrapper(eglContext));
	}

	@Override
	public void handleMessage(Message inputMessage)
	{
		switch (inputMessage.what) {
			case MSG_SET_SURFACE_TEXTURE:
				try {
					// surfaceTexture is updated with updateTexImage() in onDrawFrame
					camera.setPreviewTexture(surfaceTexture);

					// Listen for when new frames are ready and provide it the texture id
					surfaceTexture.setOnFrameAvailableListener(this);

					// Start the preview if it is not already started or we won't get a first frame
					camera.startPreview();
					previewStarted = true;
				} catch (Exception e) {
					// Staying false makes the next onSurfaceCreated or onSurfaceChanged post the
					// start message again.
					previewStarted = false;
					Timber.e(e, e.toString());
				}
				return;

			default:
				throw new RuntimeException("unknown msg " + inputMessage.what);
		}
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
		// Latches the newest camera frame before any early return, so the texture stays current
		// even when a frame is skipped.
		surfaceTexture.updateTexImage();
		// Captures the GL thread's current context for getSharedContext.
		eglContext = EGL14.eglGetCurrentContext();

		if (previewSize == null) {
			return;
		}

		if (skipFrame) {
			skipFrame = false;
			return;
		}

		synchronized (lock) {
			if (pendingFrameBuffer != -1) {
				// A pending framebuffer takes precedence over the live camera image. It is drawn
				// with flipMatrix and then cleared, so each one is shown once.
				textureRenderer.drawFrame2D(flipMatrix, pendingFrameBuffer, orientation, fillMode);
				pendingFrameBuffer = -1;
			} else if (videoEffect != null) {
				surfaceTexture.getTransformMatrix(transformMatrix);

				videoEffect.setAngle(orientation);
				// Fill mode is pushed only when it differs from the effect's current mode.
				if (videoEffect.getFillMode() != fillMode) {
					videoEffect.setFillMode(fillMode);
				}

				videoEffect.applyEffect(textureId, 0, transformMatrix);
			} else {
				textureRenderer.drawFrameOES(new SurfaceTextureWrapper(surfaceTexture), textureId, orientation, fillMode);
			}
		}
	}

	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture)
	{
		// After stop(), incoming frames trigger neither a redraw nor the listener.
		if (!running) {
			return;
		}

		synchronized (lock) {
			// With no listener, each camera frame redraws directly. With a listener, redrawing is
			// left to it, for example through renderSurfaceFromFrameBuffer.
			if (listener == null) {
				requestRendering();
			} else {
				listener.onFrameAvailable();
			}
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		// Both onSurfaceCreated and onSurfaceChanged post the start message while previewStarted
		// is false.
		if (!previewStarted) {
			// Start camera preview if it isn't started yet
			sendMessage(obtainMessage(MSG_SET_SURFACE_TEXTURE));
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		textureRenderer.surfaceCreated();
		// A fresh texture and SurfaceTexture are created each time the surface is created, and any
		// earlier SurfaceTexture is released first.
		textureId = eglUtil.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);

		if (surfaceTexture != null) {
			surfaceTexture.release();
		}
		surfaceTexture = new SurfaceTexture(textureId);
		Surface surface = new Surface(surfaceTexture);
		surface.release();

		if (!previewStarted) {
			// Start camera preview if it isn't started yet
			sendMessage(obtainMessage(MSG_SET_SURFACE_TEXTURE));
		}
	}

	@Override
	public void renderSurfaceFromFrameBuffer(int fbo)
	{
		synchronized (lock) {
			// Set under the lock so that onDrawFrame sees the framebuffer and the redraw request
			// together.
			pendingFrameBuffer = fbo;
			requestRendering();
		}
	}

	@Override
	public void requestRendering()
	{
		glView.requestRender();
	}

	@Override
	public void setActiveEffect(IVideoEffect activeEffect)
	{
		synchronized (lock) {
			this.videoEffect = activeEffect;
			updateInputResolution();

			// Drop any pending frame buffer when the effect changes
			pendingFrameBuffer = -1;
		}
	}

	@Override
	public void setFillMode(TextureRenderer.FillMode fillMode)
	{
		this.fillMode = fillMode;
	}

	@Override
	public void setListener(IOnFrameAvailableListener listener)
	{
		synchronized (lock) {
			this.listener = listener;
		}
	}

	@Override
	public void setOrientation(int orientation)
	{
		this.orientation = orientation;
	}

	@Override
	public void start()
	{
		running = true;
		// Only a preview that was started before is restarted, and its first new frame is dropped.
		if (previewStarted) {
			camera.startPreview();
			skipNextFrame();
		}
	}

	@Override
	public void stop()
	{
		running = false;
		if (previewStarted) {
			camera.stopPreview();
		}
	}

	@Override
	public void updateCameraParameters()
	{
		synchronized (lock) {
			// Both the effect and the texture renderer get a square size based on the preview
			// height.
			previewSize = camera.getParameters().getPreviewSize();
			updateInputResolution();
			textureRenderer.setInputSize(previewSize.height, previewSize.height);
		}
	}
}
