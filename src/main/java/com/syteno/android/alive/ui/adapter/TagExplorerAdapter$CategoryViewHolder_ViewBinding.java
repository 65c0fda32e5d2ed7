/*
 * Connects a category row holder to its views: the constructor finds the background, icon and
 * title inside source and stores them in the holder, and unbind clears the same three fields, so
 * unbind is only valid after construction and only once.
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

public class TagExplorerAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
  private TagExplorerAdapter.CategoryViewHolder target;

  @UiThread
  public TagExplorerAdapter$CategoryViewHolder_ViewBinding(TagExplorerAdapter.CategoryViewHolder target,
      View source) {
    this.target = target;

    target._vBackground = Utils.findRequiredView(source, R.id.explorer_category_entry_background, "field '_vBackground'");
    target._ivIcon = Utils.findRequiredViewAsType(source, R.id.explorer_category_entry_icon, "field '_ivIcon'", ImageView.class);
    target._tvTitle = Utils.findRequiredViewAsType(source, R.id.explorer_category_entry_title, "field '_tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagExplorerAdapter.CategoryViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before the fields makes any second unbind hit the check above and throw.
    this.target = null;

    target._vBackground = null;
    target._ivIcon = null;
    target._tvTitle = null;
  }
}
