/*
 * Casts the source to a View and hands it with the target to ImageDetailActivity_ViewBinding,
 * whose Unbinder is returned; a non-View source throws ClassCastException.
 */
package com.syteno.android.alive.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the image detail binding on the source view.
 */
public final class ImageDetailActivity_ViewBinder implements ViewBinder<ImageDetailActivity> {
  @Override public Unbinder bind(Finder finder, ImageDetailActivity target, Object source) {
    return new ImageDetailActivity_ViewBinding(target, (View) source);
  }
}
