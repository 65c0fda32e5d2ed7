/*
 * Draws a 270 degree arc and turns it through a full circle once a second, repeating until
 * stopped. Each animator update stores the angle in rotation and invalidates, and draw() starts
 * the arc at that angle. onBoundsChange fits the arc into the largest centred square, with the
 * stroke kept inside the bounds. The intrinsic size of 32 dp and the 3 dp stroke come from the
 * system display density.
 */
package com.syteno.android.alive.ui.widget;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * Loading spinner: an arc that turns round while started.
 */
public class ProgressDrawable extends Drawable implements Animatable {

    private static final long TURN_DURATION = 1000L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final int size;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 360f);
    private float rotation;

    public ProgressDrawable() {
        // System resources supply the density because the drawable is built without a Context.
        float density = Resources.getSystem().getDisplayMetrics().density;
        size = Math.round(32 * density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * density);
        paint.setColor(0xFFFFFFFF);
        animator.setDuration(TURN_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            rotation = (float) animation.getAnimatedValue();
            invalidateSelf();
        });
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The arc is inset by half the stroke width, because a stroke is drawn centred on its
        // path. Example: bounds 64 by 48 with a 6 px stroke give a side of 42, left 11 and top 3.
        float inset = paint.getStrokeWidth() / 2f;
        float side = Math.min(bounds.width(), bounds.height()) - 2 * inset;
        float left = bounds.exactCenterX() - side / 2f;
        float top = bounds.exactCenterY() - side / 2f;
        arcBounds.set(left, top, left + side, top + side);
    }

    @Override
    public void draw(Canvas canvas) {
        // Angle 0 points right, so subtracting 90 starts the arc at the top when rotation is 0,
        // leaving a quarter of the circle open.
        canvas.drawArc(arcBounds, rotation - 90f, 270f, false, paint);
    }

    @Override
    public void start() {
        // The check means a second start() while running leaves the animation in place instead of
        // restarting it from 0.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        // After cancel, rotation keeps its last value, so later draws show the arc at that angle.
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
