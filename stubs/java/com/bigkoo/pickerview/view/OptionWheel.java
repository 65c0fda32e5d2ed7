// Stand-in for bigkoo PickerView's wheel: one column of options, dragged to choose the one in the middle.
package com.bigkoo.pickerview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

final class OptionWheel extends View {

    interface OnSelectedListener {
        void onSelected(int index);
    }

    private static final int VISIBLE_ROWS = 5;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private final float rowHeight;
    private List<String> items = new ArrayList<>();
    private int selected;
    /** How far the rows are dragged from the selected one, in pixels. */
    private float offset;
    private float lastY;
    private OnSelectedListener onSelectedListener;

    OptionWheel(Context context, int textSizeSp, int centerColor, int outColor, int dividerColor) {
        super(context);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                context.getResources().getDisplayMetrics());
        centerPaint.setTextSize(textSize);
        centerPaint.setColor(centerColor);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outPaint.setTextSize(textSize * 0.85f);
        outPaint.setColor(outColor);
        outPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
        rowHeight = textSize * 2f;
    }

    void setOnSelectedListener(OnSelectedListener listener) {
        this.onSelectedListener = listener;
    }

    void setItems(List<?> options) {
        List<String> labels = new ArrayList<>();
        if (options != null) {
            // Each label is String.valueOf of its option; PickerView's wheel takes the text from
            // getPickerViewText() when an option implements IPickerViewData.
            for (Object option : options) labels.add(String.valueOf(option));
        }
        items = labels;
        setSelected(selected);
    }

    void setSelected(int index) {
        selected = Math.max(0, Math.min(index, items.size() - 1));
        offset = 0;
        invalidate();
    }

    int getSelected() {
        return selected;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (rowHeight * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        int reach = VISIBLE_ROWS / 2 + 1;
        for (int i = -reach; i <= reach; i++) {
            int index = selected + i;
            if (index < 0 || index >= items.size()) continue;
            float rowCenter = centerY + i * rowHeight - offset;
            Paint paint = Math.abs(rowCenter - centerY) < rowHeight / 2 ? centerPaint : outPaint;
            float baseline = rowCenter - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(items.get(index), centerX, baseline, paint);
        }
        canvas.drawLine(0, centerY - rowHeight / 2, getWidth(), centerY - rowHeight / 2, dividerPaint);
        canvas.drawLine(0, centerY + rowHeight / 2, getWidth(), centerY + rowHeight / 2, dividerPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += lastY - event.getY();
                lastY = event.getY();
                while (offset > rowHeight / 2 && selected < items.size() - 1) {
                    selected++;
                    offset -= rowHeight;
                }
                while (offset < -rowHeight / 2 && selected > 0) {
                    selected--;
                    offset += rowHeight;
                }
                invalidate();
                return true;
            // On release the wheel jumps straight onto the middle row with no fling or smooth
            // scroll; PickerView's wheel goes on scrolling by inertia and eases onto a row before
            // it reports the choice.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Settles on the row in the middle.
                offset = 0;
                invalidate();
                if (onSelectedListener != null) onSelectedListener.onSelected(selected);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
