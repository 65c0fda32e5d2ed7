/*
 * Spaces tag items in a grid. Items spanning several columns get only a bottom half-gap.
 * Single-span items get side insets by column and a top half-gap, plus a bottom half-gap unless
 * they are in the last spanCount positions.
 */
package com.syteno.android.alive.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class TagExplorerItemDecoration extends RecyclerView.ItemDecoration {

  private final int spanCount;
  private final int halfSpacing;

  public TagExplorerItemDecoration(int space, int spanCount) {
    // Integer half of the space; an odd space loses one pixel.
    this.halfSpacing = space / 2;
    this.spanCount = spanCount;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    if (!(view.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
      return;
    }

    // Wider items get only a bottom half-gap and skip the column logic.
    if (((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanSize() > 1) {
      outRect.bottom = halfSpacing;
      return;
    }

    // With spanCount 3, position 2 gives (2 + 2) % 3 = 1, the middle column. Columns 3 and above,
    // which exist only when spanCount exceeds 3, match no branch and get no side insets.
    int position = parent.getChildLayoutPosition(view);

    // columns are counted with a shift of two positions
    int column = (position + 2) % spanCount;

    if (column == 0) {
      outRect.left = 0;
      outRect.right = halfSpacing;
    } else if (column == 1) {
      outRect.left = halfSpacing;
      outRect.right = halfSpacing;
    } else if (column == 2) {
      outRect.left = halfSpacing;
      outRect.right = 0;
    }
    outRect.top = halfSpacing;
    // The last spanCount items get no bottom gap. With 10 items and spanCount 3, positions 7 to 9
    // have 10 - position ≤ 3, so their bottom is 0.
    if (state.getItemCount() - position > spanCount) {
      outRect.bottom = halfSpacing;
    } else {
      outRect.bottom = 0;
    }
  }
}
