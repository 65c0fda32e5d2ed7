package com.syteno.android.alive.ui.activity;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the liked-user screen binding with resources from the context that owns the source.
 */
public final class LikedUserActivity_ViewBinder implements ViewBinder<LikedUserActivity> {
  @Override public Unbinder bind(Finder finder, LikedUserActivity target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    return new LikedUserActivity_ViewBinding<>(target, finder, source, res);
  }
}
