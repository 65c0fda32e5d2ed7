/*
 * Turns a bind request for BaseDrawerActivity into a BaseDrawerActivity_ViewBinding, taking
 * Resources from the finder's context for the source; the returned Unbinder clears the bound
 * fields.
 */
package com.syteno.android.alive.ui.activity;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseDrawerActivity_ViewBinder implements ViewBinder<BaseDrawerActivity> {
  @Override public Unbinder bind(Finder finder, BaseDrawerActivity target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    return new BaseDrawerActivity_ViewBinding<>(target, finder, source, res);
  }
}
