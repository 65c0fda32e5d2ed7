/*
 * Butter Knife view binder for VideoRatioOptionDialog: bind passes the target, finder and source
 * to a new VideoRatioOptionDialog_ViewBinding.
 */
package com.syteno.android.alive.studio.ui.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoRatioOptionDialog_ViewBinder implements ViewBinder<VideoRatioOptionDialog> {
  @Override public Unbinder bind(Finder finder, VideoRatioOptionDialog target, Object source) {
    return new VideoRatioOptionDialog_ViewBinding<>(target, finder, source);
  }
}
