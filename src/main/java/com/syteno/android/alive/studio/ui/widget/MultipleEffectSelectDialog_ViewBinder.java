/*
 * Butter Knife view binder for MultipleEffectSelectDialog: bind casts the source to a View and
 * returns a new MultipleEffectSelectDialog_ViewBinding that binds the target to it.
 */
package com.syteno.android.alive.studio.ui.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MultipleEffectSelectDialog_ViewBinder implements ViewBinder<MultipleEffectSelectDialog> {
  @Override public Unbinder bind(Finder finder, MultipleEffectSelectDialog target, Object source) {
    return new MultipleEffectSelectDialog_ViewBinding(target, (View) source);
  }
}
