package com.syteno.android.alive.ui.activity;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the image detail binding with resources from the context that owns the source.
 */
public final class ImageDetailActivity_ViewBinder implements ViewBinder<ImageDetailActivity> {
  @Override public Unbinder bind(Finder finder, ImageDetailActivity target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    return new ImageDetailActivity_ViewBinding<>(target, finder, source, res);
  }
}
