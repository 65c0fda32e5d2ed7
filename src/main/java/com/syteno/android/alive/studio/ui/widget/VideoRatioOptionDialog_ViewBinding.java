/*
 * Connects the dialog's square and wide option views to its onOptionSquareClick and
 * onOptionWideClick methods, and later undoes that. The constructor looks up both views, keeps
 * them in fields and sets a debouncing listener on each. unbind clears the listeners, then the
 * fields and last the target, so calling it a second time throws.
 */
package com.syteno.android.alive.studio.ui.widget;

import android.view.View;

import com.syteno.android.alive.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class VideoRatioOptionDialog_ViewBinding<T extends VideoRatioOptionDialog> implements Unbinder {
  protected T target;

  private View wideOptionView;

  private View squareOptionView;

  public VideoRatioOptionDialog_ViewBinding(T target, View source) {
    // Finder.VIEW looks the option views up among the children of the given view.
    this(target, Finder.VIEW, source);
  }

  public VideoRatioOptionDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the text names the bound method in that
    // error.
    view = finder.findRequiredView(source, R.id.option_square, "method 'onOptionSquareClick'");
    squareOptionView = view;
    view.setOnClickListener(new OptionSquareClick(this, target));
    view = finder.findRequiredView(source, R.id.option_wide, "method 'onOptionWideClick'");
    wideOptionView = view;
    view.setOnClickListener(new OptionWideClick(this, target));
  }

  @Override
  public void unbind() {
    // target serves as the bound flag, so a second unbind call throws instead of touching fields
    // that are already null.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    squareOptionView.setOnClickListener(null);
    squareOptionView = null;
    wideOptionView.setOnClickListener(null);
    wideOptionView = null;

    this.target = null;
  }

  /**
   * DebouncingOnClickListener drops a click that arrives before the previous one has been handled,
   * so a double tap reaches the dialog once.
   */
  private static final class OptionSquareClick extends DebouncingOnClickListener {

    final VideoRatioOptionDialog_ViewBinding binding;

    final VideoRatioOptionDialog target;

    OptionSquareClick(VideoRatioOptionDialog_ViewBinding videoRatioOptionDialog_ViewBinding, VideoRatioOptionDialog videoRatioOptionDialog) {
      this.binding = videoRatioOptionDialog_ViewBinding;
      this.target = videoRatioOptionDialog;
    }

    @Override
    public void doClick(View view) {
      target.onOptionSquareClick();
    }
  }

  private static final class OptionWideClick extends DebouncingOnClickListener {

    final VideoRatioOptionDialog_ViewBinding binding;

    final VideoRatioOptionDialog target;

    OptionWideClick(VideoRatioOptionDialog_ViewBinding videoRatioOptionDialog_ViewBinding, VideoRatioOptionDialog videoRatioOptionDialog) {
      this.binding = videoRatioOptionDialog_ViewBinding;
      this.target = videoRatioOptionDialog;
    }

    @Override
    public void doClick(View view) {
      target.onOptionWideClick();
    }
  }
}
