/*
 * Notifies a listener when vertical scrolling brings a last visible item's bottom edge exactly
 * onto the list's padded bottom edge. onScrolled ignores scrolls with no vertical movement. For a
 * StaggeredGridLayoutManager, it checks the last visible item of each span without comparing it to
 * the adapter's item count. Any other layout manager is cast to LinearLayoutManager, and only the
 * adapter's final item is checked.
 */
package com.syteno.android.alive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class BottomRecyclerView extends RecyclerView {

    private OnLastItemTouchBottomListener listener;

    public interface OnLastItemTouchBottomListener {

        void onLastItemTouchBottom();
    }

    public BottomRecyclerView(Context context) {
        super(context);
    }

    public BottomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);

        // Scroll callbacks with no vertical movement are skipped.
        if (dy == 0) {
            return;
        }

        if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) getLayoutManager();
            // Passing null lets the layout manager allocate an array with one position per span.
            int[] positions = layoutManager.findLastVisibleItemPositions(null);
            for (int position : positions) {
                final View view = layoutManager.findViewByPosition(position);
                if (view == null) {
                    continue;
                }

                // Exact equality means the item's bottom sits on the padded bottom edge; the first
                // matching span fires the listener once and ends the loop.
                if (view.getBottom() == getHeight() - getPaddingBottom() && listener != null) {
                    listener.onLastItemTouchBottom();
                    break;
                }
            }

        } else {
            // Any layout manager that is not staggered is cast to LinearLayoutManager, which
            // GridLayoutManager extends.
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int pos = layoutManager.findLastVisibleItemPosition();
            // Only the adapter's final item counts; for example, with 10 items, position 9 must be
            // the last visible one.
            if (pos == getAdapter().getItemCount() - 1) {
                final View view = layoutManager.findViewByPosition(pos);
                if (view == null) {
                    return;
                }

                if (view.getBottom() == getHeight() - getPaddingBottom() && listener != null) {
                    listener.onLastItemTouchBottom();
                }
            }
        }
    }

    public void setOnLastItemTouchBottomListener(OnLastItemTouchBottomListener listener) {
        this.listener = listener;
    }
}
