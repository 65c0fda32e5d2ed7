/*
 * Hosts the screen where the user trims one source clip of an upload entry to a time range and
 * confirms or cancels it. onCreate restores the entry uuid, clip index, square flag and maximum
 * range, then loads the VideoEntry. onResume sizes the range seek bar from the clip's duration and
 * prepares the player. Player callbacks drive the GL surface, play button and looping inside the
 * range, and seek bar callbacks move playback. Confirming runs CheckTrimRangeTask, which snaps the
 * start to a sync frame off the UI thread, saves the entry and finishes with RESULT_OK, or cancels
 * if the range is invalid.
 */
package com.syteno.android.alive.studio.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syteno.android.alive.R;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.studio.model.VideoEntry;
import com.syteno.android.alive.studio.ui.view.renderer.GLVideoSurfaceView;
import com.syteno.android.alive.studio.ui.widget.AliveExoPlayer;
import com.syteno.android.alive.studio.ui.widget.AspectRatioFrameLayout;
import com.syteno.android.alive.studio.ui.widget.CenterRangeSeekBar;
import com.syteno.android.alive.util.StudioUtils;
import com.syteno.android.alive.util.UIUtils;
import com.syteno.android.alive.util.Utils;

import java.lang.ref.WeakReference;
import java.util.List;

import org.m4m.MediaFileInfo;

import timber.log.Timber;

public class EditVideoActivity extends FullScreenActivity implements
    GLVideoSurfaceView.OnSurfaceViewReadyCallback, AliveExoPlayer.VideoPlayerListener,
    AliveExoPlayer.BitmapPlayerListener, CenterRangeSeekBar.OnSeekBarChangeListener {

  private AliveExoPlayer player;
  @BindView(R.id.edit_video_entry_content_root)
  AspectRatioFrameLayout arflContentRoot;
  @BindView(R.id.edit_video_entry_video_clip_time_text)
  TextView tvTimeText;
  @BindView(R.id.edit_video_entry_gl_video_surface_view)
  GLVideoSurfaceView glVideo;
  @BindView(R.id.edit_video_entry_center_range_seek_bar)
  CenterRangeSeekBar crsbRangeSeekBar;
  @BindView(R.id.edit_video_entry_play_button)
  ImageButton ibPlay;
  @BindView(R.id.edit_video_entry_confirm_button)
  ImageButton ibConfirm;
  @BindView(R.id.progress)
  View vProgress;
  /**
   * Filled by loadVideoEntry and used by applyTrimRange, initPlayer and CheckTrimRangeTask, so
   * every later step needs the list lookup to have found an entry.
   */
  private VideoEntry videoEntry;
  private String entryUuid;
  private int sourceVideoIndex;
  private boolean trimSquareVideo;
  /**
   * Segment bounds last saved on the entry, in microseconds; they seed the seek bar once in
   * applyTrimRange, while the live range is then read back from the seek bar.
   */
  private long startTimeUs;
  private long endTimeUs;
  /**
   * Upper limit on the selectable range; a zero here, the onCreate default, makes the Math.min
   * caps in applyTrimRange zero as well.
   */
  private long maximumRange;

  /**
   * The extra keys written here must match those read in onCreate and written in
   * onSaveInstanceState, or the values fall back to their defaults there.
   */
  public static void startActivityWithExtra(final int requestCode, final String entryUuid,
      final int sourceVideoIndex, final long maximumRange, final boolean trimSquareVideo,
      final Activity activity) {
    final Intent intent = new Intent(activity, EditVideoActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra("extra_upload_entry_uuid", entryUuid);
    intent.putExtra("extra_source_video_index", sourceVideoIndex);
    intent.putExtra("extra_trim_square_size_video", trimSquareVideo);
    intent.putExtra("extra_maximum_range", maximumRange);
    activity.startActivityForResult(intent, requestCode);
  }

  @Override
  public void onBackPressed() {
    // Back behaves exactly like the close button, so the result is always RESULT_CANCELED.
    onCloseButtonClick();
  }

  @Override
  public void onBitmapChanged(final String bitmapPath, final int sourceVideoIndex,
      final double timeSec) {
    glVideo.setBitmap(bitmapPath, sourceVideoIndex, timeSec);
  }

  @Override
  public void onBitmapProgress(final double bitmapTimeSec) {
    glVideo.updateBitmapTimeSec(bitmapTimeSec);
  }

  @OnClick(R.id.edit_video_entry_close_button)
  public void onCloseButtonClick() {
    setResult(Activity.RESULT_CANCELED);
    finish();
    // Passing 0 for both animations finishes the screen without a transition.
    overridePendingTransition(0, 0);
  }

  @OnClick(R.id.edit_video_entry_confirm_button)
  public void onConfirmButtonClick() {
    // Clicks stay blocked because both outcomes of CheckTrimRangeTask finish the activity, which
    // stops a second tap from starting a second check.
    ibConfirm.setClickable(false);
    checkTrimRange();
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_video);

    // A fresh launch reads the Intent extras and a recreated activity reads its own saved Bundle,
    // using the same keys and defaults.
    if (savedInstanceState == null) {
      entryUuid = getIntent().getStringExtra("extra_upload_entry_uuid");
      sourceVideoIndex = getIntent()
          .getIntExtra("extra_source_video_index", 0);
      trimSquareVideo = getIntent()
          .getBooleanExtra("extra_trim_square_size_video", true);
      maximumRange = getIntent().getLongExtra("extra_maximum_range", 0);
    } else {
      entryUuid = savedInstanceState.getString("extra_upload_entry_uuid");
      sourceVideoIndex = savedInstanceState.getInt("extra_source_video_index", 0);
      trimSquareVideo = savedInstanceState.getBoolean("extra_trim_square_size_video",
          true);
      maximumRange = savedInstanceState.getLong("extra_maximum_range");
    }

    // The surface callback and aspect ratio are set before the entry is loaded, and onResume then
    // relies on videoEntry being set here.
    setupVideoView();
    loadVideoEntry();
  }

  @Override
  protected void onPause() {
    // Pauses the GL surface and releases the player and thumbnails, which onResume rebuilds
    // through applyTrimRange and initPlayer.
    if (glVideo != null) {
      glVideo.onPause();
    }

    if (player != null) {
      player.releaseExoPlayer();
    }

    if (crsbRangeSeekBar != null) {
      crsbRangeSeekBar.releaseThumbnails();
    }

    super.onPause();
  }

  @OnClick(R.id.edit_video_entry_play_button)
  public void onPlayButtonClick() {
    // Toggles from the player's current state, and onVideoStateChanged later swaps the button icon
    // to match.
    player.playPauseExoPlayer(!player.isPlaying());
  }

  @Override
  protected void onResume() {
    if (glVideo != null) {
      // The GL surface resumes before super.onResume, which also reports the screen view from
      // FullScreenActivity.
      glVideo.onResume();
    }
    super.onResume();
    // The range is applied before initPlayer so that its posted seek reads the start that was just
    // set on the seek bar.
    applyTrimRange();
    initPlayer();
  }

  @Override
  protected void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("extra_upload_entry_uuid", entryUuid);
    outState.putInt("extra_source_video_index", sourceVideoIndex);
    outState.putBoolean("extra_trim_square_size_video", trimSquareVideo);
    outState.putLong("extra_maximum_range", maximumRange);
  }

  @Override
  public void onSeekEnd() {
    // Log event [VIDEO_EDIT]
    AliveAgent.logEvent("video_edit", new EventBuilder()
        .setPageID("109")
        .setActionID("54")
        .setObjectID(entryUuid)
        .build());
  }

  @Override
  public void onSeeking(final boolean start, final long startTimeUs, final long endTimeUs) {
    // The parameters shadow the startTimeUs and endTimeUs fields, which stay unchanged; only the
    // label and the player are updated.
    updateTimeText(endTimeUs);

    // Playback is repositioned only when start is false: it pauses, jumps to the range start and
    // sets the bitmap duration to the given end value.
    if (player != null && !start) {
      player.playPauseExoPlayer(false);
      player.seekTo(startTimeUs);
      player.updateBitmapDurationUs(endTimeUs);
    }
  }

  @Override
  public void onSurfaceViewReady() {
    if (player != null) {
      // Attaches the player output to the GL surface once that surface exists; if the player is
      // not built yet, nothing is attached here.
      player.setDisplay(glVideo.getSurface());
    }
  }

  @Override
  public void onVideoProgress(final long progressTimeUs) {
    if (crsbRangeSeekBar == null) {
      return;
    }

    crsbRangeSeekBar.updateProgress(progressTimeUs);

    // An end of 0 means no range is set, so progress is shown but playback is not looped.
    if (crsbRangeSeekBar.getRangeEndTimeUs() == 0) {
      return;
    }

    // Loops playback inside the range: once progress reaches the range end it jumps back to the
    // range start.
    if (progressTimeUs >= crsbRangeSeekBar.getRangeEndTimeUs()) {
      player.seekTo(crsbRangeSeekBar.getRangeStartTimeUs());
    }
  }

  @Override
  public void onVideoSizeChanged(final int width, final int height,
      final int unappliedRotationDegrees) {
    glVideo.setVideoSize(width, height, unappliedRotationDegrees);
  }

  @Override
  public void onVideoStateChanged(final boolean playWhenReady, final int playbackState) {
    // The icon shows pause while playback is requested and play otherwise.
    ibPlay.setImageResource(playWhenReady
        ? R.drawable.ic_studio_player_pause_small
        : R.drawable.ic_studio_player_play_small);
  }

  /**
   * Statics plus a WeakReference keep the task from holding the activity alive; every phase
   * returns early if the activity is gone.
   */
  private static class CheckTrimRangeTask extends AsyncTask<Void, Void, Boolean> {

    private WeakReference<EditVideoActivity> activityRef;
    private long startTimeUs;
    private long endTimeUs;

    public CheckTrimRangeTask(final EditVideoActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override
    protected Boolean doInBackground(final Void... params) {
      final EditVideoActivity activity = activityRef.get();
      // Negative bounds count as invalid, and so does an activity that is gone, which then stops
      // onPostExecute too.
      if (activity == null || startTimeUs < 0 || endTimeUs < 0) {
        return false;
      }

      // A start of 0 needs no snapping, so the file is not opened; it is valid as long as the end
      // lies after it.
      if (startTimeUs == 0 && startTimeUs < endTimeUs) {
        return true;
      }

      final android.media.MediaExtractor extractor = new android.media.MediaExtractor();

      try {
        extractor.setDataSource(activity.videoEntry.sourcePath);

        final int trackCount = extractor.getTrackCount();

        for (int index = 0; index < trackCount; index++) {
          final MediaFormat format = extractor.getTrackFormat(index);
          final String mime = format.getString(MediaFormat.KEY_MIME);

          // Only the first H.264 track is selected, so the sync frame lookup uses that track.
          if ("video/avc".equals(mime)) {
            extractor.selectTrack(index);
            break;
          }
        }

        // SEEK_TO_CLOSEST_SYNC moves to the nearest key frame, so a requested start of 3,200,000
        // µs can become 3,000,000 µs if that is where the key frame lies.
        extractor.seekTo(startTimeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);

        final long sampleTime = extractor.getSampleTime();
        // A sample time of -1 means no sample was reached, and the requested start is then kept.
        startTimeUs = sampleTime != -1 ? sampleTime : startTimeUs;

        // Snapping can push the start forward, so the range is checked again against the end.
        return startTimeUs < endTimeUs;
      } catch (final Exception exception) {
        // Any failure to read the file is logged and falls through to return false, which cancels
        // the screen.
        Timber.e(exception, exception.toString());
      } finally {
        extractor.release();
      }

      return false;
    }

    @Override
    protected void onPostExecute(final Boolean isValid) {
      final EditVideoActivity activity = activityRef.get();
      if (activity == null) {
        return;
      }

      // An invalid range cancels the screen instead of saving.
      if (!isValid) {
        activity.onCloseButtonClick();
        return;
      }

      Timber.d("after / startTimeUs %s, endTimeUs %s", startTimeUs, endTimeUs);
      // The snapped start and the unchanged end are written to the entry and saved before
      // RESULT_OK is set.
      activity.videoEntry.update(startTimeUs, endTimeUs);
      activity.videoEntry.save();

      activity.setResult(RESULT_OK);
      activity.finish();
      activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onPreExecute() {
      final EditVideoActivity activity = activityRef.get();
      if (activity == null) {
        return;
      }

      activity.vProgress.setVisibility(View.VISIBLE);
      // The range is read here, on the UI thread, so doInBackground works on these copies and not
      // on the seek bar.
      startTimeUs = activity.crsbRangeSeekBar.getRangeStartTimeUs();
      endTimeUs = activity.crsbRangeSeekBar.getRangeEndTimeUs();
      Timber.d("before / startTimeUs %s, endTimeUs %s", startTimeUs, endTimeUs);
    }
  }

  private void initPlayer() {
    if (player == null) {
      // The player is created once and then reused after onPause releases it; listeners and entry
      // are set again on every resume.
      player = new AliveExoPlayer(this);
    }

    player.setVideoEntry(videoEntry);
    player.setVideoPlayerListener(this);
    player.setBitmapPlayerListener(this);

    // Posting puts the seek after the current frame of UI work, by which point applyTrimRange has
    // set the seek bar range.
    glVideo.post(new Runnable() {
      @Override
      public void run() {
        player.seekTo(crsbRangeSeekBar.getRangeStartTimeUs());
      }
    });
  }

  private void updateTimeText(final long timeUs) {
    tvTimeText.setText(StudioUtils.durationToString(timeUs, false));
  }

  private void loadVideoEntry() {
    final List<VideoEntry> videoEntryList = VideoEntry.getVideoEntryList(entryUuid);

    // With no entries for the uuid, the user is told and the screen closes as cancelled.
    if (Utils.isEmpty(videoEntryList)) {
      UIUtils.showCanNotFindVideo(this);
      setResult(Activity.RESULT_CANCELED);
      finish();
      return;
    }

    // sourceVideoIndex selects the clip inside the entry list, with 0 used when none was passed.
    videoEntry = videoEntryList.get(sourceVideoIndex);
    startTimeUs = videoEntry.segStartTimeUs;
    endTimeUs = videoEntry.segEndTimeUs;
  }

  private void setupVideoView() {
    // A square frame when trimSquareVideo is set, otherwise a wider fixed ratio.
    arflContentRoot.setAspectRatio(trimSquareVideo ? 1.0F : 1.7777778F);
    glVideo.setOnSurfaceViewReadyCallBack(this);
  }

  private void applyTrimRange() {
    final long durationTimeUs;

    // An image source has no media duration, so it gets a fixed 5,000,000 µs and its start thumb
    // is locked.
    if (videoEntry.sourceTypeImage) {
      durationTimeUs = 5000000L;
      crsbRangeSeekBar.setLockSegStartThumb();
    } else {
      final MediaFileInfo mediaFileInfo = StudioUtils.trySetupMediaInfo(this,
          videoEntry.sourcePath);
      if (mediaFileInfo == null) {
        // Missing media info shows an error and closes as cancelled, skipping the seek bar setup.
        handleProcessingError();
        return;
      }
      durationTimeUs = mediaFileInfo.getDurationInMicroSec();
    }

    // With no saved segment the range defaults to the capped duration: a 12,000,000 µs clip with a
    // 10,000,000 µs maximum gives 10,000,000; otherwise the saved length is kept.
    final long rangeDurationTimeUs = endTimeUs - startTimeUs <= 0 ? Math
        .min(durationTimeUs, maximumRange) : endTimeUs - startTimeUs;

    crsbRangeSeekBar.setOnRangeSeekBarChangeListener(this);
    crsbRangeSeekBar.setupThumbnailBar(videoEntry.sourcePath, durationTimeUs);
    // setRange receives the chosen range length, the fixed 2,000,000 µs value, the duration capped
    // by maximumRange, and the saved start.
    crsbRangeSeekBar.setRange(rangeDurationTimeUs, 2000000L,
        Math.min(durationTimeUs, maximumRange), startTimeUs);

    updateTimeText(rangeDurationTimeUs);
  }

  private void handleProcessingError() {
    UIUtils.showProcessingErrorMessage(this);
    onCloseButtonClick();
  }

  private void checkTrimRange() {
    // The thread pool executor runs this check in parallel with other AsyncTasks instead of
    // queueing it behind them.
    new CheckTrimRangeTask(this)
        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  @Override
  protected String getScreenName() {
    return "EditVideoScreen";
  }
}
