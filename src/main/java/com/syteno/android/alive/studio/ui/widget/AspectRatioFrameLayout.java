/*
 * A FrameLayout that sizes one dimension from the other using the width-to-height ratio given to
 * setAspectRatio.
 */
package com.syteno.android.alive.studio.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectRatioFrameLayout extends FrameLayout {
    private float aspectRatio;



    public AspectRatioFrameLayout(Context context) {
        this(context, null);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An exact height fixes the width when the width is not exact or is 0; otherwise an exact
     * width fixes the height. With width 1080 exact and ratio 1.5, the height becomes 720; results
     * are truncated to int. With neither dimension exact, no ratio is applied.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (aspectRatio == 0) {
            // No ratio has been set yet, so no ratio is applied.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        boolean heightDeterminesWidth = false;

        if (heightMode == MeasureSpec.EXACTLY) {
            heightDeterminesWidth = widthMode != MeasureSpec.EXACTLY || width == 0;
        } else if (widthMode != MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        if (heightDeterminesWidth) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int)(height * aspectRatio), MeasureSpec.EXACTLY); // Height determines width
        } else {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)(width / aspectRatio), MeasureSpec.EXACTLY); // Width determines height
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Requests layout so the new ratio is measured; 0 turns the ratio off.
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }
}
