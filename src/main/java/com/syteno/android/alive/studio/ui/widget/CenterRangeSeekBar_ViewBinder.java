package com.syteno.android.alive.studio.ui.widget;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Resolves the Context from the binding source and passes its Resources and Theme to the binding.
 * The returned Unbinder undoes the binding.
 */
public final class CenterRangeSeekBar_ViewBinder implements ViewBinder<CenterRangeSeekBar> {

  @Override
  public Unbinder bind(Finder finder, CenterRangeSeekBar target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new CenterRangeSeekBar_ViewBinding<>(target, finder, source, res, theme);
  }
}
