/*
 * Looks up the four views of one thumbnail row by resource id inside the inflated item view and
 * stores them into the matching fields of the given holder, then nulls those fields again on
 * unbind. Each lookup throws if its id is missing from the layout, and the quoted field name is
 * what the error message reports.
 */
package com.syteno.android.alive.studio.ui.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;
import com.syteno.android.alive.studio.ui.widget.RoundedLinearLayout;

public class VideoThumbnailsAdapter$ThumbnailViewHolder_ViewBinding implements Unbinder {
  private VideoThumbnailsAdapter.ThumbnailViewHolder target;

  @UiThread
  public VideoThumbnailsAdapter$ThumbnailViewHolder_ViewBinding(VideoThumbnailsAdapter.ThumbnailViewHolder target,
      View source) {
    this.target = target;

    target._vRoot = Utils.findRequiredView(source, R.id.item_video_clip_root, "field '_vRoot'");
    target._llThumbnailsRoot = Utils.findRequiredViewAsType(source, R.id.item_video_clip_thumbnails_root, "field '_llThumbnailsRoot'", RoundedLinearLayout.class);
    target._vSelectedBackground = Utils.findRequiredView(source, R.id.item_video_clip_selected_background, "field '_vSelectedBackground'");
    target._vBlink = Utils.findRequiredView(source, R.id.item_video_clip_blinking, "field '_vBlink'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoThumbnailsAdapter.ThumbnailViewHolder target = this.target;
    // Unbinding works only once, because the target reference is cleared just below, so a second
    // call fails here instead of touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._vRoot = null;
    target._llThumbnailsRoot = null;
    target._vSelectedBackground = null;
    target._vBlink = null;
  }
}
