package com.syteno.android.alive.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder. The binding takes no Resources or Finder, so only target and source are
 * passed.
 */
public final class VideoPlayerActivity_ViewBinder implements ViewBinder<VideoPlayerActivity> {
  @Override public Unbinder bind(Finder finder, VideoPlayerActivity target, Object source) {
    return new VideoPlayerActivity_ViewBinding(target, (View) source);
  }
}
