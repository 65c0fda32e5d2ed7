package com.syteno.android.alive.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder. It hands the binding the target and the source view.
 */
public final class UserProfileActivity_ViewBinder implements ViewBinder<UserProfileActivity> {
  @Override public Unbinder bind(Finder finder, UserProfileActivity target, Object source) {
    return new UserProfileActivity_ViewBinding(target, (View) source);
  }
}
