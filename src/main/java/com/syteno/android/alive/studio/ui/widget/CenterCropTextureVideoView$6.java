package com.syteno.android.alive.studio.ui.widget;

import android.media.MediaPlayer;

class CenterCropTextureVideoView$6 implements MediaPlayer.OnBufferingUpdateListener {
	final CenterCropTextureVideoView view;

	CenterCropTextureVideoView$6(CenterCropTextureVideoView view) {
		this.view = view;
	}

	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// The latest percent is kept, and openVideo resets it to 0 for each new source.
		view.bufferPercentage = percent;
	}
}
