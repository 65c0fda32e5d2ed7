/*
 * Casts the source to a View and hands it with the target to GroupUserActivity_ViewBinding, whose
 * Unbinder is returned; a non-View source throws ClassCastException.
 */
package com.syteno.android.alive.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the group-user screen binding on the source view.
 */
public final class GroupUserActivity_ViewBinder implements ViewBinder<GroupUserActivity> {
  @Override public Unbinder bind(Finder finder, GroupUserActivity target, Object source) {
    return new GroupUserActivity_ViewBinding(target, (View) source);
  }
}
