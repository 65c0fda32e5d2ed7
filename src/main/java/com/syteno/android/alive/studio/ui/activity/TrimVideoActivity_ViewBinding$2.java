package com.syteno.android.alive.studio.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Confirm click. The debouncing base drops rapid repeat clicks.
 */
class TrimVideoActivity_ViewBinding$2 extends DebouncingOnClickListener {
  final TrimVideoActivity_ViewBinding binding;
  final TrimVideoActivity activity;

  TrimVideoActivity_ViewBinding$2(TrimVideoActivity_ViewBinding binding, TrimVideoActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View p0) {
    activity.onConfirmButtonClick();
  }
}
