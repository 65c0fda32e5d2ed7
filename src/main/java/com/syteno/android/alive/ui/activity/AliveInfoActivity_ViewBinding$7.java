package com.syteno.android.alive.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced. A repeat tap before the debounce resets does not run onSignUpUsingEmailClick a second
 * time.
 */
class AliveInfoActivity_ViewBinding$7 extends DebouncingOnClickListener {
  final AliveInfoActivity_ViewBinding binding;

  final AliveInfoActivity activity;

  AliveInfoActivity_ViewBinding$7(AliveInfoActivity_ViewBinding binding,
      AliveInfoActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onSignUpUsingEmailClick();
  }
}
