package com.syteno.android.alive.ui.activity;

import android.widget.CompoundButton;

/**
 * Not debounced. Every checked change of the login password toggle reaches the activity, including
 * setChecked calls.
 */
class AliveInfoActivity_ViewBinding$1 implements CompoundButton.OnCheckedChangeListener {
  final AliveInfoActivity_ViewBinding binding;

  final AliveInfoActivity activity;

  AliveInfoActivity_ViewBinding$1(AliveInfoActivity_ViewBinding binding,
      AliveInfoActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    activity.onShowLogInPasswordClick(isChecked);
  }
}
