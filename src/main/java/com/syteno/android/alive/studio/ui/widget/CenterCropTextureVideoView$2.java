package com.syteno.android.alive.studio.ui.widget;

import android.media.MediaPlayer;

class CenterCropTextureVideoView$2 implements MediaPlayer.OnPreparedListener {
	final CenterCropTextureVideoView view;

	CenterCropTextureVideoView$2(CenterCropTextureVideoView view) {
		this.view = view;
	}

	public void onPrepared(MediaPlayer mp) {
		// State 2 passes isInPlaybackState, so the seekTo and start calls below act immediately.
		view.currentState = 2;
		view.canPause = view.canSeekBackward = view.canSeekForward = true;

		if (view.onPreparedListener != null) {
			view.onPreparedListener.onPrepared(view.mediaPlayer);
		}

		if (view.mediaController != null) {
			view.mediaController.setEnabled(true);
		}

		view.videoWidth = mp.getVideoWidth();
		view.videoHeight = mp.getVideoHeight();
		// Captured before seekTo resets seekWhenPrepared to 0. That seekTo also pauses and sets
		// targetState to STATE_PAUSED.
		int seekToPosition = view.seekWhenPrepared;

		if (seekToPosition != 0) {
			view.seekTo(seekToPosition);
		}

		// With no video size, only playback starts, and the controller is not shown.
		if (view.videoWidth == 0 || view.videoHeight == 0) {
			if (view.targetState == 3) {
				view.start();
			}

			return;
		}

		if (view.targetState == 3) {
			view.start();

			if (view.mediaController != null) {
				view.mediaController.show();
			}
		} else if (!view.isPlaying() && (seekToPosition != 0 || view.getCurrentPosition() > 0)) {
			if (view.mediaController != null) {
				// show(0) keeps the controls visible until hide() is called.
				view.mediaController.show(0);
			}
		}
	}
}
