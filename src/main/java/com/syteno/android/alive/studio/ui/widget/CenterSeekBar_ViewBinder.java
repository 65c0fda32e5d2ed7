package com.syteno.android.alive.studio.ui.widget;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Gets Resources and Theme from the source's Context and passes them to the binding. Call unbind
 * on the result to release it.
 */
public final class CenterSeekBar_ViewBinder implements ViewBinder<CenterSeekBar> {

  @Override
  public Unbinder bind(Finder finder, CenterSeekBar target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new CenterSeekBar_ViewBinding<>(target, finder, source, res, theme);
  }
}
