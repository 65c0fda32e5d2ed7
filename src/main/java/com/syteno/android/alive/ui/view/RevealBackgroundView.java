/*
 * A three-state machine drives the drawing. startFromLocation converts a screen point to view
 * coordinates, enters STATE_FILL_STARTED, and animates currentRadius from zero to the
 * farthest-corner distance through setCurrentRadius, so each frame redraws a larger circle. The
 * animator's end moves the view to STATE_FINISHED, after which onDraw fills the whole rectangle.
 * setToFinishedFrame jumps straight to that final state, and changeState passes only real
 * transitions to the listener.
 */
package com.syteno.android.alive.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

/**
 * Fills itself with a circle that grows from a point until it covers the whole view, reporting
 * each state change to its listener.
 */
public class RevealBackgroundView extends View {

    /**
     * In this state onDraw draws nothing, so the view stays transparent until started.
     */
    public static final int STATE_NOT_STARTED = 0;
    public static final int STATE_FILL_STARTED = 1;
    public static final int STATE_FINISHED = 2;

    /**
     * Duration of the growing animation, in milliseconds.
     */
    private static final int FILL_TIME = 400;

    public interface OnStateChangeListener {
        void onStateChange(int state);
    }

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int state = STATE_NOT_STARTED;
    private int currentRadius;
    private int startLocationX;
    private int startLocationY;
    private ObjectAnimator revealAnimator;
    private OnStateChangeListener onStateChangeListener;

    public RevealBackgroundView(Context context) {
        this(context, null);
    }

    public RevealBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RevealBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFFFFFFFF);
    }

    public void setFillPaintColor(int color) {
        fillPaint.setColor(color);
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    /**
     * Starts the circle at the given screen point (e.g. where the user tapped).
     */
    public void startFromLocation(int[] tapLocationOnScreen) {
        int[] own = new int[2];
        getLocationOnScreen(own);
        // The screen point minus the view's own screen position gives coordinates inside the view.
        startLocationX = tapLocationOnScreen[0] - own[0];
        startLocationY = tapLocationOnScreen[1] - own[1];
        changeState(STATE_FILL_STARTED);
        // ObjectAnimator finds setCurrentRadius and getCurrentRadius through the name
        // "currentRadius", so renaming them breaks the animation. maxRadius needs the view laid
        // out; before layout, width and height are 0.
        revealAnimator = ObjectAnimator.ofInt(this, "currentRadius", 0, maxRadius()).setDuration(FILL_TIME);
        // Accelerating, so the circle grows slowly at first and fastest at the end.
        revealAnimator.setInterpolator(new AccelerateInterpolator());
        revealAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                changeState(STATE_FINISHED);
            }
        });
        revealAnimator.start();
    }

    /**
     * Shows the fully filled view at once.
     */
    public void setToFinishedFrame() {
        // Cancelling fires the listener's onAnimationEnd, which already sets STATE_FINISHED. The
        // call below then changes state only when no animation had run.
        if (revealAnimator != null) {
            revealAnimator.cancel();
        }
        changeState(STATE_FINISHED);
        // Needed because changeState does not redraw.
        invalidate();
    }

    /**
     * Radius that reaches every corner from the start point.
     */
    private int maxRadius() {
        // The farther edge distance on each axis. For example, a start at (100, 300) in a 400×800
        // view gives dx 300 and dy 500, so the radius is ceil(√340000) = 584; the double products
        // avoid int overflow.
        int dx = Math.max(startLocationX, getWidth() - startLocationX);
        int dy = Math.max(startLocationY, getHeight() - startLocationY);
        return (int) Math.ceil(Math.sqrt((double) dx * dx + (double) dy * dy));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == STATE_FINISHED) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), fillPaint);
        } else if (state == STATE_FILL_STARTED) {
            canvas.drawCircle(startLocationX, startLocationY, currentRadius, fillPaint);
        }
    }

    private void changeState(int state) {
        // Repeated states are dropped, so the listener is told of each transition once.
        if (this.state == state) {
            return;
        }
        this.state = state;
        if (onStateChangeListener != null) {
            onStateChangeListener.onStateChange(state);
        }
    }

    public void setCurrentRadius(int radius) {
        // Invalidating on each animated value redraws the circle every frame.
        this.currentRadius = radius;
        invalidate();
    }

    public int getCurrentRadius() {
        return currentRadius;
    }
}
