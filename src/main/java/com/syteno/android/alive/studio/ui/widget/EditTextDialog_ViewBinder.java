/*
 * Butter Knife view binder for EditTextDialog: bind casts the source to a View and returns a new
 * EditTextDialog_ViewBinding for the target.
 */
package com.syteno.android.alive.studio.ui.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditTextDialog_ViewBinder implements ViewBinder<EditTextDialog> {
  @Override public Unbinder bind(Finder finder, EditTextDialog target, Object source) {
    return new EditTextDialog_ViewBinding(target, (View) source);
  }
}
