package com.syteno.android.alive.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced. A sign-up tap arriving before the debounce resets does not reach onSignUpClick.
 */
class AliveInfoActivity_ViewBinding$6 extends DebouncingOnClickListener {
  final AliveInfoActivity_ViewBinding binding;

  final AliveInfoActivity activity;

  AliveInfoActivity_ViewBinding$6(AliveInfoActivity_ViewBinding binding,
      AliveInfoActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onSignUpClick();
  }
}
