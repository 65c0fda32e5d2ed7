/*
 * Fills an AlertDialogActivity's message field from a string resource, with no views involved;
 * bind takes Resources from the finder's context for source and returns Unbinder.EMPTY, since
 * nothing needs undoing later.
 */
package com.syteno.android.alive.ui.activity;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AlertDialogActivity_ViewBinder implements ViewBinder<AlertDialogActivity> {
  @Override
  public Unbinder bind(Finder finder, AlertDialogActivity target, Object source) {
    Context context = finder.getContext(source);
    bindToTarget(target, context.getResources());
    return Unbinder.EMPTY;
  }

  public static void bindToTarget(AlertDialogActivity target, Resources resources) {
    target.mSessionExpiredMessage = resources.getString(2131165407);
  }
}
