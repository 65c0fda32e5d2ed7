/*
 * Plays a video from a URI through a MediaPlayer drawn into this TextureView, scaling the texture
 * with a matrix so the frame keeps its aspect ratio and fills the view. It also acts as the player
 * behind an optional MediaController. currentState tracks what the player has actually reached,
 * while targetState records what the client asked for. This lets start, pause and seekTo be called
 * before the asynchronous prepare finishes or the surface exists, and PreparedListener and the
 * surface callbacks carry out the request later. While playing, a Timer posts PROGRESS messages
 * every 10 ms to a Handler, which reports the position to the MediaControlListener.
 */
package com.syteno.android.alive.studio.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.MediaController;

import java.io.IOException;
import java.util.Map;
import java.util.Timer;

import timber.log.Timber;

import java.util.TimerTask;

public class CenterCropTextureVideoView extends TextureView implements Handler.Callback
	, MediaController.MediaPlayerControl {

	/**
	 * Message code sent by ProgressTimerTask and consumed by handleMessage.
	 */
	private static final int PROGRESS = 0;
	// settable by the client
	private Uri mVideoUri;
	/**
	 * Passed to setDataSource alongside the URI; it stays null when set through the one-argument
	 * setVideoURI.
	 */
	private Map<String, String> mHeaders;
	/**
	 * Client listeners; the internal listeners below forward to them when they are set.
	 */
	MediaPlayer.OnPreparedListener onPreparedListener;
	MediaPlayer.OnCompletionListener onCompletionListener;
	MediaPlayer.OnErrorListener onErrorListener;
	MediaPlayer.OnInfoListener onInfoListener;
	/**
	 * Zero until the player reports a size; read by updateTextureViewSize and start.
	 */
	int videoWidth;
	int videoHeight;
	/**
	 * Holds STATE_ values, plus the literals 2 (prepared) and 5 (completed) assigned by the
	 * listeners below.
	 */
	int currentState = 0;
	int targetState = 0;
	/**
	 * Wraps the TextureView's SurfaceTexture; it is null before the texture is available and after
	 * it is destroyed, and isInPlaybackState requires it.
	 */
	Surface surface = null;
	MediaPlayer mediaPlayer = null;
	/**
	 * Zero means not yet assigned; once known, the id is given to every later player that
	 * openVideo creates.
	 */
	private int audioSessionId;
	int seekWhenPrepared;  // recording the seek position while preparing
	MediaController mediaController;
	/**
	 * Updated by BufferingUpdateListener and reset to 0 by each openVideo.
	 */
	int bufferPercentage;
	/**
	 * False until the first prepare completes, then set to true and never cleared.
	 */
	boolean canPause;
	boolean canSeekBackward;
	boolean canSeekForward;
	CenterCropTextureVideoView$MediaControlListener mediaControlListener;
	/**
	 * Built with this view as its callback, so timer posts are handled by handleMessage on the
	 * looper of the thread that constructed the view.
	 */
	private Handler handler;
	/**
	 * Non-null only while progress reporting runs; start creates it, and pause, seekTo and
	 * stopPlayback cancel it.
	 */
	private Timer timer;

	public CenterCropTextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initVideoView();
	}

	public CenterCropTextureVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CenterCropTextureVideoView(Context context) {
		super(context);
		initVideoView();
	}

	@Override public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		event.setClassName(CenterCropTextureVideoView.class.getName());
	}

	@Override public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(CenterCropTextureVideoView.class.getName());
	}

	private void initVideoView() {
		if (handler == null) {
			// Created only once, so repeated initialisation keeps the same handler.
			handler = new Handler(this);
		}
		videoWidth = 0;
		videoHeight = 0;
		setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
		// The listener field is already set here because field initialisers run before the
		// constructor body.
		setSurfaceTextureListener(mSurfaceTextureListener);
		setFocusable(true);
		setFocusableInTouchMode(true);
		// Takes focus so that media keys reach onKeyDown.
		requestFocus();
		currentState = 0;
		targetState = 0;
	}

	public void setVideoPath(String path) {
		// An empty or null path is ignored and the previous URI stays in place.
		if (!TextUtils.isEmpty(path)) {
			setVideoURI(Uri.parse(path));
		}
	}

	public void setVideoURI(Uri uri) {
		setVideoURI(uri, null);
	}

	public void setVideoURI(Uri uri, Map<String, String> headers) {
		mVideoUri = uri;
		mHeaders = headers;
		// Drops any pending seek from the previous source before opening the new one.
		seekWhenPrepared = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener =
			new VideoSizeChangedListener(this);

	MediaPlayer.OnPreparedListener internalPreparedListener = new PreparedListener(this);

	/**
	 * Static accessor used by ProgressTimerTask to reach the private handler.
	 */
	public static Handler getHandler(CenterCropTextureVideoView cropTextureVideoView) {
		return cropTextureVideoView.handler;
	}

	private MediaPlayer.OnCompletionListener internalCompletionListener = new CompletionListener(this);

	private MediaPlayer.OnInfoListener internalInfoListener = new InfoListener(this);

	private MediaPlayer.OnErrorListener internalErrorListener = new ErrorListener(this);

	private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new BufferingUpdateListener(this);

	TextureView.SurfaceTextureListener mSurfaceTextureListener =
			new SurfaceTextureCallback(this);

	/*
	 * release the media player in any state
	 */
	final void releasePlayer(boolean cleartargetstate) {
		// Does nothing when there is no player. Passing false keeps targetState, so a later
		// openVideo still honours a pending play or pause request.
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			currentState = STATE_IDLE;
			if (cleartargetstate) {
				targetState = STATE_IDLE;
			}
		}
	}

	/**
	 * Computes a centre-crop scale for the default fill-the-view stretch. For example, a 1000x500
	 * view with an 800x600 video takes the third branch: scaleY = (1000/800)/(500/600) = 1.5 and
	 * scaleX = 1. The stretched 1000x500 frame becomes 1000x750 (4:3 again), and its top and
	 * bottom are cropped.
	 */
	final void updateTextureViewSize() {
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		Timber.d("viewWidth %s, viewHeight %s, videoWidth %s, videoHeight %s"
				, viewWidth, viewHeight, videoWidth, videoHeight);

		float scaleX = 1.0f;
		float scaleY = 1.0f;

		// Example: view 1000x500 with video 2000x1500 gives scaleX 2 and scaleY 3.
		if (videoWidth >= viewWidth && videoHeight >= viewHeight) {
			Timber.d("mVideoWidth > viewWidth && mVideoHeight > viewHeight");
			scaleX = videoWidth / viewWidth;
			scaleY = videoHeight / viewHeight;
		} else if (videoWidth <= viewWidth && videoHeight <= viewHeight) {
			Timber.d("mVideoWidth < viewWidth && mVideoHeight < viewHeight");
			scaleY = viewWidth / videoWidth;
			scaleX = viewHeight / videoHeight;
		} else if (viewWidth > videoWidth) {
			Timber.d("viewWidth > mVideoWidth");
			scaleY = (viewWidth / videoWidth) / (viewHeight / videoHeight);
		} else if (viewHeight > videoHeight) {
			Timber.d("viewHeight > mVideoHeight");
			scaleX = (viewHeight / videoHeight) / (viewWidth / videoWidth);
		} else {
			Timber.d("else");
		}

		// A square video in a square view needs no correction, so the identity scale is used.
		if (videoWidth == videoHeight && viewWidth == viewHeight) {
			scaleX = 1.0f;
			scaleY = 1.0f;
		}

		Timber.d("scaleX %s, scaleY %s", scaleX, scaleY);

		Matrix matrix = new Matrix();
		// The pivot at the view centre makes the crop equal on both sides; the pivot is truncated
		// to whole pixels.
		matrix.setScale(scaleX, scaleY, (int) (viewWidth / 2f), (int) (viewHeight / 2f));
		setTransform(matrix);
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		onErrorListener = listener;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
		onInfoListener = listener;
	}

	static final int STATE_ERROR = -1;
	static final int STATE_IDLE = 0;
	static final int STATE_PREPARING = 1;
	static final int STATE_PLAYING = 3;
	static final int STATE_PAUSED = 4;

	/**
	 * Hides the old controller before replacing it. Attaching waits for a player to exist, and
	 * openVideo calls attachMediaController again.
	 */
	public void setMediaController(MediaController controller) {
		if (mediaController != null) {
			mediaController.hide();
		}
		mediaController = controller;
		attachMediaController();
	}

	private void attachMediaController() {
		if (mediaPlayer != null && mediaController != null) {
			mediaController.setMediaPlayer(this);
			// Anchors to the parent when there is one, otherwise to this view.
			View anchorView = this.getParent() instanceof View ? (View) this.getParent() : this;
			mediaController.setAnchorView(anchorView);
			// Stays disabled while preparing; PreparedListener enables it once ready.
			mediaController.setEnabled(isInPlaybackState());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isInPlaybackState() && mediaController != null) {
			toggleMediaControlsVisibility();
		}
		// Returns false so touches are not consumed even when the controls toggle.
		return false;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		if (isInPlaybackState() && mediaController != null) {
			toggleMediaControlsVisibility();
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isInPlaybackState = isInPlaybackState();
		// Back, volume, menu and call keys are left to default handling. The other keys are only
		// acted on when ready and when a controller exists.
		if (isInPlaybackState && keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_VOLUME_UP
				&& keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_MUTE
				&& keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_CALL
				&& keyCode != KeyEvent.KEYCODE_ENDCALL && mediaController != null) {
			// The play/pause toggle shows the controller on pause and hides it on start.
			if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
				if (mediaPlayer.isPlaying()) {
					pause();
					mediaController.show();
				} else {
					start();
					mediaController.hide();
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
				if (!mediaPlayer.isPlaying()) {
					start();
					mediaController.hide();
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
					|| keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
				if (mediaPlayer.isPlaying()) {
					pause();
					mediaController.show();
				}
				return true;
			} else {
				// Any other key toggles the controls and still falls through to super.
				toggleMediaControlsVisibility();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	private void toggleMediaControlsVisibility() {
		if (mediaController.isShowing()) {
			mediaController.hide();
		} else {
			mediaController.show();
		}
	}

	/**
	 * Needs only a URI, not a surface. It runs from setVideoURI, resume and
	 * onSurfaceTextureAvailable, so each of those replaces any existing player.
	 */
	final void openVideo() {
		if (mVideoUri == null) {
			// not ready for playback just yet
			return;
		}

		// Tell the music playback service to pause
		Intent intent = new Intent("com.android.music.musicservicecommand");
		intent.putExtra("command", "pause");
		getContext().sendBroadcast(intent);
		// keep the target state
		releasePlayer(false);

		try {

			mediaPlayer = new MediaPlayer();

			if (audioSessionId != 0) {
				// Reuses the session id from the first player so audio stays on one session across
				// reopens.
				mediaPlayer.setAudioSessionId(audioSessionId);
			} else {
				audioSessionId = mediaPlayer.getAudioSessionId();
			}

			mediaPlayer.setOnPreparedListener(internalPreparedListener);
			mediaPlayer.setOnVideoSizeChangedListener(
					videoSizeChangedListener);
			mediaPlayer.setOnCompletionListener(internalCompletionListener);
			mediaPlayer.setOnErrorListener(internalErrorListener);
			mediaPlayer.setOnInfoListener(internalInfoListener);
			mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
			bufferPercentage = 0;
			mediaPlayer.setDataSource(getContext().getApplicationContext(), mVideoUri, mHeaders);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// Returns at once; PreparedListener runs later, and until then the PREPARING state
			// keeps isInPlaybackState false.
			mediaPlayer.prepareAsync();
			currentState = STATE_PREPARING;
			attachMediaController();
		} catch (IOException | IllegalArgumentException ex) {
			currentState = STATE_ERROR;
			targetState = STATE_ERROR;
			internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	/**
	 * Unlike releasePlayer, this calls stop first, clears the target state and notifies
	 * onVideoStop. The timer is cancelled even when there is no player.
	 */
	public void stopPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			currentState = STATE_IDLE;
			targetState = STATE_IDLE;

			if (mediaControlListener != null) {
				mediaControlListener.onVideoStop();
			}
		}

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public void start() {
		// When not ready, only targetState changes; PreparedListener or
		// onSurfaceTextureSizeChanged calls start again later.
		if (isInPlaybackState()) {
			mediaPlayer.setSurface(surface);
			if (videoWidth != 0 && videoHeight != 0) {
				SurfaceTexture surfaceTexture = getSurfaceTexture();
				// Sizes the texture buffer to the video before playback; the view transform then
				// scales it.
				surfaceTexture.setDefaultBufferSize(videoWidth, videoHeight);
				requestLayout();
			}
			mediaPlayer.start();
			currentState = STATE_PLAYING;

			if (mediaControlListener != null) {
				mediaControlListener.onVideoStart();
			}

			// Only one timer runs; it fires immediately and then every 10 ms.
			if (timer == null) {
				timer = new Timer();
				timer.schedule(new ProgressTimerTask(this, null), 0, 10);
			}
		}
		targetState = STATE_PLAYING;
	}

	public void pause() {
		if (isInPlaybackState()) {
			// onVideoPause fires only when the player was actually playing, but the timer is
			// cancelled in any ready state.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				currentState = STATE_PAUSED;

				if (mediaControlListener != null) {
					mediaControlListener.onVideoPause();
				}
			}

			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}
		targetState = STATE_PAUSED;
	}

	public void suspend() {
		// Keeps targetState, so resume plays again after preparing if playback had been requested.
		releasePlayer(false);
	}

	public void resume() {
		// Builds a new player for the same URI; the position is only restored if a seek is still
		// pending.
		openVideo();
	}

	public int getDuration() {
		if (isInPlaybackState()) {
			return mediaPlayer.getDuration();
		}

		return 0;
	}

	public int getCurrentPosition() {
		if (isInPlaybackState()) {
			int position = mediaPlayer.getCurrentPosition();
			// Negative positions are clamped to 0.
			return position < 0 ? 0 : position;
		}
		return 0;
	}

	public void seekTo(int msec) {
		if (isInPlaybackState()) {
			// Seeking while ready pauses first, so playback does not continue after the seek until
			// start is called.
			pause();
			mediaPlayer.seekTo(msec);
			seekWhenPrepared = 0;
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		} else {
			// Stored and applied by PreparedListener or onSurfaceTextureSizeChanged once the
			// player is ready.
			seekWhenPrepared = msec;
		}
	}

	public boolean isPlaying() {
		return isInPlaybackState() && mediaPlayer.isPlaying();
	}

	public int getBufferPercentage() {
		if (mediaPlayer != null) {
			return bufferPercentage;
		}
		return 0;
	}

	/**
	 * Ready means a player and surface exist and the state is prepared (2), playing, paused or
	 * completed (5).
	 */
	private boolean isInPlaybackState() {
		return (mediaPlayer != null && surface != null &&
				currentState != STATE_ERROR &&
				currentState != STATE_IDLE &&
				currentState != STATE_PREPARING);
	}

	public boolean canPause() {
		return canPause;
	}

	public boolean canSeekBackward() {
		return canSeekBackward;
	}

	public boolean canSeekForward() {
		return canSeekForward;
	}

	public int getAudioSessionId() {
		if (audioSessionId == 0) {
			// Creates a temporary player just to obtain an id, which openVideo then reuses.
			MediaPlayer foo = new MediaPlayer();
			audioSessionId = foo.getAudioSessionId();
			foo.release();
		}
		return audioSessionId;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case PROGRESS:
				if (mediaControlListener != null) {
					// The position in milliseconds is multiplied by 1000; for example, 1500 ms is
					// reported as 1500000.
					mediaControlListener.onVideoProgress(getCurrentPosition() * 1000L);
					return true;
				}
				break;
			default:
				break;
		}
		// Returns false for unknown codes and whenever no listener is set.
		return false;
	}

	public void setMediaControlListener(CenterCropTextureVideoView$MediaControlListener mediaControlListener) {
		this.mediaControlListener = mediaControlListener;
	}

	/**
	 * Runs on the timer thread every 10 ms while playing and asks the view's handler for a
	 * progress report.
	 */
	private static class ProgressTimerTask extends TimerTask {
		private final CenterCropTextureVideoView view;

		ProgressTimerTask(CenterCropTextureVideoView view, Object unused) {
			this.view = view;
		}

		@Override
		public void run() {
			// Posts to the handler instead of calling the listener, so callbacks run on the
			// handler's thread rather than the timer thread.
			getHandler(view).sendEmptyMessage(PROGRESS);
		}
	}

	private static final class VideoSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {
		final CenterCropTextureVideoView view;

		VideoSizeChangedListener(CenterCropTextureVideoView view) {
			this.view = view;
		}

		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			// Reads the size from the player rather than the callback arguments, then recomputes
			// the transform.
			view.videoWidth = mp.getVideoWidth();
			view.videoHeight = mp.getVideoHeight();
			view.updateTextureViewSize();
		}
	}

	private static final class PreparedListener implements MediaPlayer.OnPreparedListener {
		final CenterCropTextureVideoView view;

		PreparedListener(CenterCropTextureVideoView view) {
			this.view = view;
		}

		public void onPrepared(MediaPlayer mp) {
			// Marks the player prepared before the client listener runs, so isInPlaybackState is
			// true inside that callback.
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
			int seekToPosition = view.seekWhenPrepared;

			if (seekToPosition != 0) {
				// Applies a pending seek; if the surface is still missing, seekTo just stores the
				// position again.
				view.seekTo(seekToPosition);
			}

			// Without a video size yet, starts if requested but skips showing the controller.
			if (view.videoWidth == 0 || view.videoHeight == 0) {
				if (view.targetState == STATE_PLAYING) {
					view.start();
				}

				return;
			}

			if (view.targetState == STATE_PLAYING) {
				view.start();

				if (view.mediaController != null) {
					view.mediaController.show();
				}
			} else if (!view.isPlaying() && (seekToPosition != 0 || view.getCurrentPosition() > 0)) {
				if (view.mediaController != null) {
					// Paused away from the start, so the controller is shown with no timeout.
					view.mediaController.show(0);
				}
			}
		}
	}

	private static final class CompletionListener implements MediaPlayer.OnCompletionListener {
		final CenterCropTextureVideoView view;

		CompletionListener(CenterCropTextureVideoView view) {
			this.view = view;
		}

		public void onCompletion(MediaPlayer mp) {
			// Acts only on the first completion until the state changes, marking the player
			// completed (5).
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
					// Sends a final progress report at the full duration, scaled by 1000 like the
					// timer reports.
					view.mediaControlListener.onVideoProgress(
							view.getDuration() * 1000L);
				}
			}
		}
	}

	private static final class InfoListener implements MediaPlayer.OnInfoListener {
		final CenterCropTextureVideoView view;

		InfoListener(CenterCropTextureVideoView view) {
			this.view = view;
		}

		public boolean onInfo(MediaPlayer mp, int arg1, int arg2) {
			if (view.onInfoListener != null) {
				view.onInfoListener.onInfo(mp, arg1, arg2);
			}

			// Reports the info as handled whatever the client listener returns.
			return true;
		}
	}

	private static final class ErrorListener implements MediaPlayer.OnErrorListener {
		final CenterCropTextureVideoView view;

		ErrorListener(CenterCropTextureVideoView view) {
			this.view = view;
		}

		public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
			Timber.d("Error: %d, %d", framework_err, impl_err);
			// Setting both states to error makes isInPlaybackState false and stops a pending
			// start.
			view.currentState = STATE_ERROR;
			view.targetState = STATE_ERROR;
			if (view.mediaController != null) {
				view.mediaController.hide();
			}

			// The error is reported as handled whether or not the client listener handles it.
			if (view.onErrorListener != null && view.onErrorListener.onError(
					view.mediaPlayer, framework_err,
					impl_err)) {
				return true;
			} else {
				return true;
			}
		}
	}

	private static final class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
		final CenterCropTextureVideoView view;

		BufferingUpdateListener(CenterCropTextureVideoView view) {
			this.view = view;
		}

		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			view.bufferPercentage = percent;
		}
	}

	private static final class SurfaceTextureCallback implements TextureView.SurfaceTextureListener {
		final CenterCropTextureVideoView view;

		SurfaceTextureCallback(CenterCropTextureVideoView view) {
			this.view = view;
		}

		public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
			// Restarts only when playback was requested and the new size is positive, applying any
			// pending seek first.
			boolean isValidState = view.targetState == STATE_PLAYING;
			boolean hasValidSize = width > 0 && height > 0;

			if (view.mediaPlayer != null && isValidState && hasValidSize) {
				if (view.seekWhenPrepared != 0) {
					view.seekTo(view.seekWhenPrepared);
				}

				view.start();
			}
		}

		public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
			// The new Surface is what isInPlaybackState and start need; opening the video here
			// replaces any player created before the surface existed.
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

			// Clears the target state too, so playback does not resume on its own after the
			// surface returns. Returning true lets the TextureView release the SurfaceTexture.
			view.releasePlayer(true);
			return true;
		}

		/**
		 * No per-frame work is needed.
		 */
		public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {}
	}
}
