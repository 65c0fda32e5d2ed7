/*
 * Draws one white rounded bar per effect along the view's width, placing each bar where the effect
 * starts and ends within a total duration. setMax sets that total. update turns each
 * DrawingModel's start and length into fractions of the total and requests a redraw. onDraw scales
 * those fractions by the current width, so the bars follow size changes without being recomputed.
 */
package com.syteno.android.alive.studio.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.syteno.android.alive.R;
import com.syteno.android.alive.studio.model.effect.DrawingModel;

import java.util.ArrayList;
import java.util.List;

public class EffectDurationBar extends View {

    private int barHeight;
    private RectF rect;
    private Paint paint;
    private List<TimeSpan> segments = new ArrayList<>();
    /**
     * Total timeline length in microseconds; it stays zero until setMax is called.
     */
    private long maxDurationUs;

    public EffectDurationBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();

        if (attrs != null) {
            TypedArray styledAttributes = context.obtainStyledAttributes(attrs,
                    R.styleable.EffectDurationBar);
            // Bar height in pixels, read from the first attribute of the EffectDurationBar
            // styleable; it is 8 when the attribute is absent.
            barHeight = styledAttributes.getDimensionPixelSize(0, 8);
            styledAttributes.recycle();
        } else {
            barHeight = 8;
        }
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);

        rect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int windowWidthPx = getWidth();

        int centerY = getHeight() / 2;
        // Integer halving: a 9 px barHeight gives top = centerY - 4 and bottom = centerY + 4,
        // which is an 8 px bar with a 4.5 radius.
        int top = centerY - barHeight / 2;
        int bottom = centerY + barHeight / 2;
        float radius = barHeight / 2f;

        for (TimeSpan timeSpan : segments) {
            // Example: with width 500 and a max of 10 000 000 us, an effect starting at 2 000 000
            // us and lasting 3 000 000 us gives fractions 0.2 and 0.5, so its bar spans x 100 to
            // 250.
            float left = windowWidthPx * timeSpan.start;
            float right = windowWidthPx * timeSpan.end;
            rect.set(left, top, right, bottom);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }

    public void setMax(long durationUs) {
        // Does not redraw; the fractions are only computed in update, so call this before update.
        this.maxDurationUs = durationUs;
    }

    public void update(List<DrawingModel> models) {
        segments.clear();

        for (DrawingModel model : models) {
            float start = toFraction(model.getInitialTimeUs());
            float end = toFraction(model.getInitialTimeUs() + model.getDurationUs());
            TimeSpan timeSpan = new TimeSpan(start, end);
            segments.add(timeSpan);
        }

        postInvalidate();
    }

    private float toFraction(long timeUs) {
        // With no max set, every time maps to 0, so all bars collapse to zero width at the left
        // edge.
        if (maxDurationUs == 0) {
            return 0;
        }

        return timeUs * 1.0f / maxDurationUs;
    }

    private class TimeSpan {
        float start, end;

        TimeSpan(float start, float end) {
            this.start = start;
            this.end = end;
        }
    }
}
