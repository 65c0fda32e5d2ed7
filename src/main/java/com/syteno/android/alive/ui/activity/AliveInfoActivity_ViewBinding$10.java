package com.syteno.android.alive.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced. A tap arriving before the debounce resets is dropped instead of calling
 * onFacebookClick again.
 */
class AliveInfoActivity_ViewBinding$10 extends DebouncingOnClickListener {
  final AliveInfoActivity_ViewBinding binding;

  final AliveInfoActivity activity;

  AliveInfoActivity_ViewBinding$10(AliveInfoActivity_ViewBinding binding,
      AliveInfoActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onFacebookClick();
  }
}
