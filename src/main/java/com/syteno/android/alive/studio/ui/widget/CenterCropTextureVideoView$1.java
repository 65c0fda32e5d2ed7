package com.syteno.android.alive.studio.ui.widget;

import android.media.MediaPlayer;

/**
 * Recomputes the crop transform on every size report from the player.
 */
public class CenterCropTextureVideoView$1 implements MediaPlayer.OnVideoSizeChangedListener {
	final CenterCropTextureVideoView view;

	CenterCropTextureVideoView$1(CenterCropTextureVideoView view) {
		this.view = view;
	}

	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		view.videoWidth = mp.getVideoWidth();
		view.videoHeight = mp.getVideoHeight();
		view.updateTextureViewSize();
	}
}
