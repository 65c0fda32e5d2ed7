// Stand-in for ExoMedia's VideoView (3.x/4.x API): a plain FrameLayout, no decoding or rendering.
// It keeps the uri, reports prepared on the main looper after setVideoURI/setVideoPath, tracks
// start/pause/seek and the position (advancing with the clock while playing), and reports completion
// when the position reaches the duration that MediaMetadataRetriever gives for the uri.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class VideoView extends FrameLayout {

    private static final long PROGRESS_INTERVAL_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    @Nullable
    private Uri videoUri;
    @Nullable
    private VideoControls videoControls;
    @Nullable
    private OnPreparedListener preparedListener;
    @Nullable
    private OnCompletionListener completionListener;
    private boolean releaseOnDetachFromWindow = true;
    private boolean prepared;
    private boolean playRequested;
    private long durationMs;
    private long positionMs;
    private long clockStartMs;

    private final Runnable preparedRunnable = new Runnable() {
        @Override
        public void run() {
            prepared = true;
            clockStartMs = SystemClock.elapsedRealtime();
            if (videoControls != null) {
                videoControls.finishLoading();
                videoControls.setDuration(durationMs);
            }
            if (preparedListener != null) {
                preparedListener.onPrepared();
            }
            scheduleTicks();
        }
    };

    private final Runnable completionRunnable = new Runnable() {
        @Override
        public void run() {
            positionMs = durationMs;
            playRequested = false;
            handler.removeCallbacks(progressRunnable);
            if (videoControls != null) {
                // Buffering is always reported as 100 percent in this stub; ExoMedia passes the
                // player's buffered percentage.
                videoControls.updateProgress(positionMs, durationMs, 100);
                videoControls.updatePlaybackState(false);
            }
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        }
    };

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (videoControls != null) {
                videoControls.updateProgress(getCurrentPosition(), durationMs, 100);
            }
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public VideoView(Context context) {
        super(context);
    }

    /**
     * Inflated from a layout, the view gets the default controls unless the layout sets
     * {@code app:useDefaultControls="false"}.
     */
    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null || attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto",
                "useDefaultControls", true)) {
            // Always the mobile controls here; ExoMedia gives TV devices its leanback controls
            // instead.
            setControls(new VideoControlsMobile(context));
        }
    }

    public void setVideoURI(@Nullable Uri uri) {
        handler.removeCallbacksAndMessages(null);
        videoUri = uri;
        prepared = false;
        positionMs = 0;
        durationMs = readDurationMs(uri);
        if (uri == null) {
            return;
        }
        if (videoControls != null) {
            videoControls.showLoading(true);
        }
        handler.post(preparedRunnable);
    }

    public void setVideoPath(String path) {
        setVideoURI(path == null ? null : Uri.parse(path));
    }

    public void start() {
        if (isAdvancing()) {
            return;
        }
        positionMs = getCurrentPosition();
        clockStartMs = SystemClock.elapsedRealtime();
        playRequested = true;
        scheduleTicks();
        if (videoControls != null) {
            videoControls.updatePlaybackState(true);
        }
    }

    public void pause() {
        positionMs = getCurrentPosition();
        playRequested = false;
        handler.removeCallbacks(completionRunnable);
        handler.removeCallbacks(progressRunnable);
        if (videoControls != null) {
            videoControls.updatePlaybackState(false);
        }
    }

    public boolean isPlaying() {
        return playRequested;
    }

    public void seekTo(long milliSeconds) {
        positionMs = durationMs > 0 ? Math.min(Math.max(0, milliSeconds), durationMs) : Math.max(0, milliSeconds);
        clockStartMs = SystemClock.elapsedRealtime();
        scheduleTicks();
    }

    public long getCurrentPosition() {
        if (!isAdvancing()) {
            return positionMs;
        }
        long position = positionMs + (SystemClock.elapsedRealtime() - clockStartMs);
        return durationMs > 0 ? Math.min(position, durationMs) : position;
    }

    public long getDuration() {
        return durationMs;
    }

    /** Plays again from the start, preparing again after a stop; false when there is no video. */
    public boolean restart() {
        if (videoUri == null) {
            return false;
        }
        if (!prepared) {
            handler.removeCallbacks(preparedRunnable);
            handler.post(preparedRunnable);
        }
        positionMs = 0;
        playRequested = false;
        start();
        return true;
    }

    public void stopPlayback() {
        handler.removeCallbacksAndMessages(null);
        playRequested = false;
        prepared = false;
        positionMs = 0;
        if (videoControls != null) {
            videoControls.updatePlaybackState(false);
        }
    }

    public void release() {
        // Only stops playback in this stub; ExoMedia's release also frees the underlying player.
        stopPlayback();
    }

    public void setReleaseOnDetachFromWindow(boolean releaseOnDetach) {
        releaseOnDetachFromWindow = releaseOnDetach;
    }

    @Nullable
    public VideoControls getVideoControls() {
        return videoControls;
    }

    public void setControls(@Nullable VideoControls controls) {
        if (videoControls != null && videoControls != controls) {
            removeView(videoControls);
            videoControls.setVideoView(null);
        }
        videoControls = controls;
        if (controls != null) {
            controls.setVideoView(this);
            if (controls.getParent() == null) {
                addView(controls, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (prepared) {
                controls.setDuration(durationMs);
            }
        }
    }

    public void setOnPreparedListener(@Nullable OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(@Nullable OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (releaseOnDetachFromWindow) {
            release();
        }
    }

    private boolean isAdvancing() {
        return prepared && playRequested;
    }

    private void scheduleTicks() {
        handler.removeCallbacks(completionRunnable);
        handler.removeCallbacks(progressRunnable);
        if (!isAdvancing()) {
            return;
        }
        handler.postDelayed(progressRunnable, PROGRESS_INTERVAL_MS);
        if (durationMs > 0) {
            handler.postDelayed(completionRunnable, Math.max(0, durationMs - getCurrentPosition()));
        }
    }

    /** The duration the platform's metadata reader gives for the uri, or 0 when it can't tell. */
    private long readDurationMs(@Nullable Uri uri) {
        if (uri == null) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                retriever.setDataSource(uri.getPath());
            } else {
                retriever.setDataSource(getContext(), uri);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
