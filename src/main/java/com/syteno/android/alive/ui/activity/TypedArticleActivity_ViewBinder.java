package com.syteno.android.alive.ui.activity;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder. It reads Resources from the source's context and hands them to the binding
 * for resource lookups.
 */
public final class TypedArticleActivity_ViewBinder implements ViewBinder<TypedArticleActivity> {
  @Override public Unbinder bind(Finder finder, TypedArticleActivity target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    return new TypedArticleActivity_ViewBinding<>(target, finder, source, res);
  }
}
