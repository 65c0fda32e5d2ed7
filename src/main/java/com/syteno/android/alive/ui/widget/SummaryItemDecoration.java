/*
 * Spaces single-span items of a three-column grid. Outer edges get no side inset, inner gutters
 * get half the spacing on each side, and every such item gets half the spacing above and below.
 */
package com.syteno.android.alive.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SummaryItemDecoration extends RecyclerView.ItemDecoration {

  private int spacing;

  public SummaryItemDecoration(int spacing) {
    this.spacing = spacing;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // only works with GridLayoutManager and 3 spanCount
    if (!(view.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
      return;
    }

    GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
    // Items spanning several columns, such as section rows, get no offsets at all.
    if (layoutParams.getSpanSize() > 1) {
      return;
    }

    int position = parent.getChildLayoutPosition(view);
    // The column comes from the layout position modulo 3, counting wider items too. Position 4
    // gives column 1, which gets half the spacing on both sides.
    int column = position % 3;

    if (column == 0) {
      outRect.left = 0;
      outRect.right = spacing / 2;
    } else if (column == 1) {
      outRect.left = spacing / 2;
      outRect.right = spacing / 2;
    } else if (column == 2) {
      outRect.left = spacing / 2;
      outRect.right = 0;
    }
    // With spacing 9, integer halving gives 4 above and 4 below, so rows end up 8 apart.
    outRect.top = spacing / 2;
    outRect.bottom = spacing / 2;
  }
}
