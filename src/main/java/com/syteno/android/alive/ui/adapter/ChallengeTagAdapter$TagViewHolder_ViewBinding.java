/*
 * Connects a ChallengeTagAdapter.TagViewHolder to its layout. The constructor finds the tag image
 * view inside source by id and stores it in the holder's imageView field, failing if the view is
 * missing or is not an ImageView. unbind clears that field and can run only once: a second call
 * throws IllegalStateException.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class ChallengeTagAdapter$TagViewHolder_ViewBinding implements Unbinder {
  private ChallengeTagAdapter.TagViewHolder target;

  @UiThread
  public ChallengeTagAdapter$TagViewHolder_ViewBinding(ChallengeTagAdapter.TagViewHolder target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_tag_image_entry, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChallengeTagAdapter.TagViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
