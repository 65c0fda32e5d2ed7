/*
 * ExoMedia video controls with a material layout and a seek bar. It overrides visibility
 * animation, loading display and progress updates. While the user drags the seek bar, the
 * userInteracting flag stops progress updates and delayed hiding. On release, the chosen position
 * goes to the app's seek listener first; the internal listener is used only when no app listener
 * is set or the app listener does not handle it.
 */
package com.syteno.android.alive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.IntRange;

import com.syteno.android.alive.R;
import com.devbrackets.android.exomedia.ui.animation.BottomViewHideShowAnimation;
import com.devbrackets.android.exomedia.ui.widget.VideoControls;
import com.devbrackets.android.exomedia.util.TimeFormatUtil;

public class VideoControllersMaterial extends VideoControls {

  /**
   * Set in retrieveViews. registerListeners and the duration, position and progress setters all
   * use it, so views must be retrieved first.
   */
  protected SeekBar seekBar;
  /**
   * True from drag start to drag end; while set, updateProgress and hideDelayed do nothing.
   */
  protected boolean userInteracting = false;

  public VideoControllersMaterial(Context context) {
    super(context);
  }

  public VideoControllersMaterial(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public VideoControllersMaterial(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void animateVisibility(boolean toVisible) {
    // A request for the current state returns at once, so the slide animation is not restarted.
    if (isVisible == toVisible) {
      return;
    }

    // While loading, the flag changes without the 300 ms slide, since the container may be hidden.
    if (!isLoading) {
      controlsContainer.startAnimation(new BottomViewHideShowAnimation(controlsContainer, toVisible, 300));
    }

    isVisible = toVisible;
    onVisibilityChanged();
  }

  @Override
  public void finishLoading() {
    if (!isLoading) {
      return;
    }

    isLoading = false;
    loadingProgressBar.setVisibility(View.GONE);

    // Shows the container again in case an initial load hid it, and re-enables play/pause that a
    // later load disabled.
    controlsContainer.setVisibility(View.VISIBLE);
    playPauseButton.setEnabled(true);
    // Reports not playing when there is no video view.
    updatePlaybackState(videoView != null && videoView.isPlaying());
  }

  @Override
  public void hideDelayed(long delay) {
    // The delay is recorded even when no hide is scheduled. A negative delay, a view that may not
    // hide, loading, or an active drag each skip scheduling.
    hideDelay = delay;
    if (delay < 0 || !canViewHide || isLoading || userInteracting) {
      return;
    }

    visibilityHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        animateVisibility(false);
      }
    }, delay);
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.exomedia_controls_material;
  }

  @Override
  protected void registerListeners() {
    super.registerListeners();
    seekBar.setOnSeekBarChangeListener(new SeekBarChanged());
  }

  @Override
  protected void retrieveViews() {
    super.retrieveViews();
    seekBar = (SeekBar) findViewById(R.id.video_seek);
  }

  @Override
  public void setDuration(@IntRange(from = 0) long duration) {
    // Only updates when the maximum changes. The millisecond duration is cast to int, so a 95,000
    // ms video gives a maximum of 95000.
    if (duration != seekBar.getMax()) {
      endTimeTextView.setText(TimeFormatUtil.formatMs(duration));
      seekBar.setMax((int) duration);
    }
  }

  @Override
  public void setPosition(@IntRange(from = 0) long position) {
    currentTimeTextView.setText(TimeFormatUtil.formatMs(position));
    // Unlike updateProgress, this sets the position even during a drag.
    seekBar.setProgress((int) position);
  }

  @Override
  public void showLoading(boolean initialLoad) {
    // Ignored if already loading. An initial load hides the whole container, while a later load
    // only disables play/pause.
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

    // Makes the controls visible so the loading indicator is seen.
    show();
  }

  @Override
  public void updateProgress(@IntRange(from = 0) long position, @IntRange(from = 0) long duration, @IntRange(from = 0, to = 100) int bufferPercent) {
    if (userInteracting) {
      return;
    }

    // Buffered part as a share of the maximum. With a maximum of 200000 and bufferPercent 25,
    // secondary progress is 50000.
    seekBar.setSecondaryProgress((int) ((float) seekBar.getMax() * ((float) bufferPercent / 100)));
    seekBar.setProgress((int) position);
    currentTimeTextView.setText(TimeFormatUtil.formatMs(position));
  }

  @Override
  protected void updateTextContainerVisibility() {
  }

  protected class SeekBarChanged implements SeekBar.OnSeekBarChangeListener {
    /**
     * Last position chosen by dragging; it is what onStopTrackingTouch reports.
     */
    private long progress;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // Programmatic progress changes are ignored, so only user drags update the stored position
      // and the time text.
      if (!fromUser) {
        return;
      }

      this.progress = progress;

      if (currentTimeTextView != null) {
        currentTimeTextView.setText(TimeFormatUtil.formatMs(this.progress));
      }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
      userInteracting = true;

      // The app's seek listener gets the first chance; when it is absent or returns false, the
      // internal listener handles the event.
      if (seekListener == null || !seekListener.onSeekStarted()) {
        internalListener.onSeekStarted();
      }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
      // Clears the flag before reporting, so progress updates and hiding resume with the seek.
      userInteracting = false;
      if (seekListener == null || !seekListener.onSeekEnded(progress)) {
        internalListener.onSeekEnded(progress);
      }
    }
  }
}
