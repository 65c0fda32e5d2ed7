/*
 * Binds a BaseArticleActivity by passing the finder, the source and the Resources of the source's
 * context to a new BaseArticleActivity_ViewBinding, which does the lookups and is returned as the
 * Unbinder.
 */
package com.syteno.android.alive.ui.activity;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseArticleActivity_ViewBinder implements ViewBinder<BaseArticleActivity> {
  @Override
  public Unbinder bind(Finder finder, BaseArticleActivity target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    return new BaseArticleActivity_ViewBinding<>(target, finder, source, res);
  }
}
