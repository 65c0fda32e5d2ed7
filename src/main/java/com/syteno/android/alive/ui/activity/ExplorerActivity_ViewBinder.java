/*
 * Turns a bind request for ExplorerActivity into an ExplorerActivity_ViewBinding, taking Resources
 * from the finder's context for the source; the returned Unbinder clears the bound fields.
 */
package com.syteno.android.alive.ui.activity;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExplorerActivity_ViewBinder implements ViewBinder<ExplorerActivity> {
  @Override public Unbinder bind(Finder finder, ExplorerActivity target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    return new ExplorerActivity_ViewBinding<>(target, finder, source, res);
  }
}
