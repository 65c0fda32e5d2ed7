/*
 * Horizontal timeline widget: a strip of thumbnail frames slides under a fixed center line, and a
 * segment with a draggable thumb at each end marks a time range on that strip. Positions map to
 * time through centerX, so the full view width is 10,000,000 µs. The strip sits at x = centerX at
 * time zero and moves left as time grows. setupThumbnailBar has to lay out first, because it sets
 * centerX, the strip width and the center line origin, and setRange, the touch handlers and the
 * conversions all read these. Dragging the strip or a thumb reports onSeeking to the listener, and
 * a release snaps the strip so the chosen point ends under the center line.
 */
package com.syteno.android.alive.studio.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.syteno.android.alive.R;
import com.syteno.android.alive.studio.ui.util.PicassoVideoFrameRequestHandler;
import com.syteno.android.alive.util.BitmapUtil;
import com.syteno.android.alive.util.StudioUtils;
import com.squareup.picasso.Picasso;

public class CenterRangeSeekBar extends FrameLayout {

    /**
     * Media length set by setupThumbnailBar; updateProgress divides by it, so it must be non-zero
     * before any progress update.
     */
    private long totalDurationUs;
    /**
     * Initial segment length, used by setRange to size the segment.
     */
    private long rangeStartUs;
    /**
     * Shortest segment length the thumbs allow; both drag handlers convert it to pixels.
     */
    private long rangeEndUs;
    /**
     * Longest segment length the thumbs allow.
     */
    private long rangeLimitUs;
    /**
     * Half the view width, set in the layout callback; it stays zero until then, and the time
     * conversions return 0 in that state.
     */
    private int centerX;
    /**
     * Offset between the strip's left edge and the finger at ACTION_DOWN, so the strip follows the
     * finger's movement instead of jumping to it.
     */
    private float durationDragOffset;
    /**
     * Segment width and left x captured at a start-thumb press (right x for the end thumb); each
     * move computes the new width from these, not from the live view.
     */
    private int segmentRootWidth;
    private float segmentRootOriginX;
    private float startThumbDragOffset;
    private float endThumbDragOffset;
    /**
     * Center line x recorded at first layout; snapToCenter animates the line back here and uses
     * its distance from here as the seek shift.
     */
    private float centerLineOriginX;
    /**
     * While true, start-thumb touches fall through and that thumb shows no image.
     */
    private boolean startThumbLocked = false;

    @BindDimen(R.dimen.center_range_seek_bar_duration_bar_height)
    int dimenDurationBarHeight;
    @BindDimen(R.dimen.center_range_seek_bar_thumb_size)
    int dimenThumbSize;
    @BindDrawable(R.drawable.ic_range_segment_handle_thumb_start)
    Drawable icSegmentThumbStart;
    @BindDrawable(R.drawable.ic_range_segment_handle_thumb_both)
    Drawable icSegmentThumbBoth;
    @BindDrawable(R.drawable.ic_range_segment_handle_thumb_end)
    Drawable icSegmentThumbEnd;

    @BindView(R.id.center_range_seek_bar_entry_bar_root)
    FrameLayout flBarRoot;
    @BindView(R.id.center_range_seek_bar_entry_duration_bar)
    RoundedLinearLayout llDurationBar;
    @BindView(R.id.center_range_seek_bar_entry_segment_bar_root)
    View vSegmentBarRoot;
    @BindView(R.id.center_range_seek_bar_entry_segment_bar)
    View vSegmentBar;
    @BindView(R.id.center_range_seek_bar_entry_segment_bar_thumb_start)
    ImageView ivSegmentThumbStart;
    @BindView(R.id.center_range_seek_bar_entry_segment_bar_thumb_end)
    ImageView ivSegmentThumbEnd;
    @BindView(R.id.center_range_seek_bar_entry_center_line)
    View vCenterLine;

    private Picasso picasso;
    private static final Object thumbnailTag = new Object();
    private OnSeekBarChangeListener seekListener;

    /**
     * onSeeking gets the time under the center line and the segment length as time; changed is
     * true during drags and false once a position settles. onSeekEnd is sent only when a thumb is
     * released.
     */
    public interface OnSeekBarChangeListener {

        void onSeeking(boolean changed, long positionUs, long rangeDurationUs);

        void onSeekEnd();
    }

    public void setOnRangeSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.seekListener = listener;
    }

    /**
     * ButterKnife.bind has to run before initPicasso, because the frame handler is sized from
     * dimenDurationBarHeight, which the binding fills in.
     */
    public CenterRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(), R.layout.view_center_range_seek_bar, this);
        ButterKnife.bind(this);

        initPicasso();
    }

    /**
     * Segment start is read back from layout: root x plus the inner bar's offset, less one thumb
     * width, converted to time.
     */
    public long getRangeStartTimeUs() {
        return pixelToTime((int) (vSegmentBarRoot.getX() + vSegmentBar.getX() - dimenThumbSize));
    }

    /**
     * Same as the start, plus the inner bar width.
     */
    public long getRangeEndTimeUs() {
        return pixelToTime(
                (int) (vSegmentBarRoot.getX() + vSegmentBar.getX() + vSegmentBar.getWidth() - dimenThumbSize));
    }

    /**
     * Drags the whole strip under the fixed center line.
     */
    @OnTouch(R.id.center_range_seek_bar_entry_root)
    boolean onDurationBarTouch(MotionEvent event) {
        // Only care about single touch
        if (event.getPointerCount() > 1) {
            return super.onTouchEvent(event);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                durationDragOffset = flBarRoot.getX() - event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX() + durationDragOffset;

                int rootWidth = llDurationBar.getWidth();
                // Only allow the view to be moved between the range of
                // centerX and centerX - rootWidth
                if (x > centerX) {
                    x = centerX;
                }
                if (x < centerX - rootWidth) {
                    x = centerX - rootWidth;
                }

                // With the clamp, the line always falls on the strip: x = centerX puts time 0
                // under it, and centerX - rootWidth puts the end under it.
                flBarRoot.setX(x);
                flBarRoot.invalidate();

                if (seekListener != null) {
                    // Position is the time under the center; xToTime measures centerX minus the
                    // strip x.
                    seekListener.onSeeking(true, xToTime(flBarRoot.getX()),
                            pixelToTime(vSegmentBar.getWidth()));
                }
                break;
            case MotionEvent.ACTION_UP:
                // diff is the strip pixel now under the center line; the bounds are the segment's
                // start and end in the same strip pixels.
                float diff = centerX - flBarRoot.getX();
                float leftBound = vSegmentBarRoot.getX() + vSegmentBar.getX() - dimenThumbSize;
                float rightBound = leftBound + vSegmentBar.getWidth();
                // Out of left boundary
                if (diff < leftBound) {
                    // Moving the strip by diff - leftBound leaves exactly leftBound under the
                    // center. Example: diff 50, leftBound 80 and x 490 give x 460, and centerX 540
                    // minus 460 is 80.
                    flBarRoot.animate()
                            .x(flBarRoot.getX() + (diff - leftBound))
                            .setDuration(300)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // ViewPropertyAnimator keeps its listener for later
                                    // animations, so it is cleared here so the next animate() on
                                    // flBarRoot does not call notifySeeking again.
                                    flBarRoot.animate().setListener(null);
                                    notifySeeking(false);
                                }
                            })
                            .start();
                }
                // Out of right boundary
                else if (diff > rightBound) {
                    // Mirror case: the segment end ends up under the center.
                    flBarRoot.animate()
                            .x(flBarRoot.getX() + (diff - rightBound))
                            .setDuration(300)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    flBarRoot.animate().setListener(null);
                                    notifySeeking(false);
                                }
                            })
                            .start();
                }
                // Inside of boundary
                else {
                    // Inside the segment, the line returns to its origin and the strip follows.
                    snapToCenter();
                }
                break;
            default:
                // Other actions are not consumed.
                return false;
        }

        return true;
    }

    /**
     * Moves the segment's left edge while its right edge stays put; ignored while the start thumb
     * is locked.
     */
    @OnTouch(R.id.center_range_seek_bar_entry_segment_bar_thumb_start)
    boolean onSegmentStartThumbTouch(MotionEvent event) {
        if (event.getPointerCount() > 1 || startThumbLocked) return super.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Offset, width and x are taken once at the press, so every move is measured from
                // the same starting state.
                startThumbDragOffset = vSegmentBarRoot.getX() - event.getRawX();
                segmentRootWidth = vSegmentBarRoot.getWidth();
                segmentRootOriginX = vSegmentBarRoot.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dragX = event.getRawX() + startThumbDragOffset;

                // Clamping dragX at minus one thumb width keeps the segment start, dragX plus a
                // thumb, from going before strip pixel 0.
                float root4DurationWidth = dimenThumbSize;
                if (dragX < -root4DurationWidth) {
                    dragX = -root4DurationWidth;
                }

                // Dragging left widens: with width 200 and origin 100, dragX 60 gives 240.
                int newWidth = (int) (segmentRootWidth +
                        segmentRootOriginX - dragX);


                boolean reachLimit = false;
                // Boundary check
                int rangeEndMinWidth = timeToPixel(rangeEndUs) + dimenThumbSize * 2;
                int limitWidth = timeToPixel(rangeLimitUs) + dimenThumbSize * 2;

                if (newWidth <= rangeEndMinWidth) {
                    reachLimit = true;
                    newWidth = rangeEndMinWidth;

                    // At the minimum the start thumb shows the end icon, and at the maximum the
                    // start icon, the same pairing setRange uses.
                    ivSegmentThumbStart.setImageDrawable(
                            startThumbLocked ? null : icSegmentThumbEnd);
                }

                if (newWidth >= limitWidth) {
                    reachLimit = true;
                    newWidth = limitWidth;

                    ivSegmentThumbStart.setImageDrawable(
                            startThumbLocked ? null : icSegmentThumbStart);
                }

                if (!reachLimit) {
                    // Exactly at the strip start the thumb shows the start icon; anywhere else it
                    // shows both.
                    if (dimenThumbSize + dragX == 0) {
                        ivSegmentThumbStart.setImageDrawable(
                                startThumbLocked ? null : icSegmentThumbStart);
                    } else {
                        ivSegmentThumbStart.setImageDrawable(
                                startThumbLocked ? null : icSegmentThumbBoth);
                    }
                }

                if (reachLimit) {
                    // When clamped, x is recomputed from the current right edge so that edge does
                    // not move.
                    dragX = vSegmentBarRoot.getX() + vSegmentBarRoot.getWidth() - newWidth;
                }

                // The inner bar is the root minus one thumb on each side.
                vSegmentBar.getLayoutParams().width = newWidth - dimenThumbSize * 2;
                vSegmentBar.requestLayout();
                vSegmentBarRoot.getLayoutParams().width = newWidth;
                vSegmentBarRoot.setX(dragX);
                vSegmentBarRoot.requestLayout();

                // The center line follows the segment start: root x plus strip x gives the line's
                // coordinates, then a thumb is added and half the line width subtracted to center
                // it.
                vCenterLine
                        .setX(dragX + flBarRoot.getX() + dimenThumbSize - vCenterLine.getWidth() / 2);
                vCenterLine.invalidate();

                // Reports the time the strip will show once snapped (see notifySeeking).
                notifySeeking(true);
                break;
            case MotionEvent.ACTION_UP:
                // Release snaps the strip so the new start point lands under the line's origin.
                snapToCenter();
                if (seekListener != null) {
                    seekListener.onSeekEnd();
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Moves the segment's right edge while the left edge stays put; this thumb has no lock.
     */
    @OnTouch(R.id.center_range_seek_bar_entry_segment_bar_thumb_end)
    boolean onSegmentEndThumbTouch(MotionEvent event) {
        if (event.getPointerCount() > 1) return super.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The drag tracks the right edge, so offset and origin come from x plus width.
                endThumbDragOffset = vSegmentBarRoot.getX() + vSegmentBarRoot.getWidth()
                        - event.getRawX();
                segmentRootWidth = vSegmentBarRoot.getWidth();
                segmentRootOriginX = vSegmentBarRoot.getX() + segmentRootWidth;
                break;
            case MotionEvent.ACTION_MOVE:
                float dragX = event.getRawX() + endThumbDragOffset;

                // The right edge may reach the strip width plus one thumb, mirroring the start
                // thumb's clamp.
                float root4DurationWidth = llDurationBar.getWidth() + dimenThumbSize;
                if (dragX > root4DurationWidth) {
                    dragX = root4DurationWidth;
                }

                // Dragging right widens: width 200, right edge 300 and dragX 340 give 240.
                int newWidth = (int) (segmentRootWidth +
                        dragX - segmentRootOriginX);

                boolean reachLimit = false;
                // Boundary check
                int rangeStartMaxWith = timeToPixel(rangeEndUs) + dimenThumbSize * 2;
                int limitWidth = timeToPixel(rangeLimitUs) + dimenThumbSize * 2;

                if (newWidth <= rangeStartMaxWith) {
                    reachLimit = true;
                    newWidth = rangeStartMaxWith;

                    // Icons mirror the start thumb: start icon at the minimum, end icon at the
                    // maximum and at the strip's end, both elsewhere.
                    ivSegmentThumbEnd.setImageDrawable(icSegmentThumbStart);
                }

                if (newWidth >= limitWidth) {
                    reachLimit = true;
                    newWidth = limitWidth;

                    ivSegmentThumbEnd.setImageDrawable(icSegmentThumbEnd);
                }

                if (!reachLimit) {
                    if (llDurationBar.getWidth() + dimenThumbSize == dragX) {
                        ivSegmentThumbEnd.setImageDrawable(icSegmentThumbEnd);
                    } else {
                        ivSegmentThumbEnd.setImageDrawable(icSegmentThumbBoth);
                    }
                }

                if (reachLimit) {
                    // When clamped, the right edge goes to left x plus the clamped width.
                    dragX = vSegmentBarRoot.getX() + newWidth;
                }

                vSegmentBar.getLayoutParams().width = newWidth - dimenThumbSize * 2;
                vSegmentBar.requestLayout();
                // Only the width changes; x is left alone so the left edge stays fixed.
                vSegmentBarRoot.getLayoutParams().width = newWidth;
                vSegmentBarRoot.requestLayout();

                // The line follows the right edge, minus a thumb and half its own width.
                vCenterLine
                        .setX(dragX + flBarRoot.getX() - dimenThumbSize - vCenterLine.getWidth() / 2);
                vCenterLine.invalidate();

                notifySeeking(true);
                break;
            case MotionEvent.ACTION_UP:
                snapToCenter();
                if (seekListener != null) {
                    seekListener.onSeekEnd();
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Cancels pending frame loads tagged by setupThumbnailBar.
     */
    public void releaseThumbnails() {
        if (picasso != null) {
            picasso.cancelTag(thumbnailTag);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds the instance that onDetachedFromWindow shut down.
        if (picasso == null) {
            initPicasso();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Picasso is shut down on detach and rebuilt on attach, so video frame loads in
        // setupThumbnailBar need the view attached.
        if (picasso != null) {
            picasso.shutdown();
            picasso = null;
        }
        super.onDetachedFromWindow();
    }

    // Hides the start thumb and stops it from being dragged.
    public void setLockSegStartThumb() {
        ivSegmentThumbStart.setImageDrawable(null);
        startThumbLocked = true;
    }

    /**
     * Applied once on the next global layout, because the pixel widths depend on centerX; if
     * setupThumbnailBar's callback has not set it yet, every width here comes out 0.
     */
    public void setRange(final long startUs, final long endUs, final long limitUs,
            final long segStartUs) {
        ViewTreeObserver observer = getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                rangeStartUs = startUs;
                rangeEndUs = endUs;
                rangeLimitUs = limitUs;

                // startUs sets the segment length and segStartUs sets its start on the strip.
                int seg4DurationWidth = timeToPixel(rangeStartUs);
                int segmentStart = timeToPixel(segStartUs);

                // The root spans the segment plus a thumb on each side. getRangeStartTimeUs then
                // reads back segmentStart - thumb + 2 × thumb - thumb = segmentStart.
                vSegmentBarRoot.getLayoutParams().width = seg4DurationWidth + dimenThumbSize * 2;
                vSegmentBarRoot.setX(segmentStart - dimenThumbSize);
                vSegmentBarRoot.requestLayout();
                vSegmentBar.getLayoutParams().width = seg4DurationWidth;
                vSegmentBar.setX(dimenThumbSize * 2);
                vSegmentBar.requestLayout();
                requestLayout();

                // Start thumb icon: start icon at the strip start, end icon at the minimum length,
                // both elsewhere.
                if (segStartUs == 0) {
                    ivSegmentThumbStart.setImageDrawable(
                            startThumbLocked ? null : icSegmentThumbStart);
                } else if (startUs == endUs) {
                    ivSegmentThumbStart.setImageDrawable(
                            startThumbLocked ? null : icSegmentThumbEnd);
                } else {
                    ivSegmentThumbStart.setImageDrawable(
                            startThumbLocked ? null : icSegmentThumbBoth);
                }

                // End thumb icon: end icon at the maximum length, start icon at the minimum, both
                // elsewhere.
                if (startUs == limitUs) {
                    ivSegmentThumbEnd.setImageDrawable(icSegmentThumbEnd);
                } else if (startUs == endUs) {
                    ivSegmentThumbEnd.setImageDrawable(icSegmentThumbStart);
                } else {
                    ivSegmentThumbEnd.setImageDrawable(icSegmentThumbBoth);
                }
            }
        });
    }

    /**
     * @param filePath   Media file to make frames from.
     * @param durationUs Total duration.
     */
    public void setupThumbnailBar(final String filePath, long durationUs) {
        // Stored now because updateProgress reads it; the layout work waits until the view has a
        // width.
        totalDurationUs = durationUs;

        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // centerX and the line origin are fixed here and feed every later conversion and
                // snap.
                centerX = getWidth() / 2;
                centerLineOriginX = vCenterLine.getX();

                int rootWidth = timeToPixel(totalDurationUs);

                // Update duration bar
                llDurationBar.getLayoutParams().width = rootWidth;
                llDurationBar.invalidate();
                flBarRoot.getLayoutParams().width = rootWidth + dimenThumbSize * 2;
                // x = centerX puts time 0 under the center line.
                flBarRoot.setX(centerX);
                flBarRoot.invalidate();

                // Tiles are rebuilt on each call.
                llDurationBar.removeAllViews();

                // Tiles are square, as wide as the bar is high, and one extra covers a partial
                // last tile. Example: 1000 px with 96 px tiles gives 10 + 1 = 11.
                int childCount = rootWidth / dimenDurationBarHeight + 1;
                for (int i = 0; i < childCount; i++) {
                    ImageView imageView = new ImageView(getContext());
                    imageView.setBackgroundColor(Color.parseColor("#1f1f1f"));
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(dimenDurationBarHeight, dimenDurationBarHeight));
                    imageView.setAdjustViewBounds(true);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    llDurationBar.addView(imageView);

                    // Still images are decoded on this thread into every tile. Videos load the
                    // frame at each tile's start time (i times one tile's width as time) through
                    // the handler added in initPicasso.
                    if (StudioUtils.isImageType(filePath)) {
                        Bitmap bitmap = BitmapUtil.decodeImagePath(filePath, dimenDurationBarHeight, dimenDurationBarHeight);
                        imageView.setImageBitmap(bitmap);
                    } else {
                        picasso.load(
                                "videoframe://" + filePath +
                                        "#" + pixelToTime(dimenDurationBarHeight) * i)
                                .centerCrop().fit().tag(getThumbnailTag()).into(imageView);
                    }
                }
            }
        });
    }

    /**
     * @param time Time in microseconds
     */
    public void updateProgress(long time) {
        // Convert time to x
        float progress = (int) (time * timeToPixel(totalDurationUs) / totalDurationUs);
        // Progress is the time scaled to strip pixels and truncated to int; the strip moves left
        // by that much so the time sits under the center. Example: 5 s of 10 s on a 1080 px strip
        // gives 540, so x = centerX - 540.
        flBarRoot.setX(centerX - progress);
        flBarRoot.invalidate();
    }

    private void initPicasso() {
        picasso = new Picasso.Builder(getContext())
                .addRequestHandler(
                        new PicassoVideoFrameRequestHandler(dimenDurationBarHeight, dimenDurationBarHeight))
                .build();
    }

    private void snapToCenter() {
        // Shifts the strip by as far as the line has left its origin. If the line is 100 px left
        // of its origin, the strip moves 100 px right, bringing the point under the line to the
        // origin.
        float x = centerLineOriginX - vCenterLine.getX() + flBarRoot.getX();
        vCenterLine.animate().x(centerLineOriginX).setDuration(500).start();
        flBarRoot.animate().x(x).setDuration(500).start();

        if (seekListener != null) {
            // Reported with changed false at the target position, before the 500 ms animations
            // finish.
            seekListener.onSeeking(false, xToTime(x), pixelToTime(vSegmentBar.getWidth()));
        }
    }

    /**
     * One static tag serves every instance; each instance cancels only on its own Picasso.
     */
    static Object getThumbnailTag() {
        return thumbnailTag;
    }

    private void notifySeeking(boolean changed) {
        // Same target x as snapToCenter, without moving anything.
        float x = centerLineOriginX - vCenterLine.getX() + flBarRoot.getX();
        if (seekListener != null) {
            seekListener.onSeeking(changed, xToTime(x), pixelToTime(vSegmentBar.getWidth()));
        }
    }

    // The half width of the view spans 10000000 time units.
    private int timeToPixel(long time) {
        // The full width (2 × centerX) maps to 10,000,000 µs: with centerX 540, 5,000,000 µs is
        // 540 px. The int cast truncates.
        long pixel = time * centerX * 2L / 10000000L;
        return ((int) pixel);
    }

    private long pixelToTime(int pixel) {
        // Before layout centerX is 0, so 0 is returned instead of dividing by zero.
        if (centerX == 0) {
            return 0;
        } else {
            // Inverse of timeToPixel with integer division: 540 px at centerX 540 is 5,000,000 µs.
            long time = pixel * 10000000L / (centerX * 2);
            return time;
        }
    }

    private long xToTime(float x) {
        if (centerX == 0) {
            return 0;
        } else {
            // Distance of x left of center, as time: strip x 270 with centerX 540 is 270 px, or
            // 2,500,000 µs.
            long time = ((long) (centerX - x)) * 10000000L / (centerX * 2);
            return time;
        }
    }
}
