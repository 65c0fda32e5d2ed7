// Stand-in for yqritc's flexible divider: the shared part of the divider decorations (a line of one size and colour between items).
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

abstract class FlexibleDividerItemDecoration extends RecyclerView.ItemDecoration {

    protected final int size;
    protected final Paint paint = new Paint();

    FlexibleDividerItemDecoration(int size, int color) {
        this.size = size;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    /** No divider follows the last item. */
    static boolean hasDividerAfter(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        return position != RecyclerView.NO_POSITION && adapter != null && position < adapter.getItemCount() - 1;
    }

    abstract static class Builder<T extends Builder<T>> {
        final Context context;
        int size = 2;
        /**
         * The colour defaults to black here, while the library, given no colour, draws the theme's
         * list divider drawable.
         */
        int color = Color.BLACK;

        Builder(Context context) {
            this.context = context;
        }

        abstract T self();

        public T size(int size) {
            this.size = size;
            return self();
        }

        public T sizeResId(int sizeResId) {
            return size(context.getResources().getDimensionPixelSize(sizeResId));
        }

        public T colorResId(int colorResId) {
            this.color = ContextCompat.getColor(context, colorResId);
            return self();
        }
    }
}
