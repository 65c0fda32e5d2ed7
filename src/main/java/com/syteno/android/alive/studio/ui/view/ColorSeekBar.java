/*
 * Draws a horizontal gradient track with a round thumb filled with the gradient color beneath it,
 * and lets the user drag the thumb to set an integer value from 0 to maxValue. applyStyle reads
 * XML attributes into fields, then updateLayout derives the track rectangle, paints and shader
 * from them. onDraw calls updateLayout again each frame, so the geometry follows the current width
 * and padding. Touch moves turn x into value, report it with its color to the listener, and
 * invalidate to redraw. colorAt maps a pixel offset along the track to a color by blending
 * neighbouring gradient stops.
 */
package com.syteno.android.alive.studio.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syteno.android.alive.R;
import com.syteno.android.alive.util.UIUtils;

public class ColorSeekBar extends View {

    private Paint thumbPaint;
    private Paint trackPaint;
    private int trackWidth;
    private int trackHeight;
    private int thumbSize;
    private int thumbDiameter;
    private float thumbRadius;
    private int trackLeft;
    /**
     * Stops are spaced evenly along the track, and a colors array resource replaces this default
     * set.
     */
    private int[] gradientColors = new int[]{0xFF000000, 0xFF9900FF, 0xFF0000FF, 0xFF00FF00,
        0xFF00FFFF, 0xFFFF0000, 0xFFFF00FF, 0xFFFF6600, 0xFFFFFF00, 0xFFFFFFFF, 0xFF000000};
    
    /**
     * Zero means no colors resource was given, so the default stops stay in use.
     */
    private int colorsResId;

    private Context context;

    private int value, maxValue;
    private OnColorChangeListener colorChangeListener;

    /**
     * Set only when a press begins inside the track's touch area, and move events change value
     * only while it is true.
     */
    private boolean dragging;

    /**
     * Created at the view's size in onSizeChanged, cleared to transparent, and drawn under the
     * track.
     */
    private Bitmap bitmap;

    private int backgroundColor = 0xFFFFFFFF;
    private Rect trackRect;

    public ColorSeekBar(final Context context) {
        super(context);
        applyStyle(context, null, 0);
    }

    public ColorSeekBar(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        applyStyle(context, attributeSet, 0);
    }

    public ColorSeekBar(final Context context, final AttributeSet attributeSet, final int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        applyStyle(context, attributeSet, defStyleAttr);
    }

    private void updateLayout() {
        setBackgroundColor(backgroundColor);

        // The track is inset from each side by padding plus thumbDiameter, which leaves room for
        // the thumb at both ends.
        trackLeft = getPaddingLeft() + thumbDiameter;

        int trackRight = getWidth() - getPaddingRight() - thumbDiameter;
        int trackTop = getPaddingTop() + thumbDiameter;

        // Integer division: a thumbSize of 31 gives radius 15 and diameter 30.
        thumbRadius = thumbSize / 2;
        thumbDiameter = 2 * (int)thumbRadius;
        trackWidth = trackRight - trackLeft;

        trackRect = new Rect(trackLeft, trackTop, trackRight, trackTop + trackHeight);

        trackPaint = new Paint();
        // The gradient runs from the track's left edge to its right edge, and CLAMP repeats the
        // end colors beyond them.
        trackPaint.setShader(new LinearGradient(trackRect.left, 0, trackRect.right, 0, gradientColors, null, Shader.TileMode.CLAMP));
        trackPaint.setAntiAlias(true);

        thumbPaint = new Paint();
        // Stops loaded here feed colorAt and also the shader built on the next updateLayout call,
        // which comes with every draw.
        if (colorsResId != 0) {
            gradientColors = loadColors(colorsResId);
        }
        colorAt(value);
    }

    protected void applyStyle(final Context context, final AttributeSet attributeSet, final int defStyleAttr) {
        this.context = context;

        final TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ColorSeekBar,
            defStyleAttr, 0);

        // The indices are positions in the ColorSeekBar styleable array. The defaults are max 100,
        // value 0, a transparent background, a 2dp track and a 30dp thumb.
        colorsResId = typedArray.getResourceId(3, 0);
        maxValue = typedArray.getInteger(4, 100);
        value = typedArray.getInteger(2, 0);
        backgroundColor = typedArray.getColor(1, 0x00000000);
        trackHeight = (int) typedArray.getDimension(0, UIUtils.dpToPx(2));
        thumbSize = (int) typedArray.getDimension(5, UIUtils.dpToPx(30));

        // The TypedArray is recycled once every attribute has been copied out.
        typedArray.recycle();

        updateLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateLayout();

        // Converts value to a pixel offset from trackLeft, for example value 25, max 100 and
        // trackWidth 400 give 100.
        float position = value / (float) maxValue * trackWidth;
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(colorAt(position));

        canvas.drawBitmap(bitmap, 0f, 0f, null);
        canvas.drawRect(trackRect, trackPaint);
        // The thumb is centred vertically on the track.
        canvas.drawCircle(position + trackLeft, trackRect.top + trackRect.height() / 2, thumbSize / 2, thumbPaint);

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(final int wms, final int hms) {
        super.onMeasure(wms, hms);
        // For a wrap_content height, the view asks for twice the thumb size.
        if (MeasureSpec.getMode(hms) == MeasureSpec.AT_MOST) {
            setMeasuredDimension(wms, thumbSize * 2);
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int ow, final int oh) {
        super.onSizeChanged(w, h, ow, oh);
        if (w != 0 && h != 0) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0x00000000);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {

        // Multi-touch gestures are declined, so the view ignores them.
        if (motionEvent.getPointerCount() > 1) {
            return false;
        }

        final float x = motionEvent.getX();
        final float y = motionEvent.getY();

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isTouchInside(trackRect, x, y)) {
                    dragging = true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Stops a scrolling parent from taking over a horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (dragging) {
                    // With trackLeft 60, trackWidth 400 and x 260, this gives 0.5 × 100 = 50;
                    // positions past the ends are clamped to 0 or maxValue.
                    value = (int) (((x - trackLeft) / trackWidth) * maxValue);
                    if (value <= 0) {
                        value = 0;
                    }
                    if (value >= maxValue) {
                        value = maxValue;
                    }
                }
                if (colorChangeListener != null && dragging) {
                    // The color comes from the clamped value, so it matches the thumb color drawn
                    // next.
                    colorChangeListener.onColorChangeListener(value, colorAt((value / (float) maxValue) * trackWidth));
                }
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Consuming single-pointer events keeps the rest of the gesture coming to this view.
        return true;
    }

    private boolean isTouchInside(final Rect rect, final float x, final float y) {
        // The hit area is the track rectangle grown by thumbRadius on every side.
        return rect.left - thumbRadius < x && x < rect.right + thumbRadius
            && rect.top - thumbRadius < y && y < rect.bottom + thumbRadius;
    }

    public void setOnColorChangeListener(final OnColorChangeListener onColorChangeListener) {
        this.colorChangeListener = onColorChangeListener;
    }
    
    public interface OnColorChangeListener {
        void onColorChangeListener(final int progress, final int color);
    }

    // Linearly interpolates the gradient color at the given position along the track
    private int colorAt(float position) {
        // A ratio at or below 0 returns the first stop, and one at or above 1 returns the last, so
        // the index math below stays in range.
        float ratio = position / (float) this.trackWidth;

        if (ratio <= 0.0) {
            return gradientColors[0];
        }
        if (ratio >= 1.0f) {
            return gradientColors[gradientColors.length - 1];
        }

        // With the 11 default stops, a ratio of 0.55 gives colorRatio 5.5, start index 5 and
        // factor 0.5, which is halfway between stops 5 and 6.
        float colorRatio = ratio * (gradientColors.length - 1);
        int startColorIndex = (int) colorRatio;

        int startColor = gradientColors[startColorIndex];
        int endColor = gradientColors[startColorIndex + 1];

        float colorFactor = colorRatio - startColorIndex;

        int newRed = interpolate(Color.red(startColor), Color.red(endColor), colorFactor);
        int newGreen = interpolate(Color.green(startColor), Color.green(endColor), colorFactor);
        int newBlue = interpolate(Color.blue(startColor), Color.blue(endColor), colorFactor);

        // Color.rgb yields an opaque color, so any alpha in the stops is dropped.
        return Color.rgb(newRed, newGreen, newBlue);
    }
    
    private int interpolate(int a, int b, float proportion) {
        // Rounds to the nearest channel value, for example a = 0, b = 255 and proportion 0.5 give
        // 128.
        return a + Math.round(proportion * (b - a));
    }

    private int[] loadColors(int id) {
        // In the layout editor the resource is read as strings and parsed, while at runtime it is
        // read as a typed array whose unreadable entries become opaque black.
        if (isInEditMode()) {
            String[] gradientStringArray = context.getResources().getStringArray(id);
            int[] colors = new int[gradientStringArray.length];
            for (int i = 0; i < gradientStringArray.length; i++) {
                colors[i] = Color.parseColor(gradientStringArray[i]);
            }
            return colors;
        } else {
            TypedArray typedArray = context.getResources().obtainTypedArray(id);
            int[] colors = new int[typedArray.length()];
            for (int i = 0; i < typedArray.length(); i++) {
                colors[i] = typedArray.getColor(i, 0xFF000000);
            }
            typedArray.recycle();
            return colors;
        }
    }
}
