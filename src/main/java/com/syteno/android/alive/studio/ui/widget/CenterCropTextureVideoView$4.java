package com.syteno.android.alive.studio.ui.widget;

import android.media.MediaPlayer;

class CenterCropTextureVideoView$4 implements MediaPlayer.OnInfoListener {
	final CenterCropTextureVideoView view;

	CenterCropTextureVideoView$4(CenterCropTextureVideoView view) {
		this.view = view;
	}

	/**
	 * Always reports the info as handled. The client listener's return value is ignored.
	 */
	public boolean onInfo(MediaPlayer mp, int arg1, int arg2) {
		if (view.onInfoListener != null) {
			view.onInfoListener.onInfo(mp, arg1, arg2);
		}

		return true;
	}
}
