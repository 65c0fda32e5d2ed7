/*
 * Holds one photo grid cell. Its image and badge views are bound by annotation, and
 * bindPhotoThumbnail loads the image, tags the view with its Uri and shows or hides the selection
 * number.
 */
package com.syteno.android.alive.studio.ui.adapter;

import android.content.Context;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syteno.android.alive.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class MediaThumbnailAdapter$PhotoThumbnailViewHolder extends RecyclerView.ViewHolder {
  // Your holder should contain a member variable
  // for any view that will be set as you render a row
  private Context context;
  @BindView(R.id.iv_media_thumbnail)
  ImageView _mediaThumbnail;
  @BindView(R.id.tv_media_selected_number)
  TextView _mediaSelectedNumber;

  public MediaThumbnailAdapter$PhotoThumbnailViewHolder(View itemView) {
    super(itemView);
    this.context = itemView.getContext();
    ButterKnife.bind(this, itemView);
  }

  /**
   * order is the 1-based place in the selection; when containUri is false it is ignored.
   */
  public void bindPhotoThumbnail(Uri mediaUri, boolean containUri, int order) {
    // Caches on disk, crops to fill the square cell, and shows a half-size load first.
    Glide.with(this.context).load(mediaUri).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().thumbnail(0.5F).into(this._mediaThumbnail);
    // Stores the Uri under a fixed key so a click handler can read back which item was tapped.
    this._mediaThumbnail.setTag(2131689930, mediaUri);
    if(containUri) {
      this._mediaSelectedNumber.setVisibility(0);
      this._mediaSelectedNumber.setText(String.valueOf(order));
    } else {
      // 4 is View.INVISIBLE, so the hidden badge keeps its layout space.
      this._mediaSelectedNumber.setVisibility(4);
    }

  }
}
