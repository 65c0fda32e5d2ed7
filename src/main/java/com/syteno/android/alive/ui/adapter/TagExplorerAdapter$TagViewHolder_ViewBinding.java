/*
 * Connects a tag tile holder to its thumbnail and title: the constructor stores both views found
 * in source into the holder, and unbind releases them, allowed only once since target is cleared
 * first.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class TagExplorerAdapter$TagViewHolder_ViewBinding implements Unbinder {
  private TagExplorerAdapter.TagViewHolder target;

  @UiThread
  public TagExplorerAdapter$TagViewHolder_ViewBinding(TagExplorerAdapter.TagViewHolder target,
      View source) {
    this.target = target;

    target._ivThumbnail = Utils.findRequiredViewAsType(source, R.id.explorer_tag_entry_tag_thumbnail, "field '_ivThumbnail'", ImageView.class);
    target._tvTitle = Utils.findRequiredViewAsType(source, R.id.explorer_tag_entry_tag_title, "field '_tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagExplorerAdapter.TagViewHolder target = this.target;
    // This state error is what a second unbind gets, because the first one already set target to
    // null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target._ivThumbnail = null;
    target._tvTitle = null;
  }
}
