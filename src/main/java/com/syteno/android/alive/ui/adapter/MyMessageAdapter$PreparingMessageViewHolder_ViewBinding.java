/*
 * Connects the preparing-message view holder of MyMessageAdapter to its inflated layout. The
 * constructor finds the container, the video cover image and the progress bar under the source
 * view and assigns them to the holder's fields. unbind later nulls those same fields so the holder
 * no longer keeps the views.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class MyMessageAdapter$PreparingMessageViewHolder_ViewBinding implements Unbinder {
  private MyMessageAdapter.PreparingMessageViewHolder target;

  @UiThread
  public MyMessageAdapter$PreparingMessageViewHolder_ViewBinding(MyMessageAdapter.PreparingMessageViewHolder target,
      View source) {
    this.target = target;

    target._vPreparingContainer = Utils.findRequiredView(source, R.id.item_message_preparing_container, "field '_vPreparingContainer'");
    target.ivVideoCover = Utils.findRequiredViewAsType(source, R.id.iv_video_cover, "field 'ivVideoCover'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMessageAdapter.PreparingMessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind throw at the check above instead of
    // nulling again.
    this.target = null;

    target._vPreparingContainer = null;
    target.ivVideoCover = null;
    target.progressBar = null;
  }
}
