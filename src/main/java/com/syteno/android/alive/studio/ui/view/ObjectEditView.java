/*
 * Shows an editing overlay for one drawing object: the object is rendered into a container and a
 * transform is kept in screen pixels, with handles for deleting and resizing. Calling show() binds
 * a DrawingModel, builds the transform from it, wires the touch listeners and starts a 10 ms
 * Timer. Each tick posts to a Handler, which replays the object's animation in a loop. Drags,
 * corner drags and two-finger pinches change the transform, and commitTransform() writes it back
 * to the model after each step. That write is normalised by the screen size, either as the base
 * pose (segment 0) or as a keyframe offset (segment above 0). updateSegmentTime() switches between
 * the base pose and the keyframe segments.
 */
package com.syteno.android.alive.studio.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.syteno.android.alive.R;
import com.syteno.android.alive.studio.model.effect.DrawingModel;
import com.syteno.android.alive.studio.model.effect.EffectModel;
import com.syteno.android.alive.studio.ui.model.Point;
import com.syteno.android.alive.studio.ui.model.Transform;
import com.syteno.android.alive.util.StudioUtils;
import com.syteno.android.alive.util.UIUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ClickableViewAccessibility")
public class ObjectEditView extends FrameLayout implements ColorSeekBar.OnColorChangeListener, Handler.Callback {

    @BindView(R.id.object_edit_entry_touch_layer)
    FrameLayout flObjectEditTouchLayer;
    @BindView(R.id.object_edit_entry_object_container)
    FrameLayout flObjectContainer;
    @BindView(R.id.object_edit_entry_object_control_thumb)
    ImageView ivObjectControlThumb;
    @BindView(R.id.object_edit_entry_object_delete_thumb)
    ImageView ivObjectDeleteThumb;
    @BindView(R.id.object_edit_entry_color_seek_bar)
    ColorSeekBar csbColors;

    @BindDrawable(R.drawable.bg_effect_edit_rectangle)
    Drawable bgEffectBorderLine;
    @BindDrawable(R.drawable.bg_effect_edit_rectangle_dash)
    Drawable bgEffectBorderDash;

    /**
     * Remains null until show() runs, so touch handling and segment updates depend on show()
     * having been called first.
     */
    private DrawingModel drawingModel;
    private EffectModel effectModel;
    private Transform transform;
    private Handler handler;
    /**
     * Non-null only while the preview loop is running; startTimer() and stopTimer() use that to
     * decide whether to start or cancel it.
     */
    private Timer timer;
    private ObjectEditViewActionListener actionListener;

    /**
     * Animation time in microseconds at which each pass of the preview loop begins.
     */
    private long startTimeUs;
    /**
     * Uptime in microseconds at which the current pass of the loop began; handleMessage() measures
     * elapsed time against it.
     */
    private long lastUpdateTimeUs;
    /**
     * 0 edits the base pose, a positive value edits that keyframe, and a negative value makes
     * commitTransform() move only the thumbs.
     */
    private int segmentIndex;
    /**
     * A value of -1 makes applyTransform() auto-fit the object, as for a newly added one.
     */
    private int objectIndex;
    private int color;
    private int thumbOffset;

    private View.OnTouchListener deleteTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Ignores multi-finger presses so a pinch crossing the thumb cannot delete the object.
            if (event.getPointerCount() > 1) {
                return false;
            }

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    v.setSelected(true);
                    return true;
                // The view that consumed ACTION_DOWN receives the release, so lifting the finger
                // anywhere after pressing this thumb cancels the edit.
                case MotionEvent.ACTION_UP:
                    cancelEdit();
                    v.setSelected(false);
                    return true;
                default:
                    return false;
            }
        }
    };

    private View.OnTouchListener controlTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getPointerCount() > 1) {
                return false;
            }

            // Only drives the thumb's pressed look; the resize itself is detected in
            // editTouchListener by hit-testing the transform's corner.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    if (ivObjectControlThumb != null)
                        ivObjectControlThumb.setSelected(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (ivObjectControlThumb != null)
                        ivObjectControlThumb.setSelected(false);
                default:
                    break;
            }
            // Returns false, so the thumb never consumes the gesture and gets no later events;
            // handleUp() therefore clears its selected state.
            return false;
        }
    };

    /**
     * State machine for drag, corner-zoom, pinch and tap gestures on the touch layer; its fields
     * hold the values captured at the down event.
     */
    private final View.OnTouchListener editTouchListener = new View.OnTouchListener() {
        private TouchState state = TouchState.IDLE;
        private float downX;
        private float downY;
        private float offsetX;
        private float offsetY;
        private double startDistance;
        private double startAngle;
        private Point touchPoint = new Point(0.0f, 0.0f);
        private long downTimeMs;
        private long lastUpTimeMs;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Gestures with four or more pointers are ignored.
            if (event.getPointerCount() > 3) {
                return false;
            }

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    return handleDown(event);
                case MotionEvent.ACTION_MOVE:
                    return handleMove(event);
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Pinching is allowed only on the base pose of a non-fullscreen object;
                    // otherwise the extra finger is ignored and the current gesture carries on.
                    if (segmentIndex != 0 || effectModel.isFullscreen()) {
                        return false;
                    }
                    state = TouchState.PINCH;
                    return handleDown(event);
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting any finger ends the gesture and returns to IDLE, so the remaining
                    // finger does nothing until a new press.
                    return handleUp(event);
            }

            return false;
        }

        private boolean handleDown(MotionEvent event) {
            switch (state) {
                case IDLE:
                    float currentX = event.getX();
                    float currentY = event.getY();

                    // A press within half the control thumb's width of the bottom-right corner
                    // starts a zoom; this applies only on segment 0, because keyframes store
                    // position only.
                    if (transform.calculateDiagonalWithRightBottom(currentX, currentY) <= ivObjectControlThumb.getWidth() / 2 && segmentIndex == 0) {
                        state = TouchState.ZOOM;
                        // Keeps the grab point's offset from the centre so the object does not
                        // jump under the finger.
                        offsetX = currentX - transform.getCenterPoint().x;
                        offsetY = currentY - transform.getCenterPoint().y;
                    } else if (transform.contains(currentX, currentY)) {
                        downTimeMs = SystemClock.uptimeMillis();
                        // A second press inside the object within 200 ms of the previous release
                        // counts as a double tap and does not start a move.
                        if (downTimeMs - lastUpTimeMs < 200) {
                            state = TouchState.DOUBLE_TAPPED;
                        } else {
                            state = TouchState.MOVE;
                            offsetX = currentX - transform.getCenterPoint().x;
                            offsetY = currentY - transform.getCenterPoint().y;
                        }
                        downX = currentX;
                        downY = currentY;
                    }
                    // A press outside both the corner and the object leaves the state IDLE;
                    // returning true still keeps the rest of the gesture coming here.
                    break;
                case PINCH:
                    if (event.getPointerCount() < 2) {
                        break;
                    }

                    float x1 = event.getX(0);
                    float y1 = event.getY(0);
                    float x2 = event.getX(1);
                    float y2 = event.getY(1);
                    double dx = x2 - x1;
                    double dy = y2 - y1;

                    // The finger distance and angle at this moment are the reference for
                    // handleMove(); the current bottom-right corner is stored as the point the
                    // pinch will move.
                    startDistance = Math.hypot(dx, dy);
                    startAngle = Math.atan2(dy, dx);

                    downX = transform.getRightBottomPoint().x;
                    downY = transform.getRightBottomPoint().y;

                    break;
            }
            return true;
        }

        private boolean handleMove(MotionEvent event) {
            switch (state) {
                case PINCH:
                    if (event.getPointerCount() < 2) {
                        break;
                    }

                    float x1 = event.getX(0);
                    float y1 = event.getY(0);
                    float x2 = event.getX(1);
                    float y2 = event.getY(1);
                    double dx = x2 - x1;
                    double dy = y2 - y1;
                    double distance = Math.hypot(dx, dy);
                    double angle = Math.atan2(dy, dx);

                    // Maps the pinch onto a virtual corner drag by rotating and scaling the stored
                    // corner's vector around the centre. Example: fingers going from 200 px to 300
                    // px apart with no turn gives scaleChange 1.5, so a corner at (100, 50) from
                    // the centre moves to (150, 75).
                    double scaleChange = distance / startDistance;
                    double rotateChange = angle - startAngle;
                    float downX2Center = downX - transform.getCenterPoint().x;
                    float downY2Center = downY - transform.getCenterPoint().y;

                    double scaledX = downX2Center * Math.cos(rotateChange) - downY2Center * Math.sin(rotateChange);
                    double scaledY = downX2Center * Math.sin(rotateChange) + downY2Center * Math.cos(rotateChange);
                    float x = (float) (scaledX * scaleChange + transform.getCenterPoint().x);
                    float y = (float) (scaleChange * scaledY + transform.getCenterPoint().y);

                    applyScaleAndRotation(x, y);
                    commitTransform();
                    break;
                case MOVE:
                    // Subtracting the offset captured at the down event keeps the object's centre
                    // the same distance from the finger as when the drag began.
                    transform.setCenterPoint(event.getX() - offsetX, event.getY() - offsetY);
                    commitTransform();
                    break;
                case ZOOM:
                    applyScaleAndRotation(event.getX(), event.getY());
                    commitTransform();
                    break;
            }
            return true;
        }

        // Move and zoom are reported to the listener once, at the end of the gesture, not on every
        // step.
        private boolean handleUp(MotionEvent event) {
            switch (state) {
                case MOVE:
                    actionListener.onObjectMove(effectModel);
                    break;
                case ZOOM:
                    actionListener.onObjectZoom(effectModel);
                    break;
            }

            switch (state) {
                case IDLE:
                case PINCH:
                case MOVE:
                case ZOOM:
                    lastUpTimeMs = SystemClock.uptimeMillis();
                    // A release within 100 ms of the press that moved at most 10 px counts as a
                    // tap and may open text editing.
                    if (lastUpTimeMs - downTimeMs < 100
                            && Math.hypot(downX - event.getX(), downY - event.getY()) <= 10) {
                        startTextEdit();
                    }
                    break;
                case DOUBLE_TAPPED:
                    if (transform.contains(event.getX(), event.getY())) {
                        onDoubleTap();
                    }
                    break;
            }

            // Clears the control thumb's highlight, which its own listener can no longer clear
            // because it did not consume the press.
            ivObjectControlThumb.setSelected(false);
            state = TouchState.IDLE;

            return false;
        }

        private void startTextEdit() {
            if (effectModel.isEditableText()) {
                actionListener.onTextEditStart();
            }
        }

        // Turns a drag point into a relative change: scale is the new diagonal divided by the
        // current one, and rotation is the angle at the centre from the current bottom-right
        // corner to the point. Changes that would leave a diagonal under 100 px are dropped. NaN
        // or infinite values are replaced with no change.
        private void applyScaleAndRotation(float x, float y) {
            float diagonal = transform.calculateDiagonal(x, y);

            if (diagonal < 100) {
                return;
            }

            float scale = diagonal / transform.getDiagonal();
            if (Float.isNaN(scale) || Float.isInfinite(scale)) {
                scale = 1.0f;
            }

            touchPoint.x = x;
            touchPoint.y = y;

            float rotation = (float) StudioUtils.calculateAngle(transform.getCenterPoint(), transform.getRightBottomPoint(), touchPoint, false);
            if (Float.isNaN(rotation) || Float.isInfinite(rotation)) {
                rotation = 0.0f;
            }

            rotation %= 360;
            transform.postRotateAndScale(rotation, scale);

        }

        private void onDoubleTap() {
        }
    };

    /**
     * Each constructor inflates the layout before ButterKnife binds the fields, and binds them
     * before init(), so all views exist when setup runs.
     */
    public ObjectEditView(Context context) {
        super(context);
        inflate(context, R.layout.view_object_edit, this);
        ButterKnife.bind(this);
        init();
    }

    public ObjectEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_object_edit, this);
        ButterKnife.bind(this);
        init();
    }

    public ObjectEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_object_edit, this);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Stops the preview loop before releasing the model, so no new ticks are scheduled against it.
     */
    public void cancelEdit() {
        stopTimer();
        drawingModel.release();

        if (actionListener != null) {
            actionListener.onObjectEditCancel(effectModel);
        }
    }

    /**
     * Handing out the model also stops the preview loop.
     */
    public DrawingModel getDrawingModel() {
        stopTimer();
        return drawingModel;
    }

    public int getObjectIndex() {
        return objectIndex;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Timer tick sent by UpdateTask
            case 175:
                // The elapsed time since the pass began is added to startTimeUs, and the loop
                // restarts once it passes the overlap duration. Example: with overlapDurationUs =
                // 2,000,000 and 2.5 s elapsed, the value exceeds the limit, so the base is reset
                // and this frame is drawn at startTimeUs.
                long updateTimeUs = startTimeUs + (SystemClock.uptimeMillis() * 1000 - lastUpdateTimeUs);
                if (updateTimeUs > startTimeUs + effectModel.overlapDurationUs) {
                    lastUpdateTimeUs = SystemClock.uptimeMillis() * 1000;
                    updateTimeUs = startTimeUs;
                }

                drawingModel.update(updateTimeUs, false);
                return true;
            default:
                break;
        }

        return false;
    }

    @Override
    public void onColorChangeListener(int colorBarPosition, int selectedColor) {
        color = selectedColor;

        drawingModel.setColor(color);
    }

    public void setObjectEditViewActionListener(ObjectEditViewActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Rebinds the view to a new object and starts on the base pose. The touch layer is sized to
     * DrawingModel's screen so that touch coordinates match the pixel space that positions are
     * normalised against. commitTransform() runs last so that any auto-fit scale is written back
     * to the model.
     */
    public void show(@NonNull DrawingModel drawingModel, int objectIndex) {
        this.drawingModel = drawingModel;
        this.effectModel = drawingModel.getEffectModel();
        this.objectIndex = objectIndex;
        this.segmentIndex = 0;
        this.startTimeUs = drawingModel.getInitialTimeUs();

        flObjectEditTouchLayer.getLayoutParams().width = DrawingModel.getScreenWidth();
        flObjectEditTouchLayer.getLayoutParams().height = DrawingModel.getScreenHeight();
        flObjectEditTouchLayer.requestLayout();

        setupColorSeekBar(effectModel.isColorBlendingEnabled());

        applyTransform();

        updateTouchListeners();

        startTimer();

        commitTransform();
    }

    public void updateSegmentTime(long startTimeUs, int segmentIndex, List<Long> keyframeDurations) {
        // Assigns the segment and checks it in one step; setKeyFrameDurationList receives the
        // previous start time, because startTimeUs is replaced only afterwards.
        boolean shouldKeepInitialTime = (this.segmentIndex = segmentIndex) == 0;
        drawingModel.setKeyFrameDurationList(this.startTimeUs, keyframeDurations);

        // The base pose keeps the animated preview running, while a keyframe segment stops it and
        // shows a still frame at the segment's start.
        if (shouldKeepInitialTime) {
            this.startTimeUs = startTimeUs;
            startTimer();
        } else {
            stopTimer();
            drawingModel.update(startTimeUs, true);
        }

        updateContainerBorder(!shouldKeepInitialTime);

        ivObjectControlThumb.setVisibility(shouldKeepInitialTime && !effectModel.isFullscreen() ? View.VISIBLE : View.INVISIBLE);
        ivObjectDeleteThumb.setVisibility(segmentIndex >= 0 ? View.VISIBLE : View.INVISIBLE);
        csbColors.setVisibility(effectModel.isColorBlendingEnabled() && shouldKeepInitialTime ? View.VISIBLE : View.INVISIBLE);

        // For keyframe segments the transform is centred on the container's current position on
        // screen; for the base pose it is centred on the model's stored position.
        Point containerCenter = calculateContainerCenter(flObjectContainer.getWidth(), flObjectContainer.getHeight(), flObjectContainer.getX(), flObjectContainer.getY());

        transform.setCenterPoint(shouldKeepInitialTime ? drawingModel.getX() * DrawingModel.getScreenWidth() : containerCenter.x,
                shouldKeepInitialTime ? drawingModel.getY() * DrawingModel.getScreenHeight() : containerCenter.y);

        updateThumbPositions();
    }

    private void init() {
        // Thumbs are placed this many pixels up and left of the corners they track.
        thumbOffset = UIUtils.dpToPx(16);
        transform = new Transform();
        // The Handler uses the looper of the thread that builds the view, so timer ticks run
        // drawingModel.update() on that thread.
        handler = new Handler(this);
    }

    private void commitTransform() {
        if (segmentIndex == 0) {
            // Stores the centre as a fraction of the screen. Example: a centre at (540, 960) on a
            // 1080x1920 screen is stored as (0.5, 0.5).
            drawingModel.setTransform(transform.getCenterPoint().x / DrawingModel.getScreenWidth(),
                    transform.getCenterPoint().y / DrawingModel.getScreenHeight(),
                    transform.getScale(),
                    transform.getRotation());
        } else if (segmentIndex > 0) {
            // Keyframes store the offset from the base position. Example: a normalised x of 0.75
            // against a base x of 0.5 is stored as 0.25.
            drawingModel.setKeyFramePosition(
                    segmentIndex,
                    transform.getCenterPoint().x / DrawingModel.getScreenWidth() - drawingModel.getX(),
                    transform.getCenterPoint().y / DrawingModel.getScreenHeight() - drawingModel.getY());

            actionListener.onUpdateObjectKeyFrame(drawingModel.getKeyFrameStatusList());

            flObjectContainer.setTranslationX(transform.getTranslateX());
            flObjectContainer.setTranslationY(transform.getTranslateY());
        }

        updateThumbPositions();
    }

    /**
     * Builds the transform from the model's pose, converting the normalised position to pixels. It
     * uses the representation image's size when one exists and the model's own size otherwise.
     */
    private void applyTransform() {
        float scale = drawingModel.getScale();
        float rotation = drawingModel.getRotation();
        color = drawingModel.getColor();
        float x = drawingModel.getX() * DrawingModel.getScreenWidth();
        float y = drawingModel.getY() * DrawingModel.getScreenHeight();
        Bitmap representationImage = drawingModel.getRepresentationImage();
        int baseWidth = representationImage != null ? representationImage.getWidth() : drawingModel.getWidth();
        int baseHeight = representationImage != null ? representationImage.getHeight() : drawingModel.getHeight();

        // Auto-fits a new, non-fullscreen object. Wider objects get a quarter of the screen width
        // on a square screen, or a quarter of the screen height otherwise. Taller objects get a
        // quarter of the screen height on a square screen, or 1/3.5 of it otherwise. Example: on a
        // 1080 square screen a 540-wide landscape object gets scale × 1080/4/540 = 0.5.
        if (!effectModel.isFullscreen() && objectIndex == -1) {
            boolean isSquareScreen = DrawingModel.getScreenWidth() == DrawingModel.getScreenHeight();
            if (baseWidth > baseHeight) {
                float maxWidth = isSquareScreen ? DrawingModel.getScreenWidth() : DrawingModel.getScreenHeight();
                scale *= maxWidth / 4.0f / baseWidth;
            } else {
                float maxHeight = DrawingModel.getScreenHeight();
                scale *= maxHeight / (isSquareScreen ? 4.0f : 3.5f) / baseHeight;
            }
        }

        // The container is emptied and tagged before drawingModel.setup() adds the object's views
        // to it.
        flObjectContainer.removeAllViews();
        flObjectContainer.setTag(Integer.MAX_VALUE);

        drawingModel.setup(flObjectContainer);


        transform.setTransform(baseWidth, baseHeight, x, y, rotation, scale);
    }


    private void updateTouchListeners() {
        // Fullscreen objects cannot be moved or resized, so they get no touch layer handler, no
        // border and no control thumb; the delete thumb is always available.
        flObjectEditTouchLayer.setOnTouchListener(!effectModel.isFullscreen() ? editTouchListener : null);
        flObjectContainer.setBackground(!effectModel.isFullscreen() ? bgEffectBorderLine : null);

        ivObjectControlThumb.setVisibility(!effectModel.isFullscreen() ? View.VISIBLE : View.GONE);
        ivObjectControlThumb.setOnTouchListener(!effectModel.isFullscreen() ? controlTouchListener : null);
        ivObjectDeleteThumb.setVisibility(View.VISIBLE);
        ivObjectDeleteThumb.setOnTouchListener(deleteTouchListener);
    }

    /**
     * Does nothing if the loop is already running; otherwise it resets the loop base so playback
     * restarts at startTimeUs and ticks every 10 ms with no delay.
     */
    private void startTimer() {
        if (timer == null) {
            lastUpdateTimeUs = SystemClock.uptimeMillis() * 1000;
            timer = new Timer();
            timer.schedule(new UpdateTask(), 0, 10);
        }
    }

    private void stopTimer() {
        if (timer != null) {
            // A cancelled java.util.Timer cannot be scheduled again, so the field is cleared and
            // startTimer() creates a new one.
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The diagonal terms cancel, so this reduces to left + width / 2 and top + height / 2.
     * Example: a 200x100 container at (10, 20) gives a centre of (110, 70).
     */
    private Point calculateContainerCenter(int width, int height, float left, float top) {
        double diagonal = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
        float centerX = (float) (left + width / diagonal * (diagonal * 0.5));
        float centerY = (float) (top + height / diagonal * (diagonal * 0.5));

        return new Point(centerX, centerY);
    }

    private void updateThumbPositions() {
        // Fullscreen objects keep the delete thumb at a fixed offset. Otherwise the control thumb
        // follows the bottom-right corner, the delete thumb follows the top-left corner, and both
        // rotate with the object.
        if (effectModel.isFullscreen()) {
            ivObjectDeleteThumb.setTranslationX(thumbOffset);
            ivObjectDeleteThumb.setTranslationY(thumbOffset);
            ivObjectDeleteThumb.setRotation(transform.getRotation());
        } else {
            ivObjectControlThumb.setTranslationX(transform.getRightBottomPoint().x - thumbOffset);
            ivObjectControlThumb.setTranslationY(transform.getRightBottomPoint().y - thumbOffset);
            ivObjectControlThumb.setRotation(transform.getRotation());

            ivObjectDeleteThumb.setTranslationX(transform.getLeftTopPoint().x - thumbOffset);
            ivObjectDeleteThumb.setTranslationY(transform.getLeftTopPoint().y - thumbOffset);
            ivObjectDeleteThumb.setRotation(transform.getRotation());
        }

        invalidate();
    }

    private void setupColorSeekBar(boolean visibility) {
        csbColors.setVisibility(visibility ? VISIBLE : GONE);
        // The listener is attached only while the bar is shown, so a hidden bar cannot change the
        // colour.
        csbColors.setOnColorChangeListener(visibility ? this : null);
    }

    private void updateContainerBorder(boolean isKeyFrame) {
        // Fullscreen objects have no border, and a null background, as set by
        // updateTouchListeners() for fullscreen, means there is no border to swap.
        if (effectModel.isFullscreen()) {
            return;
        }

        Drawable currentBackground = flObjectContainer.getBackground();
        if (currentBackground == null) {
            return;
        }

        // Keyframe segments show the dashed border and the base pose shows the solid one;
        // Drawable.equals compares identity here, so the same bound instance is not set again.
        Drawable targetBackground = isKeyFrame ? bgEffectBorderDash : bgEffectBorderLine;
        if (!currentBackground.equals(targetBackground)) {
            flObjectContainer.setBackground(isKeyFrame ? bgEffectBorderDash : bgEffectBorderLine);
        }
    }

    /**
     * Runs on the Timer's background thread and only posts a message, so the model is updated on
     * the Handler's thread.
     */
    private class UpdateTask extends TimerTask {
        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage(175));
        }
    }

    /**
     * IDLE means no gesture. MOVE drags the object, ZOOM drags its corner, PINCH uses two fingers,
     * and DOUBLE_TAPPED marks a quick second press.
     */
    private enum TouchState {
        IDLE,
        MOVE,
        ZOOM,
        PINCH,
        DOUBLE_TAPPED
    }

    /**
     * Callbacks into the host: move and zoom report once at the end of a gesture, keyframe status
     * is reported after each keyframe change, and cancel is reported when the delete thumb is
     * released.
     */
    public interface ObjectEditViewActionListener {
        void onObjectMove(EffectModel effectModel);

        void onObjectZoom(EffectModel effectModel);

        void onTextEditStart();

        void onUpdateObjectKeyFrame(List<Boolean> keyFrameStatus);

        void onObjectEditCancel(EffectModel effectModel);
    }
}
