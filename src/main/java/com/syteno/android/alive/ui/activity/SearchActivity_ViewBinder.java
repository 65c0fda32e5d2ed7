package com.syteno.android.alive.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the search screen binding on the source view.
 */
public final class SearchActivity_ViewBinder implements ViewBinder<SearchActivity> {
  @Override public Unbinder bind(Finder finder, SearchActivity target, Object source) {
    return new SearchActivity_ViewBinding(target, (View) source);
  }
}
