package com.syteno.android.alive.studio.ui.widget;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

class CenterCropTextureVideoView$7 implements TextureView.SurfaceTextureListener {
	final CenterCropTextureVideoView view;

	CenterCropTextureVideoView$7(CenterCropTextureVideoView view) {
		this.view = view;
	}

	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		// Starts only if STATE_PLAYING (3) was requested and the new size is non-empty.
		boolean isValidState = view.targetState == 3;
		boolean hasValidSize = width > 0 && height > 0;

		if (view.mediaPlayer != null && isValidState && hasValidSize) {
			if (view.seekWhenPrepared != 0) {
				view.seekTo(view.seekWhenPrepared);
			}

			view.start();
		}
	}

	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
		// openVideo recreates the player; start() later hands it this surface.
		view.surface = new Surface(surfaceTexture);
		view.openVideo();
	}

	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
		if (view.surface != null) {
			view.surface.release();
			view.surface = null;
		}

		if (view.mediaController != null) {
			view.mediaController.hide();
		}

		// Clearing targetState means a new surface does not restart playback on its own.
		view.releasePlayer(true);
		// Returning true lets TextureView release the SurfaceTexture itself.
		return true;
	}

	public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {}
}
