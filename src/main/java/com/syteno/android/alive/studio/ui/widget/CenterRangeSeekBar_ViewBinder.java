package com.syteno.android.alive.studio.ui.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Passes the target and the source view to the binding.
 * The returned Unbinder undoes the binding.
 */
public final class CenterRangeSeekBar_ViewBinder implements ViewBinder<CenterRangeSeekBar> {

  @Override
  public Unbinder bind(Finder finder, CenterRangeSeekBar target, Object source) {
    return new CenterRangeSeekBar_ViewBinding(target, (View) source);
  }
}
