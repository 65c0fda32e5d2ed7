package com.syteno.android.alive.ui.activity;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the comment screen binding with resources from the context that owns the source.
 */
public final class CommentActivity_ViewBinder implements ViewBinder<CommentActivity> {
  @Override public Unbinder bind(Finder finder, CommentActivity target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    return new CommentActivity_ViewBinding<>(target, finder, source, res);
  }
}
