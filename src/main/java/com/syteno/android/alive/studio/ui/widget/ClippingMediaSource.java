/*
 * Wraps a single-period MediaSource so that the player sees only the span from startUs to endUs.
 * prepareSource registers this object as the wrapped source's listener, so every timeline the
 * source reports arrives at onSourceInfoRefreshed first. There it is replaced by a
 * TrimmedTimeline, forwarded to the caller's listener, and used to re-clip every live period.
 * createPeriod wraps each inner period in a ClippingMediaPeriod and tracks it until releasePeriod.
 * Both methods share the trimmed timeline, so a timeline must have been reported before the first
 * period is created.
 */
package com.syteno.android.alive.studio.ui.widget;

import android.os.Handler;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ClippingMediaPeriod;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Assertions;

import java.io.IOException;
import java.util.ArrayList;

public final class ClippingMediaSource implements MediaSource, MediaSource.SourceInfoRefreshListener {

  /**
   * startUs is at least 0, as the constructor checks. endUs is passed unchanged into each period
   * and each trimmed timeline.
   */
  private final long startUs;
  private final long endUs;
  /**
   * Holds every period handed out and not yet released. Each timeline refresh updates the clipping
   * of all of them.
   */
  private final ArrayList<ClippingMediaPeriod> periods;
  private final MediaSource mediaSource;
  private MediaSource.SourceInfoRefreshListener sourceInfoListener;
  /**
   * Rebuilt on every refresh and read by createPeriod, so it must be set before the first period
   * is requested.
   */
  private TrimmedTimeline clippedTimeline;

  /**
   * Creates a new clipping source that wraps the specified source and provides samples between the
   * specified start and end position.
   *
   * @param mediaSource The single period media source to wrap.
   * @param startPositionUs The start position within {@code mediaSource} where the clip starts, in
   *     microseconds.
   * @param endPositionUs The end position within {@code mediaSource} where the clip ends, in
   *     microseconds. {@link C#TIME_END_OF_SOURCE} can be used to end the clip at the end of the
   *     media.
   */
  public ClippingMediaSource(MediaSource mediaSource, long startPositionUs, long endPositionUs) {
    Assertions.checkArgument(startPositionUs >= 0);
    this.mediaSource = Assertions.checkNotNull(mediaSource);
    startUs = startPositionUs;
    endUs = endPositionUs;
    periods = new ArrayList<>();
  }

  @Override
  public void prepareSource(
      ExoPlayer player,
      boolean isTopLevelSource,
      MediaSource.SourceInfoRefreshListener sourceInfoListener,
      @Nullable TransferListener mediaTransferListener) {
    this.sourceInfoListener = sourceInfoListener;
    // Registers this object, not the caller's listener, with the wrapped source. Timelines
    // therefore pass through onSourceInfoRefreshed and are trimmed before the caller sees them.
    mediaSource.prepareSource(player, isTopLevelSource, this, mediaTransferListener);
  }

  @Override
  public void prepareSource(ExoPlayer player, boolean isTopLevelSource,
      MediaSource.SourceInfoRefreshListener sourceInfoListener) {
    this.sourceInfoListener = sourceInfoListener;
    // Routes timelines the same way as the overload above, without a transfer listener.
    mediaSource.prepareSource(player, isTopLevelSource, this);
  }

  @Override
  public void addEventListener(Handler handler, MediaSourceEventListener eventListener) {

  }

  @Override
  public void removeEventListener(MediaSourceEventListener eventListener) {

  }

  @Override
  public void maybeThrowSourceInfoRefreshError() throws IOException {
    mediaSource.maybeThrowSourceInfoRefreshError();
  }

  @Override
  public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator) {
    ClippingMediaPeriod mediaPeriod =
        new ClippingMediaPeriod(mediaSource.createPeriod(id, allocator), true, startUs, endUs);
    periods.add(mediaPeriod);
    // An unset timeline end becomes C.TIME_END_OF_SOURCE, so the period plays to the end of the
    // media.
    mediaPeriod.updateClipping(
        clippedTimeline.startUs,
        clippedTimeline.endUs == C.TIME_UNSET ? C.TIME_END_OF_SOURCE : clippedTimeline.endUs);
    return mediaPeriod;
  }

  @Override
  public void releasePeriod(MediaPeriod mediaPeriod) {
    // Throws if the period was not created here or has already been released.
    Assertions.checkState(periods.remove(mediaPeriod));
    // The inner period that the ClippingMediaPeriod wraps is what the wrapped source created, so
    // that is what gets released.
    mediaSource.releasePeriod(((ClippingMediaPeriod) mediaPeriod).mediaPeriod);
  }

  @Override
  public void releaseSource(MediaSource.SourceInfoRefreshListener listener) {
    // Releases the wrapped source's preparation, which was made with this object as its listener.
    mediaSource.releaseSource(this);
  }

  @Override
  public void onSourceInfoRefreshed(MediaSource source, Timeline timeline, @Nullable Object manifest) {
    // The wrapped timeline is checked and trimmed before the outer listener sees it, so the player
    // only receives the clipped duration.
    clippedTimeline = new TrimmedTimeline(timeline, startUs, endUs);
    sourceInfoListener.onSourceInfoRefreshed(
        source, clippedTimeline, manifest);

    long windowStartUs = clippedTimeline.startUs;
    // When the end is unset, periods here receive Long.MIN_VALUE, whereas createPeriod passes
    // C.TIME_END_OF_SOURCE for the same case.
    long windowEndUs = clippedTimeline.endUs == C.TIME_UNSET ? Long.MIN_VALUE : clippedTimeline.endUs;
    for (int i = 0; i < periods.size(); i++) {
      periods.get(i).updateClipping(windowStartUs, windowEndUs);
    }
  }

  /**
   * Presents the wrapped timeline's single window and period as if they spanned only startUs to
   * endUs. Index arguments are ignored, and index 0 of the wrapped timeline is read each time.
   */
  private static final class TrimmedTimeline extends Timeline {

    private final Timeline timeline;
    private final long startUs;
    private final long endUs;

    public TrimmedTimeline(Timeline timeline, long startUs, long endUs) {
      Assertions.checkArgument(timeline.getWindowCount() == 1);
      Assertions.checkArgument(timeline.getPeriodCount() == 1);
      Timeline.Window window = timeline.getWindow(0, new Timeline.Window(), false);
      Assertions.checkArgument(!window.isDynamic);
      // An end of Long.MIN_VALUE is replaced by the window's full duration. For example, a
      // 30,000,000 us window with start 5,000,000 yields an end of 30,000,000.
      endUs = endUs == Long.MIN_VALUE ? window.durationUs : endUs;
      // The range checks run only when the duration is known. A nonzero start needs a seekable
      // window, and the start may not pass the end.
      if (window.durationUs != C.TIME_UNSET) {
        Assertions.checkArgument(startUs == 0 || window.isSeekable);
        Assertions.checkArgument(startUs <= endUs);
      }
      Timeline.Period period = timeline.getPeriod(0, new Timeline.Period());
      // The period must begin where the window begins, so that window and period times can be
      // shifted by the same startUs.
      Assertions.checkArgument(period.getPositionInWindowUs() == 0);
      this.timeline = timeline;
      this.startUs = startUs;
      this.endUs = endUs;
    }

    @Override
    public int getWindowCount() {
      return 1;
    }

    @Override
    public Window getWindow(
        int windowIndex, Window window, boolean setIds, long defaultPositionProjectionUs) {
      window = timeline.getWindow(0, window, setIds, defaultPositionProjectionUs);
      // The duration becomes the clip length. For example, start 2,000,000 and end 10,000,000 give
      // 8,000,000 us.
      window.durationUs = endUs != C.TIME_UNSET ? endUs - startUs : C.TIME_UNSET;
      // The default position is clamped into the clip and then made relative to its start. With
      // the bounds above, 0 becomes 2,000,000 and then 0, while 12,000,000 becomes 10,000,000 and
      // then 8,000,000.
      if (window.defaultPositionUs != C.TIME_UNSET) {
        window.defaultPositionUs = Math.max(window.defaultPositionUs, startUs);
        window.defaultPositionUs =
            endUs == C.TIME_UNSET
                ? window.defaultPositionUs
                : Math.min(window.defaultPositionUs, endUs);
        window.defaultPositionUs -= startUs;
      }
      // Wall-clock start times move forward by the clipped-off part. For example, a start of
      // 2,000,000 us adds 2000 ms.
      long startMs = C.usToMs(startUs);
      if (window.presentationStartTimeMs != C.TIME_UNSET) {
        window.presentationStartTimeMs += startMs;
      }
      if (window.windowStartTimeMs != C.TIME_UNSET) {
        window.windowStartTimeMs += startMs;
      }
      return window;
    }

    @Override
    public int getPeriodCount() {
      return 1;
    }

    @Override
    public Period getPeriod(int periodIndex, Period period, boolean setIds) {
      period = timeline.getPeriod(0, period, setIds);
      // The period's duration is the clip length, calculated the same way as the window duration
      // above.
      period.durationUs = endUs != C.TIME_UNSET ? endUs - startUs : C.TIME_UNSET;
      return period;
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
      return timeline.getIndexOfPeriod(uid);
    }

    @Override
    public Object getUidOfPeriod(int periodIndex) {
      return null;
    }
  }
}
