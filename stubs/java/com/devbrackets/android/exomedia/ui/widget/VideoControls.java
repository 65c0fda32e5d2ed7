// Stand-in for ExoMedia's VideoControls (3.x/4.x API): the base of the playback controls shown over
// a VideoView. It has no layout of its own: it builds a plain bar (play/pause, times, loading spinner)
// and inflates the subclass layout next to it.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.devbrackets.android.exomedia.listener.VideoControlsButtonListener;
import com.devbrackets.android.exomedia.listener.VideoControlsSeekListener;

public abstract class VideoControls extends RelativeLayout {

    protected static final long DEFAULT_CONTROL_HIDE_DELAY = 2000;

    protected TextView currentTimeTextView;
    protected TextView endTimeTextView;
    protected ImageButton playPauseButton;
    protected ProgressBar loadingProgressBar;
    protected ViewGroup controlsContainer;

    protected Handler visibilityHandler = new Handler(Looper.getMainLooper());

    @Nullable
    protected VideoView videoView;
    @Nullable
    protected VideoControlsSeekListener seekListener;
    @Nullable
    protected VideoControlsButtonListener buttonListener;
    protected InternalListener internalListener = new InternalListener();

    protected long hideDelay = DEFAULT_CONTROL_HIDE_DELAY;
    protected boolean isVisible = true;
    protected boolean isLoading = false;
    protected boolean canViewHide = true;

    public VideoControls(Context context) {
        super(context);
        setup(context);
    }

    public VideoControls(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public VideoControls(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    @LayoutRes
    protected abstract int getLayoutResource();

    protected abstract void animateVisibility(boolean toVisible);

    protected abstract void updateTextContainerVisibility();

    public abstract void setPosition(long position);

    public abstract void setDuration(long duration);

    public abstract void updateProgress(long position, long duration, int bufferPercent);

    public abstract void showLoading(boolean initialLoad);

    public abstract void finishLoading();

    public void setSeekListener(@Nullable VideoControlsSeekListener listener) {
        seekListener = listener;
    }

    public void setButtonListener(@Nullable VideoControlsButtonListener listener) {
        buttonListener = listener;
    }

    /** Shows the play or the pause state; while playing the controls hide after {@link #hideDelay}. */
    public void updatePlaybackState(boolean isPlaying) {
        // Only the button's selected state changes and no progress polling starts; ExoMedia's
        // version swaps the play and pause drawables and polls the video's position while it
        // plays.
        playPauseButton.setSelected(isPlaying);
        if (isPlaying) {
            hideDelayed(hideDelay);
        } else {
            show();
        }
    }

    public void show() {
        visibilityHandler.removeCallbacksAndMessages(null);
        clearAnimation();
        animateVisibility(true);
    }

    public void hideDelayed(long delay) {
        hideDelay = delay;
        if (delay < 0 || !canViewHide || isLoading) {
            return;
        }
        visibilityHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateVisibility(false);
            }
        }, delay);
    }

    /** Called after the controls were shown or hidden; nothing listens for it in the stand-in. */
    protected void onVisibilityChanged() {
    }

    void setVideoView(@Nullable VideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * Makes new widgets in a new bar at the bottom; ExoMedia's version finds these widgets by id
     * in the inflated subclass layout, so here widgets of that layout with the same ids get no
     * wiring.
     */
    protected void retrieveViews() {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        playPauseButton = new ImageButton(getContext());
        currentTimeTextView = new TextView(getContext());
        endTimeTextView = new TextView(getContext());
        loadingProgressBar = new ProgressBar(getContext());
        loadingProgressBar.setVisibility(View.GONE);
        bar.addView(playPauseButton);
        bar.addView(currentTimeTextView);
        bar.addView(endTimeTextView);
        bar.addView(loadingProgressBar);
        controlsContainer = bar;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(bar, params);
    }

    /**
     * Only the play/pause button gets a click handler here; ExoMedia's version also wires the
     * previous and next buttons to the button listener.
     */
    protected void registerListeners() {
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener == null || !buttonListener.onPlayPauseClicked()) {
                    internalListener.onPlayPauseClicked();
                }
            }
        });
    }

    private void setup(Context context) {
        if (getLayoutResource() != 0) {
            LayoutInflater.from(context).inflate(getLayoutResource(), this, true);
        }
        retrieveViews();
        registerListeners();
        updatePlaybackState(false);
    }

    /** Default handling of the buttons and seeks when the app's listeners leave them. */
    protected class InternalListener implements VideoControlsSeekListener, VideoControlsButtonListener {

        private boolean pausedForSeek = false;

        @Override
        public boolean onPlayPauseClicked() {
            if (videoView == null) {
                return false;
            }
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
            return true;
        }

        @Override
        public boolean onPreviousClicked() {
            return false;
        }

        @Override
        public boolean onNextClicked() {
            return false;
        }

        @Override
        public boolean onRewindClicked() {
            return false;
        }

        @Override
        public boolean onFastForwardClicked() {
            return false;
        }

        @Override
        public boolean onSeekStarted() {
            if (videoView == null) {
                return false;
            }
            if (videoView.isPlaying()) {
                pausedForSeek = true;
                videoView.pause();
            }
            show();
            return true;
        }

        @Override
        public boolean onSeekEnded(long seekTime) {
            if (videoView == null) {
                return false;
            }
            videoView.seekTo(seekTime);
            if (pausedForSeek) {
                pausedForSeek = false;
                videoView.start();
                hideDelayed(hideDelay);
            }
            return true;
        }
    }
}
