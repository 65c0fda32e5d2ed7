/*
 * Lays the timeline out as one horizontal bar that is moved sideways so the current time sits
 * under a fixed centre line. Time and pixels are converted at dimenDurationBarHeight pixels per
 * second. onDurationBarTouch, which also receives touches from both recycler views, drags the bar,
 * while onSegmentBarTouch and onSegmentEndThumbTouch move and resize an object's span. Every
 * change ends in onSeeking, with keyframe times from getKeyframeTimes while a span is shown.
 * totalDurationUs, set by setVideoClipList and 0 until then, bounds every drag. Clip actions from
 * the thumbnail adapter are forwarded to the clip listener, and a clip drag blocks timeline
 * dragging until it stops.
 */
package com.syteno.android.alive.studio.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.syteno.android.alive.R;
import com.syteno.android.alive.studio.model.VideoEntry;
import com.syteno.android.alive.studio.ui.adapter.RulerAdapter;
import com.syteno.android.alive.studio.ui.adapter.VideoThumbnailsAdapter;
import com.syteno.android.alive.studio.ui.adapter.VideoThumbnailsAnimator;
import com.syteno.android.alive.studio.ui.view.DraggableRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The studio timeline: the clips as thumbnail strips with a time ruler below, moved under a fixed
 * centre line (the playhead) by dragging. One second takes the duration bar's height in pixels. In
 * clip edit mode the clips can be selected and reordered. While an object is edited, a range bar
 * shows its span: the start thumb moves the span, the end thumb changes its duration, and the span
 * is cut into keyframe slots of KEYFRAME_STEP_US.
 */
public class CenterSeekBar extends FrameLayout {

    /**
     * Keyframe slot length; 121 slots (0 to 120) cover the 30 s movie limit.
     */
    private static final long KEYFRAME_STEP_US = 250000L;

    RelativeLayout rlBarRoot;
    View vDurationBar;
    DraggableRecyclerView rvVideoClips;
    View vAddClip;
    DraggableRecyclerView rvRuler;
    View vSegmentBarRoot;
    FrameLayout flSegmentBar;
    ImageView ivSegmentBarEndThumb;
    View vCenterLine;
    /**
     * Pixels per second on the timeline; it is also the thumbnail size and the unit passed to the
     * ruler.
     */
    int dimenDurationBarHeight;
    /**
     * The width of each span thumb; layoutRange adds one on each side of the span.
     */
    int dimenThumbSize;
    Drawable icSegmentThumbStart;
    Drawable icSegmentThumbBoth;
    Drawable icSegmentThumbEnd;

    /**
     * Found by id after binding, unlike the fields above it.
     */
    private ImageView ivSegmentBarStartThumb;
    private VideoThumbnailsAdapter thumbnailsAdapter;
    private OnSeekBarChangeListener seekBarChangeListener;
    private OnVideoClipActionListener clipActionListener;

    /**
     * Bounds both the bar drag and the span edits; 0 until setVideoClipList runs.
     */
    private long totalDurationUs;
    /**
     * The time under the centre line. It is kept so that setVideoClipList can place the bar again
     * after a relayout.
     */
    private long progressUs;
    /**
     * True while a finger drags the bar. It stops updateProgress from moving the bar against the
     * finger.
     */
    private boolean dragging;
    /**
     * True while a clip is being reordered; onDurationBarTouch ignores every event during that
     * time.
     */
    private boolean clipDragging;
    /**
     * Shared by all three touch handlers; each gesture sets it again on ACTION_DOWN.
     */
    private float downRawX;
    private float downBarX;

    private boolean rangeVisible;
    private long rangeStartUs;
    private long rangeDurationUs;
    /**
     * The limits for the span's duration; the maximum is never below the minimum.
     */
    private long rangeMinimumUs;
    private long rangeMaximumUs;
    /**
     * The span's state at ACTION_DOWN, so moves are measured from the start of the gesture rather
     * than adding up.
     */
    private long downRangeStartUs;
    private long downRangeDurationUs;
    private boolean keyframesEditable;
    /**
     * Indexed like getKeyframeTimes; entry 0 never gets a mark.
     */
    private List<Boolean> keyframeStatusList = new ArrayList<>();

    public interface OnSeekBarChangeListener {
        /**
         * durationUs is the time to show. keyframeIndex is 0 while the object's span is moved or
         * resized (durationUs is then its start), the keyframe slot under the playhead inside the
         * span, or -1 outside it. availableDurations are the keyframe times from the span start,
         * the last one being the span's duration; null when no object is edited.
         */
        void onSeeking(boolean fromUser, long durationUs, int keyframeIndex, List<Long> availableDurations);

        /**
         * The user put a finger on the timeline to drag it.
         */
        void onDrag();
    }

    public interface OnVideoClipActionListener {
        void onAddClip();

        void onSelectClip(int position);

        void onStartDragClip();

        void onDragClip(int fromPosition, int toPosition);

        void onStopDragClip(boolean positionChanged);
    }

    public CenterSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.view_center_seek_bar, this);
        // The setup calls below use the fields that bind fills in, so they must come after it.
        ButterKnife.bind(this);
        ivSegmentBarStartThumb = findViewById(R.id.center_seek_bar_entry_segment_bar_thumb_start);

        setupClipList();
        setupRuler();
    }

    public void setOnRangeSeekBarChangeListener(OnSeekBarChangeListener listener) {
        seekBarChangeListener = listener;
    }

    public void setOnVideoClipActionListener(OnVideoClipActionListener listener) {
        clipActionListener = listener;
    }

    public void setVideoClipList(final List<VideoEntry> videoEntries, final long totalDurationUs) {
        this.totalDurationUs = totalDurationUs;
        for (VideoEntry entry : videoEntries) {
            // Each strip's width is its duration at the pixel scale. For example, a 2.5 s clip
            // with an 80 px bar height gets 200 px.
            entry.setDurationWidthPx(timeToPixel(entry.getDurationUs()));
        }
        vDurationBar.getLayoutParams().width = timeToPixel(totalDurationUs);
        vDurationBar.requestLayout();
        thumbnailsAdapter.updateVideoList(videoEntries);

        // A shorter movie pulls the playhead back to its end.
        progressUs = Math.min(progressUs, totalDurationUs);
        // placeBar needs the view's width, so it waits until the view has been laid out.
        runAfterLayout(new Runnable() {
            @Override
            public void run() {
                placeBar(progressUs);
            }
        });
    }

    public void updateProgress(long timeUs) {
        // While the finger drags, player progress is ignored so the bar does not jump.
        if (dragging) {
            return;
        }
        progressUs = timeUs;
        placeBar(timeUs);
    }

    public void toggleAddClipButton(boolean visible) {
        vAddClip.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setEditClipViewMode(boolean editMode) {
        thumbnailsAdapter.setEditable(editMode);
    }

    public int getSelectedClipPosition() {
        return thumbnailsAdapter.getSelectedClipPosition();
    }

    /**
     * A tap on the duration bar outside the clips ends the clip selection.
     */
    public void onDurationBarClick() {
        thumbnailsAdapter.deselectVideoClip();
    }

    public void hideRangeBar() {
        rangeVisible = false;
        vSegmentBarRoot.setVisibility(View.GONE);
    }

    /**
     * Shows the span of the edited object: durationUs long from startUs, resizable between
     * minimumUs and maximumUs. keyframeStatusList marks the slots that hold a keyframe.
     */
    public void setRange(long durationUs, long minimumUs, long maximumUs, long startUs,
                         List<Boolean> keyframeStatusList, boolean keyframesEditable) {
        rangeDurationUs = durationUs;
        rangeMinimumUs = minimumUs;
        // Raised to the minimum so the duration limits are never inverted.
        rangeMaximumUs = Math.max(minimumUs, maximumUs);
        rangeStartUs = startUs;
        this.keyframesEditable = keyframesEditable;
        // Null becomes an empty list, so drawing marks can always read its size.
        this.keyframeStatusList = keyframeStatusList == null ? new ArrayList<Boolean>() : keyframeStatusList;
        rangeVisible = true;
        vSegmentBarRoot.setVisibility(View.VISIBLE);
        layoutRange();
    }

    public void updateSegmentStatus(List<Boolean> keyframeStatusList) {
        this.keyframeStatusList = keyframeStatusList == null ? new ArrayList<Boolean>() : keyframeStatusList;
        drawKeyframeMarks();
    }

    void onAddClipClick() {
        if (clipActionListener != null) {
            clipActionListener.onAddClip();
        }
    }

    /**
     * Dragging anywhere on the bar moves the timeline under the playhead.
     */
    boolean onDurationBarTouch(MotionEvent event) {
        // Multi-touch is ignored, and so is everything while a clip is dragged.
        if (event.getPointerCount() > 1 || clipDragging) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // onDrag fires once per gesture, not again if a second DOWN arrives mid-drag.
                if (!dragging && seekBarChangeListener != null) {
                    seekBarChangeListener.onDrag();
                }
                dragging = true;
                downRawX = event.getRawX();
                downBarX = rlBarRoot.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                float centerX = getWidth() / 2f;
                float x = downBarX + event.getRawX() - downRawX;
                // Clamped between the movie's end and its start under the line. Example: width
                // 1000 and a 10 s movie at 80 px/s gives x between -300 and 500; x = 100 means 400
                // px past the line, which is 5 s.
                x = Math.max(centerX - timeToPixel(totalDurationUs), Math.min(centerX, x));
                rlBarRoot.setX(x);
                progressUs = pixelToTime(centerX - x);
                notifySeeking(true, progressUs);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Nothing is sent on release; the last move has already reported the time.
                dragging = false;
                return true;
            default:
                return false;
        }
    }

    /**
     * The start thumb moves the whole span, keeping its duration.
     */
    boolean onSegmentBarTouch(MotionEvent event) {
        if (event.getPointerCount() > 1 || !rangeVisible) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRangeStartUs = rangeStartUs;
                ivSegmentBarStartThumb.setSelected(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // The finger's offset in pixels is turned into time and added to the start it had
                // at ACTION_DOWN.
                long startUs = downRangeStartUs + pixelToTime(event.getRawX() - downRawX);
                // Keeps the span inside the movie. For example, a 3 s span in a 10 s movie can
                // start between 0 and 7 s; a span longer than the movie is pinned at 0.
                rangeStartUs = Math.max(0, Math.min(totalDurationUs - rangeDurationUs, startUs));
                layoutRange();
                notifyRangeChanged(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ivSegmentBarStartThumb.setSelected(false);
                // On release the playhead jumps to the span's start, and progressUs follows so a
                // later relayout keeps it there.
                progressUs = rangeStartUs;
                placeBar(rangeStartUs);
                notifyRangeChanged(false);
                return true;
            default:
                return false;
        }
    }

    /**
     * The end thumb changes the span's duration within its limits and the movie's end.
     */
    boolean onSegmentEndThumbTouch(MotionEvent event) {
        if (event.getPointerCount() > 1 || !rangeVisible) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRangeDurationUs = rangeDurationUs;
                ivSegmentBarEndThumb.setSelected(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                long durationUs = downRangeDurationUs + pixelToTime(event.getRawX() - downRawX);
                // The span may not run past the movie's end.
                long maximumUs = Math.min(rangeMaximumUs, totalDurationUs - rangeStartUs);
                // Example: min 1 s, max 5 s, start 8 s in a 10 s movie gives a cap of 2 s; a drag
                // to 3 s gives 2 s and one to 0.4 s gives 1 s. If only 0.5 s remains, the lower
                // bound also drops to 0.5 s, so the result stays 0.5 s.
                rangeDurationUs = Math.max(Math.min(rangeMinimumUs, maximumUs), Math.min(maximumUs, durationUs));
                layoutRange();
                notifyRangeChanged(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ivSegmentBarEndThumb.setSelected(false);
                notifyRangeChanged(false);
                return true;
            default:
                return false;
        }
    }

    private void setupClipList() {
        // Thumbnails are squares the height of the bar, which is one second at this scale, so the
        // adapter is given 1 s per thumbnail.
        int thumbnailSizePx = dimenDurationBarHeight;
        thumbnailsAdapter = new VideoThumbnailsAdapter(getContext(), pixelToTime(thumbnailSizePx),
                thumbnailSizePx, rvVideoClips);
        thumbnailsAdapter.setVideoThumbnailActionListener(new VideoThumbnailsAdapter.VideoThumbnailActionListener() {
            @Override
            public void onStartDragClip() {
                // Starting a clip drag also ends any timeline drag in progress.
                clipDragging = true;
                dragging = false;
                if (clipActionListener != null) {
                    clipActionListener.onStartDragClip();
                }
            }

            @Override
            public void onDragClip(int fromPosition, int toPosition) {
                if (clipActionListener != null) {
                    clipActionListener.onDragClip(fromPosition, toPosition);
                }
            }

            @Override
            public void onStopDragClip(boolean orderChange) {
                clipDragging = false;
                if (clipActionListener != null) {
                    clipActionListener.onStopDragClip(orderChange);
                }
            }

            @Override
            public void onClipClick(int position) {
                if (clipActionListener != null) {
                    clipActionListener.onSelectClip(position);
                }
            }
        });
        rvVideoClips.setLayoutManager(new NonScrollableLinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        rvVideoClips.setItemAnimator(new VideoThumbnailsAnimator());
        rvVideoClips.setAdapter(thumbnailsAdapter);
        // Touches that reach the clip strip also feed the timeline drag, so dragging over
        // thumbnails moves the bar.
        rvVideoClips.setOnDispatchTouchListener(new DraggableRecyclerView.OnDispatchTouchListener() {
            @Override
            public void onDispatchTouchEvent(MotionEvent event) {
                onDurationBarTouch(event);
            }
        });
    }

    private void setupRuler() {
        rvRuler.setLayoutManager(new NonScrollableLinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        rvRuler.setAdapter(new RulerAdapter(getContext(), dimenDurationBarHeight));
        rvRuler.addOnItemTouchListener(new RecyclerViewDisabler());
        rvRuler.setOnDispatchTouchListener(new DraggableRecyclerView.OnDispatchTouchListener() {
            @Override
            public void onDispatchTouchEvent(MotionEvent event) {
                onDurationBarTouch(event);
            }
        });
    }

    /**
     * Places the bar so that the given time is under the centre line.
     */
    private void placeBar(long timeUs) {
        // Example: width 1000 at 80 px/s with the time at 2 s gives x = 500 - 160 = 340.
        rlBarRoot.setX(getWidth() / 2f - timeToPixel(timeUs));
    }

    private void layoutRange() {
        int spanPx = timeToPixel(rangeDurationUs);
        flSegmentBar.getLayoutParams().width = spanPx;
        // The root is the span plus one thumb on each side, shifted left by one thumb so that the
        // span itself starts at rangeStartUs.
        vSegmentBarRoot.getLayoutParams().width = spanPx + dimenThumbSize * 2;
        vSegmentBarRoot.setX(timeToPixel(rangeStartUs) - dimenThumbSize);
        vSegmentBarRoot.requestLayout();

        ivSegmentBarStartThumb.setImageDrawable(icSegmentThumbBoth);
        // The end thumb's icon depends on whether the duration is at its upper limit, its lower
        // limit or between them. The upper check comes first, so it wins when both hold.
        long maximumUs = Math.min(rangeMaximumUs, totalDurationUs - rangeStartUs);
        if (rangeDurationUs >= maximumUs) {
            ivSegmentBarEndThumb.setImageDrawable(icSegmentThumbEnd);
        } else if (rangeDurationUs <= rangeMinimumUs) {
            ivSegmentBarEndThumb.setImageDrawable(icSegmentThumbStart);
        } else {
            ivSegmentBarEndThumb.setImageDrawable(icSegmentThumbBoth);
        }
        drawKeyframeMarks();
    }

    private void drawKeyframeMarks() {
        // Marks are rebuilt from scratch on every call.
        flSegmentBar.removeAllViews();
        if (!keyframesEditable) {
            return;
        }
        List<Long> keyframeTimes = getKeyframeTimes();
        // At least 4 px; an 80 px bar gives 13 px.
        int markSize = Math.max(4, dimenDurationBarHeight / 6);
        // Starts at 1, so the slot at the span's start gets no mark. The loop stops at the shorter
        // of the two lists.
        for (int i = 1; i < keyframeTimes.size() && i < keyframeStatusList.size(); i++) {
            // A null entry counts as no keyframe.
            if (!Boolean.TRUE.equals(keyframeStatusList.get(i))) {
                continue;
            }
            View mark = new View(getContext());
            mark.setBackgroundColor(Color.WHITE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(markSize, markSize,
                    Gravity.CENTER_VERTICAL);
            // Centres the mark on its slot's time.
            params.leftMargin = timeToPixel(keyframeTimes.get(i)) - markSize / 2;
            flSegmentBar.addView(mark, params);
        }
    }

    /**
     * 0, one step, two steps, ... and the span's duration as the last entry.
     */
    private List<Long> getKeyframeTimes() {
        // Example: a 0.6 s span gives 0, 0.25, 0.5 and 0.6 s. A 0.5 s span gives 0, 0.25 and 0.5 s
        // with no duplicate, and a 0 s span gives only 0.
        List<Long> times = new ArrayList<>();
        for (long timeUs = 0; timeUs < rangeDurationUs; timeUs += KEYFRAME_STEP_US) {
            times.add(timeUs);
        }
        times.add(rangeDurationUs);
        return times;
    }

    private void notifySeeking(boolean fromUser, long timeUs) {
        if (seekBarChangeListener == null) {
            return;
        }
        // With no span shown, the index is -1 and there is no list.
        if (!rangeVisible) {
            seekBarChangeListener.onSeeking(fromUser, timeUs, -1, null);
            return;
        }
        List<Long> keyframeTimes = getKeyframeTimes();
        int keyframeIndex = -1;
        // Both ends of the span count as inside.
        if (timeUs >= rangeStartUs && timeUs <= rangeStartUs + rangeDurationUs) {
            // Rounds to the nearest slot and clamps it between 1 and the last index. Example: a
            // span from 2 s that is 0.6 s long gives index 1 at 2.0 s (slot 0 is raised to 1) and
            // index 2 at 2.4 s (1.6 rounds to 2).
            long slot = Math.round((timeUs - rangeStartUs) / (double) KEYFRAME_STEP_US);
            keyframeIndex = (int) Math.max(1, Math.min(keyframeTimes.size() - 1, slot));
        }
        seekBarChangeListener.onSeeking(fromUser, timeUs, keyframeIndex, keyframeTimes);
    }

    private void notifyRangeChanged(boolean fromUser) {
        if (seekBarChangeListener != null) {
            // Index 0 marks a span edit, and the time reported is the span's start.
            seekBarChangeListener.onSeeking(fromUser, rangeStartUs, 0, getKeyframeTimes());
        }
    }

    /**
     * Runs the task at once if the view has a width. Otherwise it waits for the first layout with
     * a nonzero width and then removes the listener, so the task runs once.
     */
    private void runAfterLayout(final Runnable runnable) {
        if (getWidth() > 0) {
            runnable.run();
            return;
        }
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getWidth() == 0) {
                    return;
                }
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                runnable.run();
            }
        });
    }

    private int timeToPixel(long timeUs) {
        // Multiplying in long before dividing avoids int overflow; the result is truncated. For
        // example, 30 s at 80 px/s gives 2400 px.
        return (int) (timeUs * dimenDurationBarHeight / 1000000L);
    }

    private long pixelToTime(float pixel) {
        // A zero bar height gives 0 instead of dividing by zero. Leftward offsets give negative
        // times, which the callers clamp.
        return dimenDurationBarHeight == 0 ? 0 : (long) (pixel * 1000000L / dimenDurationBarHeight);
    }
}
