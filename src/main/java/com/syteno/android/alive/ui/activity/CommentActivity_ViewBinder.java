package com.syteno.android.alive.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the comment screen binding on the source view.
 */
public final class CommentActivity_ViewBinder implements ViewBinder<CommentActivity> {
  @Override public Unbinder bind(Finder finder, CommentActivity target, Object source) {
    return new CommentActivity_ViewBinding(target, (View) source);
  }
}
