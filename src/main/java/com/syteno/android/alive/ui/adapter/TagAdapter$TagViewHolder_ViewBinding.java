/*
 * Binds TagAdapter's view holder to its single image_view ImageView when the holder is created and
 * nulls that field in unbind. A second unbind throws because target is cleared first.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class TagAdapter$TagViewHolder_ViewBinding implements Unbinder {
  private TagAdapter.TagViewHolder target;

  @UiThread
  public TagAdapter$TagViewHolder_ViewBinding(TagAdapter.TagViewHolder target, View source) {
    this.target = target;

    // Fails at construction if the inflated layout lacks image_view or that view is not an
    // ImageView.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagAdapter.TagViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
