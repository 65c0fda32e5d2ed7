/*
 * Binds and clears the single placeholder view of a HeaderViewHolder. The lookup is required, so a
 * layout without the placeholder id throws when the holder is built. unbind nulls that field and
 * the target, and a second unbind call throws.
 */
package com.syteno.android.alive.ui.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class ArticleDetailAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private ArticleDetailAdapter.HeaderViewHolder target;

  @UiThread
  public ArticleDetailAdapter$HeaderViewHolder_ViewBinding(ArticleDetailAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target._placeHolder = Utils.findRequiredView(source, R.id.image_place_holder, "field '_placeHolder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleDetailAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._placeHolder = null;
  }
}
