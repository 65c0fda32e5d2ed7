/*
 * Binds a PlaceHolderViewHolder's spacer and image fields to views looked up by id in the source
 * view, requiring both of them to exist. unbind nulls the fields and may run only once, because a
 * second call finds the target already cleared and throws IllegalStateException.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class GroupUserInfoAdapter$PlaceHolderViewHolder_ViewBinding implements Unbinder {
  private GroupUserInfoAdapter.PlaceHolderViewHolder target;

  @UiThread
  public GroupUserInfoAdapter$PlaceHolderViewHolder_ViewBinding(
      GroupUserInfoAdapter.PlaceHolderViewHolder target,
      View source) {
    this.target = target;

    target._emptyPlaceHolder = Utils.findRequiredView(source, R.id.empty_place_holder, "field '_emptyPlaceHolder'");
    target._imagePlaceHolder = Utils.findRequiredViewAsType(source, R.id.image_place_holder, "field '_imagePlaceHolder'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupUserInfoAdapter.PlaceHolderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._emptyPlaceHolder = null;
    target._imagePlaceHolder = null;
  }
}
