package com.syteno.android.alive.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced. A quick repeat tap on the sign-up back view does not call onSignUpBackClick twice.
 */
class AliveInfoActivity_ViewBinding$8 extends DebouncingOnClickListener {
  final AliveInfoActivity_ViewBinding binding;

  final AliveInfoActivity activity;

  AliveInfoActivity_ViewBinding$8(AliveInfoActivity_ViewBinding binding,
      AliveInfoActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onSignUpBackClick();
  }
}
