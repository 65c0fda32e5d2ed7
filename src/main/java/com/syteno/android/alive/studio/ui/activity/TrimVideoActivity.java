/*
 * Lets the user pick a time range of one video, previews that range in a loop, and trims it into a
 * new internal file that is returned as the activity result. Launch settings arrive through
 * startActivityWithExtra and survive recreation through the saved bundle; onCreate reads the
 * duration, configures the range seek bar, then starts the preview. Confirm either closes with
 * RESULT_CANCELED when the range equals the segment passed in, or starts a ComposerTrimCore whose
 * progress callbacks are moved onto the UI thread by small Runnable classes. Completion returns
 * the paths, index and range; cancel or error discards the attempt.
 */
package com.syteno.android.alive.studio.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syteno.android.alive.R;
import com.syteno.android.alive.studio.core.ComposerTranscodeCore;
import com.syteno.android.alive.studio.core.ComposerTrimCore;
import com.syteno.android.alive.studio.ui.widget.CenterRangeSeekBar;
import com.syteno.android.alive.studio.ui.widget.RatioFrameLayout;
import com.syteno.android.alive.ui.view.TextureVideoView;
import com.syteno.android.alive.util.FileUtils;
import com.syteno.android.alive.util.StudioUtils;
import com.syteno.android.alive.util.UIUtils;
import com.syteno.android.alive.util.Utils;

import java.io.IOException;

import org.m4m.IProgressListener;
import org.m4m.MediaFileInfo;
import org.m4m.Uri;
import org.m4m.android.AndroidMediaObjectFactory;

import timber.log.Timber;

public class TrimVideoActivity extends FullScreenActivity
    implements MediaPlayer.OnPreparedListener, CenterRangeSeekBar.OnSeekBarChangeListener,
    TextureVideoView.MediaControlListener, IProgressListener {
  /**
   * ReturnResultRunnable writes these result keys as literal strings, so renaming one here needs
   * the same change there.
   */
  public static final String RESULT_EXTRA_SOURCE_VIDEO_PATH = "result_extra_source_video_path";
  public static final String RESULT_EXTRA_SOURCE_INDEX = "result_extra_source_video_index";
  public static final String RESULT_EXTRA_TRIMMED_VIDEO_PATH = "result_extra_trimmed_video_path";
  public static final String RESULT_EXTRA_SEGMENT_START_TIME_US = "result_extra_segment_start_time_us";
  public static final String RESULT_EXTRA_SEGMENT_END_TIME_US = "result_extra_segment_end_time_us";
  private static final String EXTRA_SOURCE_VIDEO_PATH = "extra_source_video_path";
  private static final String EXTRA_SOURCE_VIDEO_INDEX = "extra_source_video_index";
  private static final String EXTRA_TRIM_SQUARE_CROP_VIDEO = "extra_trim_square_crop_video";
  private static final String EXTRA_MINIMUM_RANGE = "extra_minimum_range";
  private static final String EXTRA_MAXIMUM_RANGE = "extra_maximum_range";
  private static final String EXTRA_SEGMENT_START_TIME_US = "extra_segment_start_time_us";
  private static final String EXTRA_SEGMENT_END_TIME_US = "extra_segment_end_time_us";
  @BindView(R.id.tv_time_text)
  TextView tvTimeText;
  @BindView(R.id.ib_trim_confirm)
  ImageButton ibConfirm;
  @BindView(R.id.fl_content_root)
  RatioFrameLayout rflContentRoot;
  @BindView(R.id.tvv_video_view)
  TextureVideoView tvvVideoView;
  @BindView(R.id.ib_play)
  ImageButton ibPlay;
  @BindView(R.id.crsb_range_seek_bar)
  CenterRangeSeekBar crsbRangeSeekBar;
  /**
   * Short launcher: it sends no index or segment, so onCreate reads the index as -1 and both
   * segment times as 0, and playback starts from time 0.
   */
  public static void startActivityWithExtra(int requestCode, String sourceVideoPath, boolean trimSquareCrop, long minimumRange, long maximumRange, Activity activity) {
    Intent intent = new Intent(activity, TrimVideoActivity.class);
    // SINGLE_TOP keeps a second launch from stacking another trim screen on top of a running one.
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra(EXTRA_SOURCE_VIDEO_PATH, sourceVideoPath);
    intent.putExtra(EXTRA_TRIM_SQUARE_CROP_VIDEO, trimSquareCrop);
    intent.putExtra(EXTRA_MINIMUM_RANGE, minimumRange);
    intent.putExtra(EXTRA_MAXIMUM_RANGE, maximumRange);
    activity.startActivityForResult(intent, requestCode);
  }
  /**
   * Full launcher for re-trimming a known segment; the segment times preset the range and are also
   * what confirm compares against to decide whether a new trim is needed.
   */
  public static void startActivityWithExtra(int requestCode, String sourceVideoPath, boolean trimSquareCrop, int sourceVideoIndex, long minimumRange, long maximumRange, long segmentStartTimeUs, long segmentEndTimeUs, Activity activity) {
    Intent intent = new Intent(activity, TrimVideoActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra(EXTRA_SOURCE_VIDEO_PATH, sourceVideoPath);
    intent.putExtra(EXTRA_SOURCE_VIDEO_INDEX, sourceVideoIndex);
    intent.putExtra(EXTRA_TRIM_SQUARE_CROP_VIDEO, trimSquareCrop);
    intent.putExtra(EXTRA_MINIMUM_RANGE, minimumRange);
    intent.putExtra(EXTRA_MAXIMUM_RANGE, maximumRange);
    intent.putExtra(EXTRA_SEGMENT_START_TIME_US, segmentStartTimeUs);
    intent.putExtra(EXTRA_SEGMENT_END_TIME_US, segmentEndTimeUs);
    activity.startActivityForResult(intent, requestCode);
  }
  String sourceVideoPath;
  private boolean trimSquareCrop;
  private long segmentStartTimeUs;
  private long segmentEndTimeUs;
  /**
   * -1 marks that no source index was supplied; it is returned unchanged in the result.
   */
  int sourceVideoIndex = -1;
  private long minimumRange;
  private long maximumRange;
  String trimmedVideoPath;
  /**
   * Set from the seek bar on confirm and returned in the result once trimming finishes.
   */
  long rangeStartTimeUs;
  long rangeEndTimeUs;
  /**
   * System.nanoTime at the start of transcoding, used only to log how long the trim took.
   */
  private long transcodeStartTime;
  ComposerTranscodeCore transcodeCore;
  MaterialDialog progressDialog;
  @Override
  protected String getScreenName() {
    return "TrimVideoScreen";
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_trim_video);
    // First launch reads the intent; recreation reads the bundle written by onSaveInstanceState,
    // so the user's original settings are not lost on rotation. Square crop defaults to true in
    // both cases.
    if (savedInstanceState == null) {
      sourceVideoPath = getIntent().getStringExtra(EXTRA_SOURCE_VIDEO_PATH);
      sourceVideoIndex = getIntent().getIntExtra(EXTRA_SOURCE_VIDEO_INDEX, -1);
      trimSquareCrop = getIntent().getBooleanExtra(EXTRA_TRIM_SQUARE_CROP_VIDEO, true);
      minimumRange = getIntent().getLongExtra(EXTRA_MINIMUM_RANGE, 0);
      maximumRange = getIntent().getLongExtra(EXTRA_MAXIMUM_RANGE, 0);
      segmentStartTimeUs = getIntent().getLongExtra(EXTRA_SEGMENT_START_TIME_US, 0);
      segmentEndTimeUs = getIntent().getLongExtra(EXTRA_SEGMENT_END_TIME_US, 0);
    } else {
      sourceVideoPath = savedInstanceState.getString(EXTRA_SOURCE_VIDEO_PATH);
      sourceVideoIndex = savedInstanceState.getInt(EXTRA_SOURCE_VIDEO_INDEX, -1);
      trimSquareCrop = savedInstanceState.getBoolean(EXTRA_TRIM_SQUARE_CROP_VIDEO, true);
      minimumRange = savedInstanceState.getLong(EXTRA_MINIMUM_RANGE);
      maximumRange = savedInstanceState.getLong(EXTRA_MAXIMUM_RANGE);
      segmentStartTimeUs = savedInstanceState.getLong(EXTRA_SEGMENT_START_TIME_US, 0);
      segmentEndTimeUs = savedInstanceState.getLong(EXTRA_SEGMENT_END_TIME_US, 0);
    }
    // Video info must load first because it configures the seek bar, and it may call finish on an
    // unreadable file.
    loadVideoInfo(sourceVideoPath);
    setupVideoView(sourceVideoPath);
    updateSquareRatio();
  }
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(EXTRA_SOURCE_VIDEO_PATH, sourceVideoPath);
    outState.putInt(EXTRA_SOURCE_VIDEO_INDEX, sourceVideoIndex);
    outState.putBoolean(EXTRA_TRIM_SQUARE_CROP_VIDEO, trimSquareCrop);
    outState.putLong(EXTRA_MINIMUM_RANGE, minimumRange);
    outState.putLong(EXTRA_MAXIMUM_RANGE, maximumRange);
    outState.putLong(EXTRA_SEGMENT_START_TIME_US, segmentStartTimeUs);
    outState.putLong(EXTRA_SEGMENT_END_TIME_US, segmentEndTimeUs);
  }
  @Override
  protected void onPause() {
    // Stopping playback here releases the player when the screen leaves the foreground.
    if (tvvVideoView != null) {
      tvvVideoView.stopPlayback();
    }
    super.onPause();
  }
  @Override
  protected void onResume() {
    super.onResume();
  }
  @Override
  protected void onDestroy() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    if (crsbRangeSeekBar != null) {
      // Frees the thumbnail images the seek bar built in setupThumbnailBar.
      crsbRangeSeekBar.releaseThumbnails();
    }
    // A trim still running would call back into this destroyed screen.
    if (transcodeCore != null) {
      transcodeCore.stopTranscode();
    }
    super.onDestroy();
  }
  private void updateSquareRatio() {
    rflContentRoot.setSquare(trimSquareCrop);
  }
  private void loadVideoInfo(final String videoPath) {
    try {
      MediaFileInfo mediaFileInfo = new MediaFileInfo(new AndroidMediaObjectFactory(this));
      mediaFileInfo.setUri(new Uri(videoPath));
      long videoDuration = mediaFileInfo.getDurationInMicroSec();
      // With a segment of 2,000,000 to 5,000,000 µs the initial range is 3,000,000; with no
      // segment (both 0) it falls back to min(duration, maximumRange), e.g. min(10,000,000,
      // 15,000,000) = 10,000,000. If the maximum extra is absent it reads as 0, which caps the
      // range at 0.
      long defaultRange = segmentEndTimeUs - segmentStartTimeUs > 0 ? segmentEndTimeUs - segmentStartTimeUs : Math.min(videoDuration, maximumRange);
      crsbRangeSeekBar.setOnRangeSeekBarChangeListener(this);
      crsbRangeSeekBar.setupThumbnailBar(videoPath, videoDuration);
      // The upper bound is the shorter of the video and the allowed maximum; the last argument
      // positions the range at the incoming segment start.
      crsbRangeSeekBar.setRange(defaultRange, minimumRange, Math.min(videoDuration, maximumRange), segmentStartTimeUs);
      updateTimeText(defaultRange);
    } catch (IOException | NullPointerException e) {
      UIUtils.showUnsupportedFormatMessage(this);
      Timber.w(e.toString());
      finish();
    }
  }
  /**
   * Also called from the cancel callback to restart the preview, because showing the progress
   * dialog stops playback.
   */
  final void setupVideoView(final String videoPath) {
    tvvVideoView.setVideoPath(videoPath);
    tvvVideoView.setMediaControlListener(this);
    tvvVideoView.setOnPreparedListener(this);
  }
  private void ensureOutputPath() {
    // An existing path is kept for reuse; the cancel callback clears it, so the next trim gets a
    // fresh UUID-named file.
    if (TextUtils.isEmpty(trimmedVideoPath)) {
      trimmedVideoPath = FileUtils.getInternalVideoPath(this, Utils.generateUUID(true));
    }
  }
  private void updateTimeText(final long durationUs) {
    tvTimeText.setText(StudioUtils.durationToString(durationUs, false));
  }
  private void startTrim(String mediaPath, long startUs, final long endUs) {
    // The dialog is built before any work but shown only when onMediaStart fires; its cancel
    // action stops the core and discards the output.
    progressDialog = UIUtils.getPreparingDialog(this, new CancelTranscodeCallback(this), 1);
    MediaFileInfo mediaFileInfo;
    try {
      mediaFileInfo = StudioUtils.trySetupMediaInfo(new AndroidMediaObjectFactory(this), new Uri(mediaPath));
    } catch (IOException e) {
      // Re-enables confirm, which onConfirmButtonClick disabled, so the user can retry.
      UIUtils.showUnsupportedFormatMessage(this);
      ibConfirm.setClickable(true);
      return;
    }
    ensureOutputPath();
    // Passes this activity as the progress listener, so the onMedia* and onError callbacks below
    // report this trim.
    transcodeCore = new ComposerTrimCore(this, mediaFileInfo, trimmedVideoPath, startUs, endUs, trimSquareCrop, this);
    transcodeCore.startTranscode();
  }
  @OnClick(R.id.ib_play)
  void onPlayButtonClick() {
    if (tvvVideoView.isPlaying()) {
      tvvVideoView.pause();
    } else {
      tvvVideoView.start();
    }
  }
  @OnClick(R.id.ib_trim_confirm)
  void onConfirmButtonClick() {
    // Make confirm button clickable false to prevent event pile up
    ibConfirm.setClickable(false);
    if (tvvVideoView != null) {
      tvvVideoView.stopPlayback();
    }
    // Pass start and end time to upper Activity
    rangeStartTimeUs = crsbRangeSeekBar.getRangeStartTimeUs();
    rangeEndTimeUs = crsbRangeSeekBar.getRangeEndTimeUs();
    // If range not change, no need to trim again
    if (segmentStartTimeUs == rangeStartTimeUs && segmentEndTimeUs == rangeEndTimeUs) {
      onCloseButtonClick();
    } else {
      startTrim(sourceVideoPath, rangeStartTimeUs, rangeEndTimeUs);
    }
  }
  @OnClick(R.id.ib_close)
  void onCloseButtonClick() {
    if (tvvVideoView != null) {
      tvvVideoView.stopPlayback();
    }
    setResult(RESULT_CANCELED);
    finish();
  }
  @Override
  public void onBackPressed() {
    onCloseButtonClick();
  }
  @Override
  public void onSeeking(boolean changed, long startTime, long stopTime) {
    tvvVideoView.pause();
    // Seek bar times are microseconds while seekTo takes milliseconds: 2,500,000 µs becomes 2500
    // ms.
    tvvVideoView.seekTo((int) (startTime / 1000));
    // The label shows stopTime formatted as a duration.
    updateTimeText(stopTime);
  }
  @Override
  public void onSeekEnd() {
  }
  @Override
  public void onPrepared(MediaPlayer player) {
    // Starts the preview at the incoming segment start rather than at the seek bar's current
    // range.
    tvvVideoView.seekTo((int) (segmentStartTimeUs / 1000));
    tvvVideoView.start();
  }
  @Override
  public void onVideoStart() {
    ibPlay.setImageResource(R.drawable.ic_pause_white_48dp);
  }
  @Override
  public void onVideoProgress(long position) {
    if (crsbRangeSeekBar != null) {
      crsbRangeSeekBar.updateProgress(position);
      // Once playback reaches the range end it jumps back to the range start and keeps playing, so
      // the preview loops inside the chosen range.
      if (position >= crsbRangeSeekBar.getRangeEndTimeUs()) {
        tvvVideoView.seekTo((int) (crsbRangeSeekBar.getRangeStartTimeUs() / 1000));
        tvvVideoView.start();
      }
    }
  }
  @Override
  public void onVideoPause() {
    ibPlay.setImageResource(R.drawable.ic_play_white_48dp);
  }
  @Override
  public void onVideoStop() {
    ibPlay.setImageResource(R.drawable.ic_play_white_48dp);
  }
  @Override
  public void onVideoComplete() {
    ibPlay.setImageResource(R.drawable.ic_play_white_48dp);
  }
  @Override
  public void onMediaStart() {
    // The callbacks from here to onError post their UI work through runOnUiThread, so they may be
    // invoked from a non-UI thread.
    transcodeStartTime = System.nanoTime();
    runOnUiThread(new ShowProgressDialogRunnable(this));
  }
  @Override
  public void onMediaProgress(final float progress) {
    runOnUiThread(new UpdateProgressRunnable(this, progress));
  }
  @Override
  public void onMediaDone() {
    // Dividing the nanosecond difference by 1,000,000 gives milliseconds: 2,500,000,000 ns logs as
    // 2500.
    Timber.d("onMediaDone / process duration %s", (float) (System.nanoTime() - transcodeStartTime) / 1000000.0f);
    runOnUiThread(new ReturnResultRunnable(this));
  }
  @Override
  public void onMediaPause() {
    Timber.d("onMediaPause");
  }
  @Override
  public void onMediaStop() {
    Timber.d("onMediaStop");
  }
  @Override
  public void onError(Exception e) {
    Timber.e(e, e.toString());
    runOnUiThread(new ShowErrorAndCloseRunnable(this));
  }
  /**
   * Any button press on the preparing dialog runs this; it does nothing if no trim was ever
   * started.
   */
  private static final class CancelTranscodeCallback implements MaterialDialog.SingleButtonCallback {
    final  TrimVideoActivity activity;

    CancelTranscodeCallback(TrimVideoActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
      // Stop transcoding and discard the partial output when the dialog is cancelled
      if (activity.transcodeCore != null) {
        activity.transcodeCore.stopTranscode();
        // Deletes the partial file and nulls the path, so a later onMediaDone from the stopped
        // core sets no result and the next trim gets a new path.
        FileUtils.deleteFile(activity.trimmedVideoPath);
        activity.trimmedVideoPath = null;
        activity.ibConfirm.setClickable(true);
        activity.setupVideoView(activity.sourceVideoPath);
      }
    }
  }
  private static final class ShowProgressDialogRunnable implements Runnable {
    final  TrimVideoActivity activity;

    ShowProgressDialogRunnable(TrimVideoActivity activity) {
      this.activity = activity;
    }

    @Override
    public void run() {
      // Stops the preview so it does not keep playing while the dialog is shown.
      activity.tvvVideoView.stopPlayback();
      activity.progressDialog.show();
    }
  }
  private static final class UpdateProgressRunnable implements Runnable {
    final  TrimVideoActivity activity;
    final  float progress;

    UpdateProgressRunnable(TrimVideoActivity activity, float progress) {
      this.activity = activity;
      this.progress = progress;
    }

    @Override
    public void run() {
      // Scales the fraction to a whole percent: 0.42 becomes 42, with the fractional part
      // truncated by the cast.
      activity.progressDialog.setProgress((int)(progress * 100.0F));
    }
  }
  private static final class ReturnResultRunnable implements Runnable {
    final  TrimVideoActivity activity;

    ReturnResultRunnable(TrimVideoActivity activity) {
      this.activity = activity;
    }

    @Override
    public void run() {
      // An empty path means the trim was cancelled, so no result is set and the screen stays open.
      if (!TextUtils.isEmpty(activity.trimmedVideoPath)) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result_extra_trimmed_video_path", activity.trimmedVideoPath);
        returnIntent.putExtra("result_extra_source_video_path", activity.sourceVideoPath);
        returnIntent.putExtra("result_extra_source_video_index", activity.sourceVideoIndex);
        returnIntent.putExtra("result_extra_segment_start_time_us", activity.rangeStartTimeUs);
        returnIntent.putExtra("result_extra_segment_end_time_us", activity.rangeEndTimeUs);
        // -1 is Activity.RESULT_OK; the range returned is the one read from the seek bar on
        // confirm.
        activity.setResult(-1, returnIntent);
        activity.finish();
      }
    }
  }
  private static final class ShowErrorAndCloseRunnable implements Runnable {
    final  TrimVideoActivity activity;

    ShowErrorAndCloseRunnable(TrimVideoActivity activity) {
      this.activity = activity;
    }

    @Override
    public void run() {
      UIUtils.showProcessingErrorMessage(activity);
      // Closing through onCloseButtonClick stops playback and reports RESULT_CANCELED, so the
      // caller sees a failed trim as a cancel.
      activity.onCloseButtonClick();
    }
  }
}
