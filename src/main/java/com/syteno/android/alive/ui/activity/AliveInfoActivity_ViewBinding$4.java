package com.syteno.android.alive.ui.activity;

import android.widget.CompoundButton;

/**
 * Not debounced. Every checked change of the sign-up password toggle reaches the activity,
 * including setChecked calls.
 */
class AliveInfoActivity_ViewBinding$4 implements CompoundButton.OnCheckedChangeListener {
  final AliveInfoActivity_ViewBinding binding;

  final AliveInfoActivity activity;

  AliveInfoActivity_ViewBinding$4(AliveInfoActivity_ViewBinding binding,
      AliveInfoActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    activity.onShowSignUpPasswordClick(isChecked);
  }
}
