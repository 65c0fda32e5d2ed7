/*
 * Holds one video grid cell. bindVideoThumbnail loads a cropped frame with Glide, tags the image
 * with its Uri, and writes the duration in milliseconds as minutes and seconds.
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

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class MediaThumbnailAdapter$VideoThumbnailViewHolder extends RecyclerView.ViewHolder {
  // Your holder should contain a member variable
  // for any view that will be set as you render a row
  private Context context;
  @BindView(R.id.iv_media_thumbnail)
  ImageView _mediaThumbnail;
  @BindView(R.id.tv_media_thumbnail_info)
  TextView _mediaThumbnailInfo;

  public MediaThumbnailAdapter$VideoThumbnailViewHolder(View itemView) {
    super(itemView);
    this.context = itemView.getContext();
    ButterKnife.bind(this, itemView);
  }

  public void bindVideoThumbnail(Uri mediaUri, long duration) {
    Glide.with(this.context).load(mediaUri).centerCrop().thumbnail(0.5F).into(this._mediaThumbnail);
    this._mediaThumbnail.setTag(2131689930, mediaUri);
    // Seconds are the total seconds minus the whole minutes, so 125000 ms gives 02:05. Minutes do
    // not wrap into hours, so 3725000 ms gives 62:05. Locale.ENGLISH keeps the digits ASCII.
    String timeText = String.format(Locale.ENGLISH, "%02d:%02d", new Object[]{Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(duration)), Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)))});
    this._mediaThumbnailInfo.setText(timeText);
  }
}
