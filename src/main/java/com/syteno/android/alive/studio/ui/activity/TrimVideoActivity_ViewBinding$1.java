package com.syteno.android.alive.studio.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Play click. The debouncing base drops rapid repeat clicks.
 */
class TrimVideoActivity_ViewBinding$1 extends DebouncingOnClickListener {
  final TrimVideoActivity_ViewBinding binding;
  final TrimVideoActivity activity;

  TrimVideoActivity_ViewBinding$1(TrimVideoActivity_ViewBinding binding, TrimVideoActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View p0) {
    activity.onPlayButtonClick();
  }
}
