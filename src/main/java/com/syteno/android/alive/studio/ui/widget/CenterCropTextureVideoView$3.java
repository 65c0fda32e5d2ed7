package com.syteno.android.alive.studio.ui.widget;

import android.media.MediaPlayer;

class CenterCropTextureVideoView$3 implements MediaPlayer.OnCompletionListener {
	final CenterCropTextureVideoView view;

	CenterCropTextureVideoView$3(CenterCropTextureVideoView view) {
		this.view = view;
	}

	public void onCompletion(MediaPlayer mp) {
		// The guard makes repeated completion callbacks notify only once.
		if (view.currentState != 5) {
			view.currentState = 5;
			view.targetState = 5;
			if (view.mediaController != null) {
				view.mediaController.hide();
			}

			if (view.onCompletionListener != null) {
				view.onCompletionListener.onCompletion(view.mediaPlayer);
			}

			if (view.mediaControlListener != null) {
				view.mediaControlListener.onVideoComplete();
				// State 5 still counts as playback state, so getDuration returns the real length
				// here.
				view.mediaControlListener.onVideoProgress(
						view.getDuration() * 1000L);
			}
		}
	}
}
