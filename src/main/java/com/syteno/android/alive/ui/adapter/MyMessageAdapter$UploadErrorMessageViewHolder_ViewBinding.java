/*
 * Attaches the upload-error view holder of MyMessageAdapter to its layout by finding the
 * failed-upload container, the video cover and the upload-again image under the source view.
 * unbind drops all three references after nulling its own target, so a second unbind throws.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class MyMessageAdapter$UploadErrorMessageViewHolder_ViewBinding implements Unbinder {
  private MyMessageAdapter.UploadErrorMessageViewHolder target;

  @UiThread
  public MyMessageAdapter$UploadErrorMessageViewHolder_ViewBinding(MyMessageAdapter.UploadErrorMessageViewHolder target,
      View source) {
    this.target = target;

    target._vUploadFailedContainer = Utils.findRequiredView(source, R.id.item_message_uploading_failed_container, "field '_vUploadFailedContainer'");
    // findRequiredViewAsType also casts the found view, so a layout whose iv_video_cover is not an
    // ImageView fails here rather than later in the holder.
    target.ivVideoCover = Utils.findRequiredViewAsType(source, R.id.iv_video_cover, "field 'ivVideoCover'", ImageView.class);
    target.ivUploadAgain = Utils.findRequiredViewAsType(source, R.id.iv_upload_again, "field 'ivUploadAgain'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMessageAdapter.UploadErrorMessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._vUploadFailedContainer = null;
    target.ivVideoCover = null;
    target.ivUploadAgain = null;
  }
}
