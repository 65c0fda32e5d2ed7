/*
 * Fills the video holder's image and duration-text fields with required views looked up by numeric
 * id, and unbind nulls them again. Each lookup throws if the view is missing or has another type.
 */
package com.syteno.android.alive.studio.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class MediaThumbnailAdapter$VideoThumbnailViewHolder_ViewBinding<T extends MediaThumbnailAdapter$VideoThumbnailViewHolder> implements Unbinder {
  protected T target;

  public MediaThumbnailAdapter$VideoThumbnailViewHolder_ViewBinding(T target, View source) {
    this(target, Finder.VIEW, source);
  }

  public MediaThumbnailAdapter$VideoThumbnailViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;
    target._mediaThumbnail = finder.findRequiredViewAsType(source, 2131689930, "field \'_mediaThumbnail\'", ImageView.class);
    target._mediaThumbnailInfo = finder.findRequiredViewAsType(source, 2131689932, "field \'_mediaThumbnailInfo\'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if(target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      target._mediaThumbnail = null;
      target._mediaThumbnailInfo = null;
      // Cleared last, so a second unbind hits the null check and throws.
      this.target = null;
    }
  }
}
