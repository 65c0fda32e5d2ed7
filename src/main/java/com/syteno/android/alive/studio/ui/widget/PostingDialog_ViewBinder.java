/*
 * Butter Knife view binder for PostingDialog: bind casts the source to a View and returns a new
 * PostingDialog_ViewBinding for the target.
 */
package com.syteno.android.alive.studio.ui.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PostingDialog_ViewBinder implements ViewBinder<PostingDialog> {
  @Override public Unbinder bind(Finder finder, PostingDialog target, Object source) {
    return new PostingDialog_ViewBinding(target, (View) source);
  }
}
