package com.syteno.android.alive.studio.ui.widget;

import android.media.MediaPlayer;

import timber.log.Timber;

class CenterCropTextureVideoView$5 implements MediaPlayer.OnErrorListener {
	final CenterCropTextureVideoView view;

	CenterCropTextureVideoView$5(CenterCropTextureVideoView view) {
		this.view = view;
	}

	/**
	 * In the openVideo failure path, mp may be a player whose setup threw.
	 */
	public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
		Timber.d("Error: %d, %d", framework_err, impl_err);
		view.currentState = -1;
		view.targetState = -1;
		if (view.mediaController != null) {
			view.mediaController.hide();
		}

		if (view.onErrorListener != null && view.onErrorListener.onError(
				view.mediaPlayer, framework_err,
				impl_err)) {
			return true;
		} else {
			// Returning true in both cases stops MediaPlayer from also calling the
			// OnCompletionListener.
			return true;
		}
	}
}
