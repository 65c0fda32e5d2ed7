/*
 * A LinearLayoutManager whose smooth scrolls run at a slower, density-based speed and bring the
 * target item to the middle of the list when scrolling horizontally. smoothScrollToPosition builds
 * a LinearSmoothScroller that takes its direction from this manager, sets its speed from screen
 * density and overrides the distance calculation. It then starts the scroller for the requested
 * position.
 */
package com.syteno.android.alive.studio.ui.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothScrollLinearLayoutManager extends LinearLayoutManager {

  public SmoothScrollLinearLayoutManager(final Context context, final int orientation, final boolean reverseLayout) {
    super(context, orientation, reverseLayout);
  }

  @Override
  public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {

    final LinearSmoothScroller linearSmoothScroller =
            new LinearSmoothScroller(recyclerView.getContext()) {

              @Override
              public PointF computeScrollVectorForPosition(final int targetPosition) {
                // The direction toward the target comes from this manager, which accounts for
                // orientation and reverse layout.
                return SmoothScrollLinearLayoutManager.this
                        .computeScrollVectorForPosition(targetPosition);
              }

              @Override
              protected int getHorizontalSnapPreference() {
                // Forcing SNAP_TO_START sends horizontal scrolls into the centering case of
                // calculateDtToFit below.
                return SNAP_TO_START;
              }

              @Override
              protected float calculateSpeedPerPixel(final DisplayMetrics displayMetrics) {
                // Milliseconds per pixel. At 420 dpi this is about 0.167, so 1000 px takes roughly
                // 167 ms.
                return 70f / (float) displayMetrics.densityDpi;
              }

              @Override
              public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                switch (snapPreference) {
                  // Example: a box from 0 to 1000 and a view from 100 to 300 give 500 - 200 = 300.
                  // The view moves 300 px toward the end, so its center meets the box center.
                  case SNAP_TO_START:
                    // centers the view within the box instead of aligning its start
                    return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
                  case SNAP_TO_END:
                    return (boxEnd - viewEnd);
                  case SNAP_TO_ANY:

                    // A positive dtStart means the view starts before the box does. For example, a
                    // box from 0 to 1000 and a view from -50 to 150 give 50, which brings the view
                    // fully in.
                    final int dtStart = boxStart - viewStart;
                    if (dtStart > 0) {
                      return dtStart;
                    }

                    final int dtEnd = boxEnd - viewEnd;
                    // A negative dtEnd means the view sticks out past the box end. A view already
                    // inside gets 0 and does not move.
                    if (dtEnd < 0) {
                      return dtEnd;
                    }
                    return 0;

                  default:
                    throw new IllegalArgumentException("snap preference should be one of the"
                            + " constants defined in SmoothScroller, starting with SNAP_");
                }
              }

            };

    // The target must be set before starting, so the scroller knows which item to look for.
    linearSmoothScroller.setTargetPosition(position);

    startSmoothScroll(linearSmoothScroller);

  }

}
