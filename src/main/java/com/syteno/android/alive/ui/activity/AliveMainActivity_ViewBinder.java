package com.syteno.android.alive.ui.activity;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AliveMainActivity_ViewBinder implements ViewBinder<AliveMainActivity> {
  @Override
  public Unbinder bind(Finder finder, AliveMainActivity target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    // Resources come from the source's context and are handed to the binding for it to read
    // resource values.
    return new AliveMainActivity_ViewBinding<>(target, finder, source, res);
  }
}
