package com.syteno.android.alive.studio.ui.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced, so a quick burst of taps calls onOptionSquareClick once, not once per tap.
 */
class VideoRatioOptionDialog_ViewBinding$1 extends DebouncingOnClickListener {

  final VideoRatioOptionDialog_ViewBinding binding;

  /**
   * Keeps the dialog reachable until unbind clears this listener.
   */
  final VideoRatioOptionDialog target;

  VideoRatioOptionDialog_ViewBinding$1(VideoRatioOptionDialog_ViewBinding videoRatioOptionDialog_ViewBinding, VideoRatioOptionDialog videoRatioOptionDialog) {
    this.binding = videoRatioOptionDialog_ViewBinding;
    this.target = videoRatioOptionDialog;
  }

  @Override
  public void doClick(View view) {
    target.onOptionSquareClick();
  }
}
