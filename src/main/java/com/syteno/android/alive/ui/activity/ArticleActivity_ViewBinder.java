package com.syteno.android.alive.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ArticleActivity_ViewBinder implements ViewBinder<ArticleActivity> {
  @Override
  public Unbinder bind(Finder finder, ArticleActivity target, Object source) {
    // The binding is given the source view to look the views up under.
    return new ArticleActivity_ViewBinding(target, (View) source);
  }
}
