/*
 * Measures a horizontal row from its last child back to its first, giving each child at most the
 * width left of the children after it. Trailing children keep their full width and leading ones
 * get squeezed, in the manner of end ellipsizing. Only measuring changes; placing stays with
 * LinearLayout.
 */
package com.syteno.android.alive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 這個LinearLayout的目的,是從右邊開始layout,
 * 類似Android TextView的 ellipsize=end的功能
 */
public class RearFirstLinearlayout extends LinearLayout {
    private boolean initialized = false;
    int itemRight;
    int itemLeft;
    int anchorRight;
    private int remainingWidth;

    public RearFirstLinearlayout(Context context) {
        this(context, null);
    }

    public RearFirstLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        initialized = true;
    }

    private boolean isHorizontal() {
        return getOrientation() == HORIZONTAL;
    }

    /**
     * The last child ends at anchorRight minus right padding, and each earlier one ends at the
     * next child's left edge. With anchor 300, padding 10 and later widths 80 and 50, the first of
     * three ends at 160. Later children must already be measured.
     */
    public int getPositionRight(int index, int size, int anchorRight) {
        if(index < size - 1){
            return getPositionRight(index + 1, size, anchorRight) - getChildAt(index + 1).getMeasuredWidth();
        }else{
            return anchorRight - getPaddingRight();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(!isHorizontal() || !initialized){
            return;
        }
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int size = getChildCount();
        itemRight = itemLeft = 0;
        anchorRight = 0;
        remainingWidth = widthSize;
        int totalWidth = 0;
        int totalHeight = 0;
        for (int i = size - 1; i >= 0; i--) {
            View child = getChildAt(i);
            // Measuring last to first lets getPositionRight read measured widths. Each child gets
            // AT_MOST the left edge of the child after it, with an unconstrained height spec.
            child.measure(MeasureSpec.makeMeasureSpec(remainingWidth, MeasureSpec.AT_MOST), 0);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            totalWidth += childWidth;
            totalHeight = Math.max(totalHeight, childHeight);
            itemRight = getPositionRight(i, size, widthSize);
            itemLeft = itemRight - childWidth;
            remainingWidth = itemLeft;
        }
        // Reports the summed child widths when they fit, otherwise the full given width; padding
        // is not added.
        if(totalWidth <= widthSize){
            setMeasuredDimension(totalWidth, totalHeight);
        }else{
            setMeasuredDimension(widthSize, totalHeight);
        }
    }
}
