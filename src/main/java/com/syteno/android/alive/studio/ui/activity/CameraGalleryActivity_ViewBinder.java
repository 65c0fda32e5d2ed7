/*
 * Butter Knife entry point for CameraGalleryActivity that builds a
 * CameraGalleryActivity_ViewBinding from the target, finder and source as given, and returns it as
 * the Unbinder.
 */
package com.syteno.android.alive.studio.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CameraGalleryActivity_ViewBinder implements ViewBinder<CameraGalleryActivity> {
  @Override
  public Unbinder bind(Finder finder, CameraGalleryActivity target,
      Object source) {
    return new CameraGalleryActivity_ViewBinding<>(target, finder, source);
  }
}
