/*
 * A LinearLayout that clips itself and its children to a rounded rectangle. A clip path sized to
 * the view is rebuilt whenever the size or the radius changes, and draw applies that path around
 * the normal drawing. The radius starts at 5 dp.
 */
package com.syteno.android.alive.studio.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.syteno.android.alive.util.UIUtils;

public class RoundedLinearLayout extends LinearLayout {

  private float radius;

  private Path clipPath;

  public RoundedLinearLayout(final Context context) {
    super(context);
    init();
  }

  public RoundedLinearLayout(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public RoundedLinearLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    // Makes the framework call draw, and so apply the clip, instead of going straight to drawing
    // the children.
    setWillNotDraw(false);
    this.radius = UIUtils.dpToPx(5);
  }

  @Override
  public void draw(Canvas canvas) {
    canvas.save();
    canvas.clipPath(clipPath);
    super.draw(canvas);
    canvas.restore();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    final RectF rect = new RectF(0, 0, w, h);
    clipPath = new Path();
    clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);

    // Rebuilt on each size change and whenever the radius is set.
    clipPath.close();
  }

  @Override
  public void setDrawingCacheEnabled(boolean cacheEnabled) {
    // Ignores the requested value and always turns the drawing cache off.
    super.setDrawingCacheEnabled(false);
  }

  /**
   * Takes the radius in pixels. The path uses the current width and height, so before layout it
   * has zero size until onSizeChanged rebuilds it.
   */
  public void setRadius(int radius) {
    this.radius = radius;
    clipPath = new Path();
    clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), this.radius, this.radius, Path.Direction.CW);
    clipPath.close();
    invalidate();
  }

}
