/*
 * Binds the header holder's placeholder view on construction and nulls it in unbind; a second
 * unbind throws because target is already cleared.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class ArticleAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private ArticleAdapter.HeaderViewHolder target;

  @UiThread
  public ArticleAdapter$HeaderViewHolder_ViewBinding(ArticleAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // Throws if the layout has no view with this id.
    target._placeHolder = Utils.findRequiredView(source, R.id.image_place_holder, "field '_placeHolder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._placeHolder = null;
  }
}
