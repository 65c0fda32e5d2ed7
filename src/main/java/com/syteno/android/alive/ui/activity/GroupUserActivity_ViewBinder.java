package com.syteno.android.alive.ui.activity;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the group-user screen binding with resources from the context that owns the source.
 */
public final class GroupUserActivity_ViewBinder implements ViewBinder<GroupUserActivity> {
  @Override public Unbinder bind(Finder finder, GroupUserActivity target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    return new GroupUserActivity_ViewBinding<>(target, finder, source, res);
  }
}
