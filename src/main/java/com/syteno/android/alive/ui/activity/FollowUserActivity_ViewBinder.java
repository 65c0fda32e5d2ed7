package com.syteno.android.alive.ui.activity;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the follow-user screen binding with resources from the context that owns the source.
 */
public final class FollowUserActivity_ViewBinder implements ViewBinder<FollowUserActivity> {
  @Override public Unbinder bind(Finder finder, FollowUserActivity target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    return new FollowUserActivity_ViewBinding<>(target, finder, source, res);
  }
}
