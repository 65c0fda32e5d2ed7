/*
 * Gives ButterKnife a TrimVideoActivity binding that fills the activity's annotated views and
 * click handlers from the given source.
 */
package com.syteno.android.alive.studio.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TrimVideoActivity_ViewBinder implements ViewBinder<TrimVideoActivity> {
  @Override
  public Unbinder bind(Finder finder, final TrimVideoActivity target, Object source) {
    return new TrimVideoActivity_ViewBinding<>(target, finder, source);
  }
}
