/*
 * bind builds a binding that fills the photo holder's view fields from source, and returns it as
 * the Unbinder that later clears them.
 */
package com.syteno.android.alive.studio.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MediaThumbnailAdapter$PhotoThumbnailViewHolder_ViewBinder implements ViewBinder<MediaThumbnailAdapter$PhotoThumbnailViewHolder> {
  public MediaThumbnailAdapter$PhotoThumbnailViewHolder_ViewBinder() {
  }

  @Override
  public Unbinder bind(Finder finder, MediaThumbnailAdapter$PhotoThumbnailViewHolder target, Object source) {
    return new MediaThumbnailAdapter$PhotoThumbnailViewHolder_ViewBinding<>(target, finder, source);
  }
}
