package com.syteno.android.alive.ui.activity;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ArticleActivity_ViewBinder implements ViewBinder<ArticleActivity> {
  @Override
  public Unbinder bind(Finder finder, ArticleActivity target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    // The binding is also given Resources taken from the source's context, for it to use.
    return new ArticleActivity_ViewBinding<>(target, finder, source, res);
  }
}
