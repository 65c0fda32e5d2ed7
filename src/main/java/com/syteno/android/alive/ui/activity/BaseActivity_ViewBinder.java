package com.syteno.android.alive.ui.activity;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseActivity_ViewBinder implements ViewBinder<BaseActivity> {
  @Override
  public Unbinder bind(Finder finder, BaseActivity target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    // Resources from the source's context are passed to the binding along with the finder.
    return new BaseActivity_ViewBinding<>(target, finder, source, res);
  }
}
