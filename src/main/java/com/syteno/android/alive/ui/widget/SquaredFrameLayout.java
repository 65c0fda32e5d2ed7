package com.syteno.android.alive.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that always measures itself as a square.
 */
public class SquaredFrameLayout extends FrameLayout {
  public SquaredFrameLayout(Context context) {
    super(context);
  }

  public SquaredFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SquaredFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @TargetApi(21)
  public SquaredFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // A size of 0 is read as "no constraint", whatever the spec mode.
    int widthSpecSize =  MeasureSpec.getSize(widthMeasureSpec);
    int heightSpecSize =  MeasureSpec.getSize(heightMeasureSpec);

    if (widthSpecSize == 0 && heightSpecSize == 0) {
      // If there are no constraints on size, let FrameLayout measure
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);

      // Now use the smallest of the measured dimensions for both dimensions
      int minSize = Math.min(getMeasuredWidth(), getMeasuredHeight());
      setMeasuredDimension(minSize, minSize);
      return;
    }

    int size;
    // Example: specs of 300 and 0 give 300x300, and specs of 300 and 500 also give 300x300.
    if (widthSpecSize == 0 || heightSpecSize == 0) {
      // If one of the dimensions has no restriction on size, set both dimensions to be the
      // largest of the two sizes
      size = Math.max(widthSpecSize, heightSpecSize);
    } else {
      // Both dimensions have restrictions on size, set both dimensions to be the
      // smallest of the two sizes
      size = Math.min(widthSpecSize, heightSpecSize);
    }

    // EXACTLY on both axes gives children a fixed square, replacing modes such as AT_MOST.
    int newMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    super.onMeasure(newMeasureSpec, newMeasureSpec);
  }
}
