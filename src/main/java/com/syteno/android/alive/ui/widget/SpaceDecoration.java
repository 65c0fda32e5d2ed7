/*
 * Adds even spacing around RecyclerView items for staggered grids, grids and linear lists. For
 * each item it finds the span index, span count and orientation, then picks an edge class. Inner
 * edges between spans get half the spacing on each side, so neighbours add up to the full gap.
 * Along the scroll axis each item gets a full gap after it, and the first row also gets one before
 * it unless setPaddingStart(false) was called.
 */
package com.syteno.android.alive.ui.widget;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SpaceDecoration extends RecyclerView.ItemDecoration {

  /**
   * Integer half of the constructor's space. Space 5 gives 2, so gaps come out as 4.
   */
  private int halfSpacing;
  private boolean paddingStart = true;

  public SpaceDecoration(int space) {
    this.halfSpacing = space / 2;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view);

    int spanCount = 0;
    int spanIndex = 0;
    int orientation = 0;

    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    // GridLayoutManager extends LinearLayoutManager, so it must be tested before the linear case
    // or grids would be treated as a single span.
    if (layoutManager instanceof StaggeredGridLayoutManager) {
      StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
      orientation = gridLayoutManager.getOrientation();
      spanCount = gridLayoutManager.getSpanCount();
      StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
      spanIndex = params.getSpanIndex();
    } else if (layoutManager instanceof GridLayoutManager) {
      GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
      orientation = gridLayoutManager.getOrientation();
      spanCount = gridLayoutManager.getSpanCount();
      GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
      spanIndex = params.getSpanIndex();
    } else if (layoutManager instanceof LinearLayoutManager) {
      orientation = ((LinearLayoutManager) layoutManager).getOrientation();
      spanCount = 1;
      spanIndex = 0;
    }

    // The adapter must be set. With header and footer counts fixed at 0, this only skips positions
    // outside the adapter range, such as the -1 of a view being removed.
    int childCount = parent.getAdapter().getItemCount();
    int headerCount = 0;
    int footerCount = 0;
    if (position < headerCount || position >= childCount - footerCount) {
      // don't add margin to headers and footers
      return;
    }

    // With 3 spans, index 0 is LEFT, 2 is RIGHT and 1 is CENTER; with 2 spans, 0 is LEFT and 1 is
    // RIGHT. A single span yields FILL_HORIZONTAL, which matches no case below, so linear lists
    // get no cross-axis insets.
    int gravity = (spanIndex == 0 && spanCount > 1)
        ? Gravity.LEFT
        : (spanIndex == spanCount - 1 && spanCount > 1)
        ? Gravity.RIGHT
        : (spanCount == 1)
        ? Gravity.FILL_HORIZONTAL
        : Gravity.CENTER;
    // GridLayoutManager.VERTICAL has the same value as the vertical constant of the other
    // managers, so this test serves all of them.
    if (orientation == GridLayoutManager.VERTICAL) {
      switch (gravity) {
        case Gravity.LEFT:
          outRect.right = halfSpacing;
          break;
        case Gravity.RIGHT:
          outRect.left = halfSpacing;
          break;
        case Gravity.CENTER:
          outRect.right = outRect.left = halfSpacing;
          break;
      }
      // Positions below spanCount form the first row. With 3 spans, items 0 to 2 get a top gap of
      // 2 × halfSpacing.
      if ((position - headerCount < spanCount) && paddingStart) {
        outRect.top = halfSpacing * 2;
      }
      outRect.bottom = halfSpacing * 2;
    } else {
      // Horizontal lists use the same rules with axes swapped: the first span gets a bottom inset,
      // the last span a top inset, and the first column a left gap.
      switch (gravity) {
        case Gravity.LEFT:
          outRect.bottom = halfSpacing;
          break;
        case Gravity.RIGHT:
          outRect.top = halfSpacing;
          break;
        case Gravity.CENTER:
          outRect.top = outRect.bottom = halfSpacing;
          break;
      }
      if ((position - headerCount < spanCount) && paddingStart) {
        outRect.left = halfSpacing * 2;
      }
      outRect.right = halfSpacing * 2;
    }
  }

  /**
   * Returns this so the call can be chained onto the constructor.
   */
  public SpaceDecoration setPaddingStart(boolean paddingStart) {
    this.paddingStart = paddingStart;

    return this;
  }
}
