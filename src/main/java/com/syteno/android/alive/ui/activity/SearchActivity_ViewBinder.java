package com.syteno.android.alive.ui.activity;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the search screen binding with resources from the context that owns the source.
 */
public final class SearchActivity_ViewBinder implements ViewBinder<SearchActivity> {
  @Override public Unbinder bind(Finder finder, SearchActivity target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    return new SearchActivity_ViewBinding<>(target, finder, source, res);
  }
}
