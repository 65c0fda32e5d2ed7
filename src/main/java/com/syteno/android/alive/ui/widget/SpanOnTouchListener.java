/*
 * Makes ClickableSpans in a TextView respond to taps without installing a movement method. On a
 * down event it maps the touch point to a character offset and remembers the span there. On a
 * matching up event that has moved less than the touch slop, it calls that span's onClick. Views
 * that are not TextViews, or text that is not Spannable, return false so the touch goes on to
 * normal handling.
 */
package com.syteno.android.alive.ui.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

public class SpanOnTouchListener implements View.OnTouchListener {

  /**
   * Set when a down event lands on a span.
   */
  private ClickableSpan activeSpan;
  /**
   * Movement in pixels that a touch may make and still count as a tap, from the device's view
   * configuration.
   */
  int touchSlop;
  float downX, downY;

  public SpanOnTouchListener(final Context context) {
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  /**
   * Turns view coordinates into a text offset by removing the total padding, adding the scroll,
   * then finding the line for y and the offset on that line for x. For example, x 50 with left
   * padding 10 and no scroll gives 40 within the layout.
   */
  private int getTouchOffset(final TextView view, final MotionEvent event) {
    int x = (int) event.getX();
    int y = (int) event.getY();

    int horizontalPadding = x - view.getTotalPaddingLeft();
    int verticalPadding = y - view.getTotalPaddingTop();

    int horizontalScroll = horizontalPadding + view.getScrollX();
    int verticalScroll = verticalPadding + view.getScrollY();

    final Layout layout = view.getLayout();
    final int line = layout.getLineForVertical(verticalScroll);
    return layout.getOffsetForHorizontal(line, horizontalScroll);
  }

  @Override
  public boolean onTouch(final View view, final MotionEvent ev) {
    final TextView tv = (view instanceof TextView) ? (TextView) view : null;
    final Spannable spannable = (tv != null && tv.getText() instanceof Spannable)
        ? (Spannable) tv.getText()
        : null;

    if (spannable == null) {
      return false;
    }

    int action = ev.getAction();

    if (action == MotionEvent.ACTION_DOWN) {
      downX = ev.getX();
      downY = ev.getY();

      final int offset = getTouchOffset(tv, ev);
      // A zero-length range returns the spans that cover that offset; when several overlap, the
      // first is used.
      final ClickableSpan[] spans = spannable.getSpans(offset, offset, ClickableSpan.class);

      if (spans.length > 0) {
        activeSpan = spans[0];

        // Returning true on down claims the gesture so the matching up comes back here. A down
        // that misses every span returns false.
        return true;
      }
    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      float upX = ev.getX();
      float upY = ev.getY();
      float slop = touchSlop;
      // Cancel never clicks. Up clicks only if the finger moved less than the slop on both axes.
      // With a slop of 16, a move of 10 by 3 px clicks and a move of 20 px does not.
      if (action == MotionEvent.ACTION_UP && activeSpan != null && Math.abs(downX - upX) < slop &&
          Math.abs(downY - upY) < slop) {
        activeSpan.onClick(tv);

        return true;
      }
    }

    return false;
  }
}
