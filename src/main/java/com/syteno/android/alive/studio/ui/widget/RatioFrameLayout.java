/*
 * Frame layout that sizes itself to the largest 1:1 box, or 16:9 box when square is false, that
 * fits inside the given width and height, and measures its children with that size as exact specs.
 */
package com.syteno.android.alive.studio.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RatioFrameLayout extends FrameLayout {

    private boolean square = true;

    public RatioFrameLayout(Context context) {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int ratioX = square ? 1 : 16;
        int ratioY = square ? 1 : 9;

        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);

        // At 16:9 with 1080 by 1920, 1080*9/16 = 607 fits, so the result is 1080 by 607; square
        // with 1080 by 800, 1080 exceeds 800, so the result is 800 by 800. Integer division
        // truncates, and the spec modes are ignored.
        int calWidth = (specWidth * ratioY) / ratioX;
        int calHeight;
        if (calWidth > specHeight) {
            calHeight = specHeight;
            calWidth = (calHeight * ratioX) / ratioY;
        } else {
            calHeight = calWidth;
            calWidth = specWidth;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(calWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(calHeight, MeasureSpec.EXACTLY));
    }

    public void setSquare(boolean square) {
        this.square = square;
        // The ratio is applied in onMeasure, so a new value needs a new measure pass.
        requestLayout();
        invalidate();
    }
}
