package com.syteno.android.alive.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder. It hands the binding the target and the source view.
 */
public final class TypedArticleActivity_ViewBinder implements ViewBinder<TypedArticleActivity> {
  @Override public Unbinder bind(Finder finder, TypedArticleActivity target, Object source) {
    return new TypedArticleActivity_ViewBinding(target, (View) source);
  }
}
