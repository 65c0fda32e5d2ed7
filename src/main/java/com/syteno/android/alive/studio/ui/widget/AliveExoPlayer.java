/*
 * Plays a list of video entries as one looping sequence on a Surface, with an optional separate
 * background-music player running alongside, and reports progress, video size and state to
 * listeners. setVideoEntry or setVideoEntryList stores the entries and calls prepareVideoPlayer.
 * That method rebuilds the video player from a concatenated looping source, attaches the stored
 * surface and then prepares the music player. Once a state change arrives with playWhenReady set,
 * progress is polled every 10 ms through the handler. Each tick turns the window index and
 * position into an offset in microseconds across the whole sequence and tells the bitmap listener
 * when the current entry changes. Audio focus is requested on prepare and abandoned on release;
 * focus changes pause, resume or duck both players.
 */
package com.syteno.android.alive.studio.ui.widget;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Surface;

import androidx.annotation.Nullable;

import com.syteno.android.alive.studio.model.VideoEntry;
import com.syteno.android.alive.util.StudioUtils;
import com.syteno.android.alive.util.Utils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class AliveExoPlayer
    implements SimpleExoPlayer.VideoListener, ExoPlayer.EventListener, AudioManager.OnAudioFocusChangeListener {

    private Context context;

    /**
     * Renders the entries and drives progress; null whenever nothing is prepared.
     */
    private SimpleExoPlayer videoPlayer;
    /**
     * Plays bgmPath alongside the video; exists only while a path is set and a source could be
     * built.
     */
    private SimpleExoPlayer bgmPlayer;
    /**
     * Entry last reported through onBitmapChanged; reset to null on release so the next tick
     * reports again.
     */
    private VideoEntry currentEntry;
    private VideoPlayerListener videoListener;
    private BitmapPlayerListener bitmapListener;

    /**
     * Kept so a player built later still gets it; only valid surfaces are stored.
     */
    private Surface surface;
    private String bgmPath;
    private List<VideoEntry> entries;
    /**
     * Read on every volume change, including focus gain and ducking, so they persist across focus
     * loss.
     */
    private boolean videoMuted;
    private boolean bgmAudible;
    private Handler handler;
    /**
     * Last position passed to seekTo, or -1 for none; onPlayerError replays it on the rebuilt
     * player.
     */
    private long pendingSeekUs;
    /**
     * When above 0 it overrides each entry's own duration in onBitmapChanged; cleared by release.
     */
    private double imageDurationSec;
    private boolean clippingEnabled;


    /**
     * Each run calls updateProgress(true), which reposts this runnable after 10 ms while the
     * player is not idle, forming the polling loop.
     */
    final private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress(true);
        }
    };

    public interface VideoPlayerListener {
        /**
         * Position in microseconds across the whole sequence, not within the current entry.
         */
        void onVideoProgress(long us);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees);

        void onVideoStateChanged(boolean playWhenReady, int playbackState);
    }

    public interface BitmapPlayerListener {
        void onBitmapChanged(String path, int imgAnimationType, double imgDurationSec);

        void onBitmapProgress(double sec);
    }

    public AliveExoPlayer(Context context) {
        this.context = context;
        initDefaults();
    }

    /**
     * Returns null when there are no entries, so callers release the player instead of preparing
     * it.
     */
    @Nullable
    private MediaSource buildVideoSource() {
        if (Utils.isEmpty(entries)) {
            return null;
        }

        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "ALIVE"), null);
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        List<MediaSource> mediaSourceList = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            final VideoEntry entry = entries.get(i);

            // Image entries are played from the blank 10-second video file; the image path itself
            // reaches the screen only through BitmapPlayerListener.
            String srcPath = entry.sourceTypeImage ? StudioUtils.getBlank10sVideoFilePath(context) : entry.sourcePath;

            // Skip sources whose media info can't be read
            if (StudioUtils.trySetupMediaInfo(context, srcPath) == null) {
                continue;
            }

            Uri videoUri = Uri.fromFile(new File(srcPath));
            MediaSource mediaSource = new ExtractorMediaSource(videoUri, dataSourceFactory, extractorsFactory, null, null);
            if (clippingEnabled) {
                // Plays only segStartTimeUs..segEndTimeUs of the source. setVideoEntry sets
                // clippingEnabled to false and setVideoEntryList sets it back to true.
                mediaSource = new ClippingMediaSource(mediaSource, entry.segStartTimeUs, entry.segEndTimeUs);
            }
            mediaSourceList.add(mediaSource);
        }

        MediaSource[] mediaSources = mediaSourceList.toArray(new MediaSource[mediaSourceList.size()]);

        // Concatenation makes each readable entry one window; the looping wrapper restarts at the
        // first window after the last.
        return new LoopingMediaSource(new ConcatenatingMediaSource(mediaSources));
    }

    /**
     * Handler() binds to the calling thread's Looper, so the constructor must run on a thread that
     * has one.
     */
    private void initDefaults() {
        handler = new Handler();
        pendingSeekUs = -1;
        clippingEnabled = true;
        imageDurationSec = 0;
    }

    /**
     * A null player counts as idle, so a true result means bgmPlayer can be dereferenced.
     */
    private boolean isBgmActive() {
        int playState = (bgmPlayer == null) ? Player.STATE_IDLE : bgmPlayer.getPlaybackState();
        return playState != Player.STATE_IDLE;
    }

    private boolean isVideoActive() {
        int playState = (videoPlayer == null) ? Player.STATE_IDLE : videoPlayer.getPlaybackState();
        return playState != Player.STATE_IDLE;
    }

    private void releaseBgmPlayer() {
        if (bgmPlayer == null) {
            return;
        }

        bgmPlayer.stop();
        bgmPlayer.release();
        bgmPlayer = null;
    }

    /**
     * Always discards the old music player first; with no path it leaves none. Called after the
     * video is prepared and from setBgmPath.
     */
    private void prepareBgmPlayer() {
        if (bgmPlayer != null) {
            releaseBgmPlayer();
        }

        if (TextUtils.isEmpty(bgmPath)) {
            return;
        }

        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(null);
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        bgmPlayer = ExoPlayerFactory.newSimpleInstance(context, trackSelector);
        bgmPlayer.setPlayWhenReady(true);

        MediaSource mediaSource = buildBgmSource();
        if (mediaSource != null) {
            bgmPlayer.prepare(mediaSource);
        } else {
            releaseBgmPlayer();
        }
    }

    /**
     * Order matters: the old player is released, focus is requested, and the new player is
     * prepared before the surface and the music player are attached.
     */
    private void prepareVideoPlayer() {
        if (videoPlayer != null) {
            releaseExoPlayer();
        }

        AudioManager audioManager = (AudioManager)context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }

        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(null);
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        videoPlayer = ExoPlayerFactory.newSimpleInstance(context, trackSelector);
        videoPlayer.setPlayWhenReady(true);
        videoPlayer.setVideoListener(this);
        // Removing before adding keeps this object registered once as a listener.
        videoPlayer.removeListener(this);
        videoPlayer.addListener(this);

        MediaSource mediaSource = buildVideoSource();
        if (mediaSource != null) {
            videoPlayer.prepare(mediaSource);
            videoPlayer.seekToDefaultPosition();
            if (surface != null && surface.isValid()) {
                videoPlayer.setVideoSurface(surface);
            }

            // Music is only prepared when a video source exists, so both start playing together.
            prepareBgmPlayer();
        } else {
            // Also abandons the focus requested above and leaves videoPlayer null.
            releaseExoPlayer();
        }
    }

    public boolean isPlaying() {
        return isVideoActive() && videoPlayer.getPlayWhenReady();
    }

    /**
     * GAIN resumes and restores volumes from the mute flags; LOSS and LOSS_TRANSIENT pause;
     * CAN_DUCK lowers audible tracks to 0.1, which stays until the next GAIN.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                Timber.d("AudioManager.AUDIOFOCUS_GAIN");

                if (isVideoActive()) {
                    playPauseExoPlayer(true);
                    videoPlayer.setVolume(videoMuted ? 0 : 1);

                    if (isBgmActive()) {
                        bgmPlayer.setVolume(bgmAudible ? 1 : 0);
                    }
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                Timber.d("AudioManager.AUDIOFOCUS_LOSS");

                if (isPlaying()) {
                    playPauseExoPlayer(false);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Timber.d("AudioManager.AUDIOFOCUS_LOSS_TRANSIENT");

                if (isPlaying()) {
                    playPauseExoPlayer(false);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Timber.d("AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");

                if (isPlaying()) {
                    videoPlayer.setVolume(videoMuted ? 0 : 0.1f);

                    if (isBgmActive()) {
                        bgmPlayer.setVolume(bgmAudible ? 0.1f : 0);
                    }
                }
                break;
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    /**
     * Rebuilds the player from the same entries, leaves it paused, then reapplies the last
     * requested seek; seekTo sets pendingSeekUs again, so it is cleared afterwards.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Timber.e(error, error.toString());

        prepareVideoPlayer();
        playPauseExoPlayer(false);
        if (pendingSeekUs != -1) {
            seekTo(pendingSeekUs);
            pendingSeekUs = -1;
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Timber.d("onPlayerStateChanged / playWhenReady %s, playbackState %s", playWhenReady, playbackState);

        // With playWhenReady this starts the polling loop; when paused it computes once, cancels
        // the pending tick and skips the progress callback.
        updateProgress(playWhenReady);

        if (videoListener != null) {
            videoListener.onVideoStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        Timber.d("onRenderedFirstFrame");
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Timber.d("onTracksChanged");
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        Timber.d("onVideoSizeChanged / width %s, height %s, unappliedRotationDegrees %s", width, height, unappliedRotationDegrees);

        if (videoListener != null) {
            videoListener.onVideoSizeChanged(width, height, unappliedRotationDegrees);
        }
    }

    /**
     * Only the pause path cancels polling; resuming relies on onPlayerStateChanged to start it
     * again.
     */
    public void playPauseExoPlayer(boolean play) {
        if (videoPlayer != null) {
            videoPlayer.setPlayWhenReady(play);
        }

        if (bgmPlayer != null) {
            bgmPlayer.setPlayWhenReady(play);
        }

        if (handler != null && !play) {
            handler.removeCallbacks(progressRunnable);
        }
    }

    /**
     * Every player step is null-checked, so repeated calls only abandon focus again.
     */
    public void releaseExoPlayer() {
        handler.removeCallbacks(progressRunnable);
        currentEntry = null;
        imageDurationSec = 0;

        if (videoPlayer != null) {
            videoPlayer.clearVideoSurface();
            videoPlayer.setVideoListener(null);
            videoPlayer.removeListener(this);
            videoPlayer.stop();
            videoPlayer.release();
            videoPlayer = null;
        }

        releaseBgmPlayer();

        AudioManager audioManager = (AudioManager)context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
    }

    /**
     * Maps a sequence-wide position to a window and an offset. With durations 3 s and 5 s and
     * timeUs 4,000,000, the running total reaches 8,000,000 at i = 1, giving window 1 and offset
     * 1,000,000 µs. If timeUs is at or past the total, window 0 and the full timeUs are used.
     */
    public void seekTo(long timeUs) {
        if (!isVideoActive()) {
            return;
        }
        pendingSeekUs = timeUs;

        // Find window index
        long totalDurationUs = 0;
        int windowIndex = 0;
        long windowPositionUs = timeUs;
        for (int i = 0; i < entries.size(); i++) {
            VideoEntry videoEntry = entries.get(i);
            long durationUs = videoEntry.getDurationUs();
            totalDurationUs += durationUs;
            if (totalDurationUs > timeUs) {
                windowIndex = i;
                windowPositionUs = (timeUs - (totalDurationUs - durationUs));
                break;
            }
        }

        videoPlayer.seekTo(windowIndex, windowPositionUs / 1000); // To ms
        // Music seeks to the same sequence-wide time, not to the offset inside the window.
        seekBgmTo(timeUs);
        // Passing false cancels the pending tick without reposting; polling restarts from
        // onPlayerStateChanged.
        updateProgress(false);
    }

    /**
     * Rebuilds the music player at once, even before any video is prepared; an empty path removes
     * the music.
     */
    public void setBgmPath(String bgmPath) {
        this.bgmPath = bgmPath;
        prepareBgmPlayer();
    }

    public void setBitmapPlayerListener(BitmapPlayerListener listener) {
        bitmapListener = listener;
    }

    /**
     * Invalid surfaces are ignored, so the previously stored surface stays in use.
     */
    public void setDisplay(Surface surface) {
        if (surface == null || !surface.isValid()) {
            return;
        }
        this.surface = surface;

        if (videoPlayer != null) {
            videoPlayer.setVideoSurface(this.surface);
        }
    }


    public void setMute(boolean videoMuted, boolean bgmAudible) {
        this.videoMuted = videoMuted;
        this.bgmAudible = bgmAudible;

        if (videoPlayer != null) {
            videoPlayer.setVolume(this.videoMuted ? 0 : 1);
        }

        if (bgmPlayer != null) {
            bgmPlayer.setVolume(this.bgmAudible ? 1 : 0);
        }
    }

    /**
     * A single entry plays in full with no clipping; null releases everything.
     */
    public void setVideoEntry(VideoEntry videoEntry) {
        if (videoEntry == null) {
            releaseExoPlayer();
            return;
        }
        clippingEnabled = false;
        this.entries = Collections.singletonList(videoEntry);
        prepareVideoPlayer();
    }

    /**
     * List entries are clipped to their segments; an empty or null list releases everything.
     */
    public void setVideoEntryList(List<VideoEntry> entries) {
        if (Utils.isEmpty(entries)) {
            releaseExoPlayer();
            return;
        }
        this.entries = entries;
        clippingEnabled = true;
        prepareVideoPlayer();
    }

    public void setVideoPlayerListener(VideoPlayerListener listener) {
        videoListener = listener;
    }

    /**
     * Only acts while the current entry is an image. For example, 2,500,000 µs becomes 2.5 s, and
     * that value overrides later onBitmapChanged durations until release.
     */
    public void updateBitmapDurationUs(long us) {
        if (currentEntry != null && currentEntry.sourceTypeImage) {
            imageDurationSec = (double)us / 1000000;
            bitmapListener.onBitmapChanged(currentEntry.sourcePath, currentEntry.imgAnimationType, imageDurationSec);
        }
    }

    private void seekBgmTo(long timeUs) {
        if (!isBgmActive()) {
            return;
        }
        // ExoPlayer positions are in milliseconds.
        bgmPlayer.seekTo(timeUs / 1000);
    }

    @Nullable
    private MediaSource buildBgmSource() {
        if (TextUtils.isEmpty(bgmPath)) {
            return null;
        }

        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "ALIVE"), null);
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        Uri bgmUri = Uri.fromFile(new File(bgmPath));
        return new ExtractorMediaSource(bgmUri, dataSourceFactory, extractorsFactory, null, null);
    }

    /**
     * Sums the durations of entries before the current window and adds the player position. With
     * durations 3 s and 5 s, window 1 at 1,200 ms gives 3,000,000 + 1,200,000 = 4,200,000 µs.
     */
    private void updateProgress(boolean sendMessage) {
        if (videoPlayer != null && videoListener != null) {
            int count = entries.size();
            int index = videoPlayer.getCurrentWindowIndex() % count;
            // Calculate us
            long totalUs = 0;
            for (int i = 0; i < index; i++) {
                totalUs += Utils.isEmpty(entries) ? 0 : entries.get(i).getDurationUs();
            }

            long ms = videoPlayer.getCurrentPosition();
            if (sendMessage) {
                long us = totalUs + (ms * 1000);
                // Negative sums are not reported.
                if (us >= 0) {
                    videoListener.onVideoProgress(us);
                }

                // Within 50 ms of the first entry's start the music is re-seeked to the same
                // offset, so it restarts with each loop of the sequence.
                if (index == 0 && ms <= 50) {
                    seekBgmTo(ms * 1000);
                }
            }

            if (bitmapListener != null) {
                final VideoEntry currentEntry = entries.get(index);
                // Compares by reference, so onBitmapChanged fires once per change of entry.
                if (this.currentEntry != currentEntry) {
                    this.currentEntry = currentEntry;
                    double imgDurationSec;

                    // Video entries send a null path, distinguishing them from images.
                    String srcPath = this.currentEntry.sourceTypeImage ? this.currentEntry.sourcePath : null;

                    if (imageDurationSec > 0) {
                        imgDurationSec = imageDurationSec;
                    } else {
                        imgDurationSec = (double)this.currentEntry.getDurationUs() / 1000000;
                    }

                    bitmapListener.onBitmapChanged(srcPath, this.currentEntry.imgAnimationType, imgDurationSec);
                }

                if (this.currentEntry.sourceTypeImage) {
                    // Position within the current window, in seconds.
                    bitmapListener.onBitmapProgress((double)ms / 1000);
                }
            }
        }

        // Removing first leaves at most one tick pending; a new tick is posted only when the
        // player is not idle and sendMessage is true.
        handler.removeCallbacks(progressRunnable);
        int playState = (videoPlayer == null) ? Player.STATE_IDLE : videoPlayer.getPlaybackState();
        if (playState != Player.STATE_IDLE && sendMessage) {
            handler.postDelayed(progressRunnable, 10);
        }
    }
}
