/*
 * Creates an AudioGalleryActivity_ViewBinding from the target and the source cast to View; the
 * given finder is not passed on. A source that is not a View fails here with ClassCastException.
 */
package com.syteno.android.alive.studio.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AudioGalleryActivity_ViewBinder implements ViewBinder<AudioGalleryActivity> {
  @Override
  public Unbinder bind(Finder finder, AudioGalleryActivity target,
      Object source) {
    return new AudioGalleryActivity_ViewBinding(target, (View) source);
  }
}
