/*
 * Adds a gap after the last adapter item only: below it when bottom is set, otherwise to its
 * right.
 */
package com.syteno.android.alive.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TailItemDecoration extends RecyclerView.ItemDecoration {

  private int spacing;
  /**
   * Pass true for vertical lists; the one-argument constructor leaves it false, giving a
   * right-hand gap for horizontal lists.
   */
  private boolean bottom;

  public TailItemDecoration(int spacing) {
    this(spacing, false);
  }

  public TailItemDecoration(int spacing, boolean bottom) {
    this.spacing = spacing;
    this.bottom = bottom;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view);
    // The adapter must be set.
    int totalItemCount = parent.getAdapter().getItemCount();
    if (position == totalItemCount - 1) {
      if (bottom) {
        outRect.bottom = spacing;
      } else {
        outRect.right = spacing;
      }
    }
  }
}
