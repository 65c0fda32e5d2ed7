/*
 * Single-method callback interface; implementers receive onLimit with no arguments.
 */
package com.syteno.android.alive.ui.activity;

public interface OnEmailLimitListener {

  void onLimit();

}
