package com.syteno.android.alive.studio.ui.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Passes the target and the source view to the binding. Call unbind on the result to release it.
 */
public final class CenterSeekBar_ViewBinder implements ViewBinder<CenterSeekBar> {

  @Override
  public Unbinder bind(Finder finder, CenterSeekBar target, Object source) {
    return new CenterSeekBar_ViewBinding(target, (View) source);
  }
}
