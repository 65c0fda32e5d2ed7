/*
 * Callbacks the video view fires as playback starts, stops, pauses, progresses and completes.
 */
package com.syteno.android.alive.studio.ui.widget;

public interface CenterCropTextureVideoView$MediaControlListener {

	void onVideoStart();

	void onVideoStop();

	void onVideoPause();

	void onVideoProgress(long callback);

	void onVideoComplete();
}
