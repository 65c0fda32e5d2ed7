/*
 * bind builds a binding that fills the video holder's view fields from source, and returns it as
 * the Unbinder that later clears them.
 */
package com.syteno.android.alive.studio.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MediaThumbnailAdapter$VideoThumbnailViewHolder_ViewBinder implements ViewBinder<MediaThumbnailAdapter$VideoThumbnailViewHolder> {
  public MediaThumbnailAdapter$VideoThumbnailViewHolder_ViewBinder() {
  }

  @Override
  public Unbinder bind(Finder finder, MediaThumbnailAdapter$VideoThumbnailViewHolder target, Object source) {
    return new MediaThumbnailAdapter$VideoThumbnailViewHolder_ViewBinding<>(target, finder, source);
  }
}
