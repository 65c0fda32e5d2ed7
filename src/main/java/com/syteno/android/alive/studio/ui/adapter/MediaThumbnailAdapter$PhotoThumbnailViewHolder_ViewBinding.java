/*
 * Fills the photo holder's image and badge fields with required views looked up by numeric id, and
 * unbind nulls them again. Each lookup throws if the view is missing or has another type.
 */
package com.syteno.android.alive.studio.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class MediaThumbnailAdapter$PhotoThumbnailViewHolder_ViewBinding<T extends MediaThumbnailAdapter$PhotoThumbnailViewHolder> implements Unbinder {
  protected T target;

  public MediaThumbnailAdapter$PhotoThumbnailViewHolder_ViewBinding(T target, View source) {
    this(target, Finder.VIEW, source);
  }

  public MediaThumbnailAdapter$PhotoThumbnailViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;
    target._mediaThumbnail = finder.findRequiredViewAsType(source, 2131689930, "field \'_mediaThumbnail\'", ImageView.class);
    target._mediaSelectedNumber = finder.findRequiredViewAsType(source, 2131689931, "field \'_mediaSelectedNumber\'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if(target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      target._mediaThumbnail = null;
      target._mediaSelectedNumber = null;
      // Cleared last, so a second unbind hits the null check and throws.
      this.target = null;
    }
  }
}
