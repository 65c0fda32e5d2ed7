/*
 * Adds a gap above the item at adapter position 0 only, leaving every other item unchanged.
 */
package com.syteno.android.alive.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TopItemDecoration extends RecyclerView.ItemDecoration {

  private int spacing;

  public TopItemDecoration(int spacing) {
    this.spacing = spacing;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view);
    // Only the first adapter item gets the top gap; other items keep zero insets.
    if (position == 0) {
      outRect.top = spacing;
    }
  }
}
