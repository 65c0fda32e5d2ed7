package com.syteno.android.alive.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced. A repeat tap on the terms view before the debounce resets is ignored.
 */
class AliveInfoActivity_ViewBinding$3 extends DebouncingOnClickListener {
  final AliveInfoActivity_ViewBinding binding;

  final AliveInfoActivity activity;

  AliveInfoActivity_ViewBinding$3(AliveInfoActivity_ViewBinding binding,
      AliveInfoActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onTermsClick();
  }
}
