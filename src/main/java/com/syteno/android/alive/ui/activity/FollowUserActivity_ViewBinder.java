/*
 * Casts the source to a View and hands it with the target to FollowUserActivity_ViewBinding, whose
 * Unbinder is returned; a non-View source throws ClassCastException.
 */
package com.syteno.android.alive.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the follow-user screen binding on the source view.
 */
public final class FollowUserActivity_ViewBinder implements ViewBinder<FollowUserActivity> {
  @Override public Unbinder bind(Finder finder, FollowUserActivity target, Object source) {
    return new FollowUserActivity_ViewBinding(target, (View) source);
  }
}
