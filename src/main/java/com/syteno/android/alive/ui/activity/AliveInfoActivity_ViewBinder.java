/*
 * Entry point for binding AliveInfoActivity: bind hands everything to a new
 * AliveInfoActivity_ViewBinding and returns it as the Unbinder.
 */
package com.syteno.android.alive.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AliveInfoActivity_ViewBinder implements ViewBinder<AliveInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, AliveInfoActivity target, Object source) {
    return new AliveInfoActivity_ViewBinding<>(target, finder, source);
  }
}
