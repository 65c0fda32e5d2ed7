/*
 * Lays out a title cell and the adapter's item views in four square columns: the title takes the
 * first column and spans every row, and the items fill the other three, row by row. Child 0 is
 * always the title. populate() removes all other children and adds one new view per adapter item,
 * and it runs again on every adapter change. onMeasure derives the cell size from the width and
 * the row count from the number of items, and onLayout places the cells from those sizes.
 */
package com.syteno.android.alive.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syteno.android.alive.R;

/**
 * The "weekly hot" block of the discover list: a title cell on the left, spanning two rows, and
 * the adapter's cells in a grid of three columns to its right. All cells are square. A tap on the
 * title cell goes to the weekly click listener; the cells handle their own taps.
 */
public class WeeklyHotLayout extends ViewGroup {

    private static final int COLUMNS = 3;

    private final TextView titleView;
    /**
     * Gap of 2 dp between cells, both across and down.
     */
    private final int gap;
    private BaseAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public WeeklyHotLayout(Context context) {
        this(context, null);
    }

    public WeeklyHotLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = Math.round(2 * getResources().getDisplayMetrics().density);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(R.string.toolbar_title_weekly_hot);
        titleView.setBackgroundResource(R.drawable.bg_light_gray_corner);
        addView(titleView);
    }

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        populate();
    }

    public void setWeeklyClickListener(View.OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    private void populate() {
        // Index 0, the title, is kept; every item view is removed, and the count is 0 when there
        // are no items.
        removeViews(1, getChildCount() - 1);
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // No view is passed in for reuse, so each item view is built new on every change.
            addView(adapter.getView(i, null, this));
        }
    }

    private int rows() {
        int cells = getChildCount() - 1;
        // Example: 4 items give (4 + 2) / 3 = 2 rows; no items still give 1 row, so the title
        // keeps a square height.
        return Math.max(1, (cells + COLUMNS - 1) / COLUMNS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 320, no padding, gap 2 gives (320 - 6) / 4 = 78, since 78.5 is truncated.
        // With 2 rows the height is 2*78 + 2 = 158.
        int cell = (width - getPaddingLeft() - getPaddingRight() - COLUMNS * gap) / (COLUMNS + 1);
        int rows = rows();
        int height = rows * cell + (rows - 1) * gap + getPaddingTop() + getPaddingBottom();
        int cellSpec = MeasureSpec.makeMeasureSpec(Math.max(0, cell), MeasureSpec.EXACTLY);
        // The title gets the full content height of every row and the gaps between them, so it
        // spans the rows beside it.
        titleView.measure(cellSpec, MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        titleView.layout(left, top, left + titleView.getMeasuredWidth(), top + titleView.getMeasuredHeight());
        // The cell size is read back from the title's measured width, which onMeasure set to the
        // cell size.
        int cell = titleView.getMeasuredWidth();
        for (int i = 1; i < getChildCount(); i++) {
            int index = i - 1;
            // Example: item index 4 with cell 78 and gap 2 sits in column 2 and row 1, at x = 160
            // and y = 80 past the padding.
            int x = left + (index % COLUMNS + 1) * (cell + gap);
            int y = top + (index / COLUMNS) * (cell + gap);
            getChildAt(i).layout(x, y, x + cell, y + cell);
        }
    }
}
