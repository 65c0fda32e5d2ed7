/*
 * Butter Knife entry point for AliveStudioActivity that builds an AliveStudioActivity_ViewBinding
 * from the target, finder and source as given, and returns it as the Unbinder.
 */
package com.syteno.android.alive.studio.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AliveStudioActivity_ViewBinder implements ViewBinder<AliveStudioActivity> {
  @Override
  public Unbinder bind(Finder finder, AliveStudioActivity target,
      Object source) {
    return new AliveStudioActivity_ViewBinding<>(target, finder, source);
  }
}
