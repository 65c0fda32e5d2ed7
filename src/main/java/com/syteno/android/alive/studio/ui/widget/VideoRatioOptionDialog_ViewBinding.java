package com.syteno.android.alive.studio.ui.widget;

import android.view.View;

import com.syteno.android.alive.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Wires the square and wide option views to the dialog's click handlers; unbind() undoes this, and
 * a second call throws.
 */
public class VideoRatioOptionDialog_ViewBinding<T extends VideoRatioOptionDialog> implements Unbinder {
  protected T target;

  private View wideOptionView;

  private View squareOptionView;

  public VideoRatioOptionDialog_ViewBinding(T target, View source) {
    this(target, Finder.VIEW, source);
  }

  public VideoRatioOptionDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no such id, with the handler name in its message.
    view = finder.findRequiredView(source, R.id.option_square, "method 'onOptionSquareClick'");
    squareOptionView = view;
    view.setOnClickListener(new VideoRatioOptionDialog_ViewBinding$1(this, target));
    view = finder.findRequiredView(source, R.id.option_wide, "method 'onOptionWideClick'");
    wideOptionView = view;
    view.setOnClickListener(new VideoRatioOptionDialog_ViewBinding$2(this, target));
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the listeners stops the views from keeping the dialog reachable after unbind.
    squareOptionView.setOnClickListener(null);
    squareOptionView = null;
    wideOptionView.setOnClickListener(null);
    wideOptionView = null;

    this.target = null;
  }
}
