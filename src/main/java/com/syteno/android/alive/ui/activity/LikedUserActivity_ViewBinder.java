/*
 * Casts the source to a View and hands it with the target to LikedUserActivity_ViewBinding, whose
 * Unbinder is returned; a non-View source throws ClassCastException.
 */
package com.syteno.android.alive.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the liked-user screen binding on the source view.
 */
public final class LikedUserActivity_ViewBinder implements ViewBinder<LikedUserActivity> {
  @Override public Unbinder bind(Finder finder, LikedUserActivity target, Object source) {
    return new LikedUserActivity_ViewBinding(target, (View) source);
  }
}
