// Stand-in for ExoMedia's VideoControlsMobile (3.x/4.x API): the default controls, shown and hidden
// without animation.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.devbrackets.android.exomedia.util.TimeFormatUtil;

public class VideoControlsMobile extends VideoControls {

    public VideoControlsMobile(Context context) {
        super(context);
    }

    public VideoControlsMobile(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns 0 in this stub, where ExoMedia inflates its mobile controls layout.
     */
    @Override
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    protected void animateVisibility(boolean toVisible) {
        if (isVisible == toVisible) {
            return;
        }
        if (!isLoading) {
            controlsContainer.setVisibility(toVisible ? View.VISIBLE : View.GONE);
        }
        isVisible = toVisible;
        onVisibilityChanged();
    }

    /**
     * Empty in this stub; ExoMedia hides the title area when it has no text.
     */
    @Override
    protected void updateTextContainerVisibility() {
    }

    @Override
    public void setPosition(long position) {
        currentTimeTextView.setText(TimeFormatUtil.formatMs(position));
    }

    @Override
    public void setDuration(long duration) {
        endTimeTextView.setText(TimeFormatUtil.formatMs(duration));
    }

    /**
     * Only the time text changes here; ExoMedia also moves the seek bar and its buffered part.
     */
    @Override
    public void updateProgress(long position, long duration, int bufferPercent) {
        currentTimeTextView.setText(TimeFormatUtil.formatMs(position));
    }

    @Override
    public void showLoading(boolean initialLoad) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        loadingProgressBar.setVisibility(View.VISIBLE);
        if (initialLoad) {
            controlsContainer.setVisibility(View.GONE);
        } else {
            playPauseButton.setEnabled(false);
        }
        show();
    }

    @Override
    public void finishLoading() {
        if (!isLoading) {
            return;
        }
        isLoading = false;
        loadingProgressBar.setVisibility(View.GONE);
        controlsContainer.setVisibility(View.VISIBLE);
        playPauseButton.setEnabled(true);
        updatePlaybackState(videoView != null && videoView.isPlaying());
    }
}
