package com.syteno.android.alive.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AliveMainActivity_ViewBinder implements ViewBinder<AliveMainActivity> {
  @Override
  public Unbinder bind(Finder finder, AliveMainActivity target, Object source) {
    // The source is the view the binding looks the activity's views up under.
    return new AliveMainActivity_ViewBinding(target, (View) source);
  }
}
