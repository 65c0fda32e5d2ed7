/*
 * Plays one media URI through two MediaPlayer instances kept in step. One renders the picture and
 * the source's own sound; the other plays the same source with track index 2 selected when
 * audioTrackCount is at least 2, and is silent otherwise. Each player has a current state and a
 * target state: start, pause and seekTo act on both only once neither is idle, preparing or
 * failed, and otherwise record the request, which the prepared callbacks carry out. While playing,
 * a Timer posts a message every 10 ms to a Handler that reports the position in microseconds, and
 * audio focus changes reset volumes, pause, stop or reopen.
 */
package com.syteno.android.alive.studio.ui.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.widget.MediaController;

import java.io.IOException;
import java.util.Map;
import java.util.Timer;

import timber.log.Timber;

import java.util.TimerTask;

public class DoubleAudioTrackVideoPlayer implements AudioManager.OnAudioFocusChangeListener, Handler.Callback, MediaController.MediaPlayerControl {
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;
    private static final int MESSAGE_PROGRESS = 0;
    private static final int TIME_UNIT = 1000;
    private static final float AUDIO_FOCUS_DUCK_VOLUME = 0.1f;
    /**
     * Current state of the picture player, one of the STATE_ constants; bgmState tracks the second
     * player the same way.
     */
    int videoState = 0;
    int bgmState = 0;
    /**
     * Target states hold what the caller last asked for, so a start requested during preparation
     * is carried out later by the prepared callbacks.
     */
    int videoTargetState = STATE_IDLE;
    int bgmTargetState = STATE_IDLE;
    MediaPlayer videoPlayer = null;
    MediaPlayer bgmPlayer = null;
    MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    MediaPlayer.OnPreparedListener preparedListener;
    MediaPlayer.OnPreparedListener videoPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            Timber.d("onVideoPrepared");
            videoState = STATE_PREPARED;
            canPause = canSeekBackward = canSeekForward = true;

            // The outer listener fires only if the other player is already prepared, so whichever
            // player prepares second is the one that notifies it.
            if (preparedListener != null && bgmState == STATE_PREPARED) {
                preparedListener.onPrepared(videoPlayer);
            }

            // A seek requested before preparation is applied here; if the other player is still
            // preparing, seekTo just keeps it pending for that player's callback. It runs before
            // start because seekTo pauses.
            if (seekWhenPrepared != 0) {
                seekTo(seekWhenPrepared);
            }

            Timber.d("Track size : %d, mute original Track : %s", audioTrackCount, muted);
            // With a second track the original sound follows the mute flag; with fewer tracks the
            // flag is ignored and the sound plays at full volume.
            if (audioTrackCount >= 2) {
                videoPlayer.setVolume(muted ? 0.0f : 1.0f,
                        muted ? 0.0f : 1.0f);
            } else {
                videoPlayer.setVolume(1.0f, 1.0f);
            }

            // start only acts once both players are ready, so the player that prepares second is
            // the one that actually begins playback.
            if (videoTargetState == STATE_PLAYING) {
                start();
            }
        }
    };
    MediaPlayer.OnPreparedListener bgmPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            Timber.d("onBgmPrepared");
            bgmState = STATE_PREPARED;
            canPause = canSeekBackward = canSeekForward = true;

            if (preparedListener != null && videoState == STATE_PREPARED) {
                preparedListener.onPrepared(bgmPlayer);
            }

            if (seekWhenPrepared != 0) {
                seekTo(seekWhenPrepared);
            }

            // Same steps as the picture player, except that this player switches to track index 2
            // instead of following the mute flag.
            if (audioTrackCount >= 2) {
                try {
                    // A failure here goes through bgmErrorListener, which marks this player as
                    // failed, so isInPlaybackState turns false and start no longer plays either
                    // player.
                    bgmPlayer.selectTrack(2);
                } catch (RuntimeException e) {
                    Timber.e(e, e.toString());
                    bgmErrorListener.onError(bgmPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
                bgmPlayer.setVolume(1.0f, 1.0f);
            } else {
                // With a single audio track this player stays at zero volume, so only the picture
                // player is heard.
                bgmPlayer.setVolume(0.0f, 0.0f);
            }

            if (bgmTargetState == STATE_PLAYING) {
                start();
            }
        }
    };
    MediaPlayer.OnErrorListener errorListener;
    /**
     * Marks the second player failed and forwards the error to the outer listener. Returning true
     * tells MediaPlayer the error was handled, so it does not go on to call the completion
     * listener.
     */
    MediaPlayer.OnErrorListener bgmErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Timber.w("Error: %d, %d", what, extra);
            bgmState = STATE_ERROR;
            bgmTargetState = STATE_ERROR;

            if (errorListener != null
                    && errorListener.onError(bgmPlayer, what, extra)) {
            }

            return true;
        }
    };
    /**
     * Last buffering percentage reported by the picture player; the second player has no buffering
     * listener.
     */
    int bufferPercentage;
    /**
     * Pending seek in milliseconds, applied once both players are ready; 0 means none, so a
     * pending seek to 0 is treated as no seek.
     */
    int seekWhenPrepared;
    /**
     * Set true by either prepared callback and never cleared.
     */
    boolean canPause;
    boolean canSeekBackward;
    boolean canSeekForward;
    /**
     * Audio track count supplied by the caller; 2 or more enables the second player's track and
     * the mute flag.
     */
    int audioTrackCount;
    boolean muted;
    private Uri videoUri;
    private Map<String, String> videoHeaders;
    /**
     * Both session ids are 0 until allocated, then reused by every later openVideo, so reopened
     * players keep the same sessions.
     */
    private int audioSessionId;
    private int bgmAudioSessionId;
    private Timer progressTimer;
    private OnVideoProgressListener progressListener;
    /**
     * Bound to the looper of the constructing thread, so progress reports run on that thread.
     */
    private Handler handler;
    private OnVideoStopListener videoStopListener;
    /**
     * Records completion for the picture player; isInPlaybackState still counts COMPLETED as
     * ready.
     */
    private MediaPlayer.OnCompletionListener videoCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (videoState != STATE_COMPLETED) {
                videoState = STATE_COMPLETED;
                videoTargetState = STATE_COMPLETED;
            }
        }
    };
    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (videoSizeChangedListener != null) {
                videoSizeChangedListener.onVideoSizeChanged(mp, width, height);
            }
        }
    };
    private MediaPlayer.OnErrorListener videoErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Timber.w("Error: %d, %d", what, extra);
            videoState = STATE_ERROR;
            videoTargetState = STATE_ERROR;

            if (errorListener != null
                    && errorListener.onError(videoPlayer, what, extra)) {
            }

            return true;
        }
    };
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            bufferPercentage = percent;
        }
    };
    private MediaPlayer.OnCompletionListener bgmCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (bgmState != STATE_COMPLETED) {
                bgmState = STATE_COMPLETED;
                bgmTargetState = STATE_COMPLETED;
            }
        }
    };
    private Context context;

    /**
     * Static accessor the timer task uses to reach the handler.
     */
    public static Handler getHandler(DoubleAudioTrackVideoPlayer object) {
        return object.handler;
    }

    /**
     * Must run on a thread with a Looper, because init creates a Handler bound to the current
     * thread.
     */
    public DoubleAudioTrackVideoPlayer(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        if (handler == null) {
            handler = new Handler(this);
        }

        videoState = STATE_IDLE;
        videoTargetState = STATE_IDLE;
        bgmState = STATE_IDLE;
        bgmTargetState = STATE_IDLE;
    }

    /**
     * Null or empty paths are ignored and leave the current source in place.
     */
    public void setVideoPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            setVideoURI(Uri.parse(path));
        }
    }

    public void setVideoURI(Uri uri) {
        setVideoURI(uri, null);
    }

    /**
     * Clears any pending seek and opens the new source at once, releasing any previous players
     * first.
     */
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        videoUri = uri;
        videoHeaders = headers;
        seekWhenPrepared = 0;
        openVideo();
    }

    /**
     * The surface is applied only when a picture player exists and is at least preparing. A null
     * surface or an idle or failed player makes the call a no-op, so call it after setting a
     * source.
     */
    public void setSurface(Surface surface) {
        if (videoPlayer != null) {
            if (surface == null) {
                return;
            }
            if (videoState == STATE_ERROR || videoState == STATE_IDLE) {
                return;
            }
            videoPlayer.setSurface(surface);
        }
    }

    /**
     * Read when the players prepare and on focus changes, so set it before the source to affect
     * the initial volumes.
     */
    public void setAudioTrackCount(int count) {
        audioTrackCount = count;
    }

    /**
     * The flag is always stored for the prepared callbacks and focus changes. It takes effect at
     * once only when a picture player is open and the source has at least two tracks.
     */
    public void setMute(boolean muted) {
        this.muted = muted;

        if (videoPlayer != null) {
            if (videoState == STATE_ERROR || videoState == STATE_IDLE) {
                return;
            }

            if (audioTrackCount >= 2) {
                videoPlayer.setVolume(muted ? 0.0f : 1.0f,
                        muted ? 0.0f : 1.0f);
            }
        }
    }

    /**
     * Releases the old players but keeps the target states, so a requested play or pause survives
     * reopening. Then takes audio focus and starts async preparation of both players on the same
     * URI and headers.
     */
    private void openVideo() {
        if (videoUri == null) {
            return;
        }

        release(false);

        AudioManager am = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        try {
            videoPlayer = new MediaPlayer();
            bgmPlayer = new MediaPlayer();

            // The first open records each new player's session id; later opens assign the saved id
            // to the fresh player.
            if (audioSessionId != 0) {
                videoPlayer.setAudioSessionId(audioSessionId);
            } else {
                audioSessionId = videoPlayer.getAudioSessionId();
            }

            if (bgmAudioSessionId != 0) {
                bgmPlayer.setAudioSessionId(bgmAudioSessionId);
            } else {
                bgmAudioSessionId = bgmPlayer.getAudioSessionId();
            }

            videoPlayer.setLooping(true);
            videoPlayer.setOnPreparedListener(videoPreparedListener);
            videoPlayer.setOnVideoSizeChangedListener(videoSizeListener);
            videoPlayer.setOnCompletionListener(videoCompletionListener);
            videoPlayer.setOnErrorListener(videoErrorListener);
            videoPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);

            bgmPlayer.setLooping(true);
            bgmPlayer.setOnPreparedListener(bgmPreparedListener);
            bgmPlayer.setOnCompletionListener(bgmCompletionListener);
            bgmPlayer.setOnErrorListener(bgmErrorListener);
            bufferPercentage = 0;

            videoPlayer.setDataSource(context.getApplicationContext(), videoUri, videoHeaders);
            videoPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            videoPlayer.prepareAsync();

            bgmPlayer.setDataSource(context.getApplicationContext(), videoUri, videoHeaders);
            bgmPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            bgmPlayer.prepareAsync();

            videoState = STATE_PREPARING;
            bgmState = STATE_PREPARING;
        } catch (IOException ex) {
            Timber.w("Unable to open content: %s", ex.toString());

            videoState = STATE_ERROR;
            bgmState = STATE_ERROR;
            bgmTargetState = STATE_ERROR;
            videoTargetState = STATE_ERROR;
            videoErrorListener.onError(videoPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            bgmErrorListener.onError(bgmPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (IllegalArgumentException ex) {
            Timber.w("Unable to open content: %s", ex.toString());

            videoState = STATE_ERROR;
            bgmState = STATE_ERROR;
            bgmTargetState = STATE_ERROR;
            videoTargetState = STATE_ERROR;
            videoErrorListener.onError(videoPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            bgmErrorListener.onError(bgmPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        videoSizeChangedListener = listener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    /**
     * Resets and releases both players, stops progress reports and gives up audio focus. With
     * false the target states survive, which lets openVideo and suspend restore the requested
     * playback after reopening.
     */
    private void release(boolean releaseTargetState) {
        if (videoPlayer != null) {
            videoPlayer.reset();
            videoPlayer.release();
            videoPlayer = null;
            videoState = STATE_IDLE;
            if (releaseTargetState) {
                videoTargetState = STATE_IDLE;
            }
        }
        if (bgmPlayer != null) {
            bgmPlayer.reset();
            bgmPlayer.release();
            bgmPlayer = null;
            bgmState = STATE_IDLE;
            if (releaseTargetState) {
                bgmTargetState = STATE_IDLE;
            }
        }

        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }

        AudioManager am = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocus(this);
    }

    /**
     * Unlike release, stops both players first, always clears the target states and calls the stop
     * listener, which must be set beforehand.
     */
    public void stopPlayback() {
        if (videoPlayer != null) {
            videoPlayer.stop();
            videoPlayer.reset();
            videoPlayer.release();
            videoPlayer = null;
            videoState = STATE_IDLE;
            videoTargetState = STATE_IDLE;
        }

        if (bgmPlayer != null) {
            bgmPlayer.stop();
            bgmPlayer.reset();
            bgmPlayer.release();
            bgmPlayer = null;
            bgmState = STATE_IDLE;
            bgmTargetState = STATE_IDLE;
        }

        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }

        videoStopListener.onVideoStop();

        AudioManager am = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocus(this);
    }

    /**
     * Starts both players only when both are ready, but always sets the targets to PLAYING, so a
     * call during preparation takes effect from the prepared callbacks. A new Timer is created
     * only if none is running; it fires at once and then every 10 ms.
     */
    @Override
    public void start() {
        if (isInPlaybackState()) {
            videoPlayer.start();
            bgmPlayer.start();
            videoState = STATE_PLAYING;
            bgmState = STATE_PLAYING;
            if (progressTimer == null) {
                progressTimer = new Timer();
                progressTimer.schedule(new VideoProgressTimerTask(this, null), 0L, 10L);
            }
        }
        videoTargetState = STATE_PLAYING;
        bgmTargetState = STATE_PLAYING;
    }

    /**
     * Pauses both players and stops progress reports only while playing, but always sets the
     * paused targets and calls the stop listener, so that listener must be set.
     */
    @Override
    public void pause() {
        if (isPlaying()) {
            videoPlayer.pause();
            bgmPlayer.pause();
            videoState = STATE_PAUSED;
            bgmState = STATE_PAUSED;

            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer = null;
            }
        }
        videoTargetState = STATE_PAUSED;
        bgmTargetState = STATE_PAUSED;

        videoStopListener.onVideoStop();
    }

    /**
     * Frees both players while keeping the source and target states; resume opens the source
     * again, and if the target was PLAYING the prepared callbacks restart playback.
     */
    public void suspend() {
        release(false);
    }

    public void resume() {
        openVideo();
    }

    /**
     * Duration of the picture player in milliseconds, or -1 until both players are ready.
     */
    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            return videoPlayer.getDuration();
        }

        return -1;
    }

    /**
     * Position of the picture player only, clamped to 0 if negative, and 0 when not ready.
     */
    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            int position = videoPlayer.getCurrentPosition();
            if (position < 0) {
                position = 0;
            }
            return position;
        }
        return 0;
    }

    /**
     * When ready, pauses and then seeks both players to the same position in milliseconds;
     * otherwise stores the position for the prepared callbacks. Example: seekTo(5000) during
     * preparation leaves 5000 pending until both players are prepared.
     */
    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            pause();
            videoPlayer.seekTo(msec);
            bgmPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    /**
     * True if either player reports playing.
     */
    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && (videoPlayer.isPlaying() || bgmPlayer.isPlaying());
    }

    @Override
    public int getBufferPercentage() {
        return videoPlayer != null ? bufferPercentage : 0;
    }

    /**
     * Ready means both players exist and each is PREPARED, PLAYING, PAUSED or COMPLETED.
     */
    private boolean isInPlaybackState() {
        return (videoPlayer != null && bgmPlayer != null
                && bgmState != STATE_ERROR
                && bgmState != STATE_IDLE
                && bgmState != STATE_PREPARING
                && videoState != STATE_ERROR
                && videoState != STATE_IDLE
                && videoState != STATE_PREPARING);
    }

    @Override
    public boolean canPause() {
        return canPause;
    }

    @Override
    public boolean canSeekBackward() {
        return canSeekBackward;
    }

    @Override
    public boolean canSeekForward() {
        return canSeekForward;
    }

    /**
     * For each id still at 0, a temporary MediaPlayer allocates one and is released, so the ids
     * exist before any source is opened and openVideo later assigns them. Returns the picture
     * player's id.
     */
    @Override
    public int getAudioSessionId() {
        if (audioSessionId == 0) {
            MediaPlayer player = new MediaPlayer();
            audioSessionId = player.getAudioSessionId();
            player.release();
        }

        if (bgmAudioSessionId == 0) {
            MediaPlayer player = new MediaPlayer();
            bgmAudioSessionId = player.getAudioSessionId();
            player.release();
        }

        return audioSessionId;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // GAIN restores normal volumes, or reopens the source if not ready. LOSS fully stops.
        // LOSS_TRANSIENT pauses. Ducking drops volume to AUDIO_FOCUS_DUCK_VOLUME; the original track
        // stays at 0 when muted with a second track, and a single-track bgm player stays at 0.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                Timber.d("AudioManager.AUDIOFOCUS_GAIN");
                // Not ready includes still preparing, so a gain during preparation opens the
                // source again.
                if (isInPlaybackState()) {
                    videoPlayer.setVolume(muted && audioTrackCount >= 2 ? 0.0f : 1.0f,
                            muted && audioTrackCount >= 2 ? 0.0f : 1.0f);
                    bgmPlayer.setVolume(audioTrackCount >= 2 ? 1.0f : 0.0f, audioTrackCount >= 2 ? 1.0f : 0.0f);
                } else {
                    openVideo();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                Timber.d("AudioManager.AUDIOFOCUS_LOSS");
                // stopPlayback also clears the targets, so if a gain arrives later it reopens the
                // source without starting playback.
                if (isInPlaybackState()) {
                    stopPlayback();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Timber.d("AudioManager.AUDIOFOCUS_LOSS_TRANSIENT");
                if (isPlaying()) {
                    pause();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Timber.d("AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                if (isPlaying()) {
                    videoPlayer.setVolume(muted && audioTrackCount >= 2 ? 0.0f : AUDIO_FOCUS_DUCK_VOLUME,
                            muted && audioTrackCount >= 2 ? 0.0f : AUDIO_FOCUS_DUCK_VOLUME);
                    bgmPlayer.setVolume(audioTrackCount >= 2 ? AUDIO_FOCUS_DUCK_VOLUME : 0.0f,
                            audioTrackCount >= 2 ? AUDIO_FOCUS_DUCK_VOLUME : 0.0f);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Converts the picture position from milliseconds to microseconds. The long cast comes before
     * the multiply so large positions cannot overflow int; for example, 1500 ms becomes 1,500,000.
     * Returns true only when a listener received the report.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_PROGRESS:
                if (progressListener != null) {
                    progressListener.onVideoProgress(getCurrentPosition() * (long) TIME_UNIT);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    public void setOnProgressListener(OnVideoProgressListener listener) {
        progressListener = listener;
    }

    public void setOnVideoStopListener(OnVideoStopListener listener) {
        videoStopListener = listener;
    }

    public interface OnVideoStopListener {
        void onVideoStop();
    }

    /**
     * timeUs is the playback position in microseconds.
     */
    public interface OnVideoProgressListener {
        void onVideoProgress(long timeUs);
    }

    /**
     * Runs on the timer thread every 10 ms while playing and asks the player's handler for a
     * progress report.
     */
    private static class VideoProgressTimerTask extends TimerTask {
        private final DoubleAudioTrackVideoPlayer player;

        /**
         * The second argument is ignored.
         */
        VideoProgressTimerTask(DoubleAudioTrackVideoPlayer player, Object unused) {
            this.player = player;
        }

        @Override
        public void run() {
            // Posting to the handler moves the report from the timer thread to the handler's
            // looper thread.
            getHandler(player).sendEmptyMessage(MESSAGE_PROGRESS);
        }
    }
}
