/*
 * Finds the thumbnail image and the selection-number text in a media item layout and stores them
 * into a MediaAdapter.PhotoThumbnailViewHolder. unbind nulls both fields and the stored target.
 */
package com.syteno.android.alive.studio.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class MediaAdapter$PhotoThumbnailViewHolder_ViewBinding implements Unbinder {
  private MediaAdapter.PhotoThumbnailViewHolder target;

  @UiThread
  public MediaAdapter$PhotoThumbnailViewHolder_ViewBinding(
      MediaAdapter.PhotoThumbnailViewHolder target, View source) {
    this.target = target;

    // Throws if the layout lacks this id, so the item layout must contain both views.
    target._mediaThumbnail = Utils.findRequiredViewAsType(source, R.id.media_thumbnail_image, "field '_mediaThumbnail'", ImageView.class);
    target._mediaSelectedNumber = Utils.findRequiredViewAsType(source, R.id.media_thumbnail_selected_number_text, "field '_mediaSelectedNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaAdapter.PhotoThumbnailViewHolder target = this.target;
    // Calling unbind twice fails here, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._mediaThumbnail = null;
    target._mediaSelectedNumber = null;
  }
}
