/*
 * Connects a HeaderViewHolder to its item layout. The constructor finds the empty_place_holder
 * view inside source and stores it in the holder, and unbind clears that field again.
 * ButterKnife.bind in the holder's constructor reaches this class by the holder's class name plus
 * _ViewBinding.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class UserInfoSimpleAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private UserInfoSimpleAdapter.HeaderViewHolder target;

  @UiThread
  public UserInfoSimpleAdapter$HeaderViewHolder_ViewBinding(UserInfoSimpleAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // The description string appears in the error that findRequiredView throws when the id is
    // missing from source.
    target._emptyPlaceHolder = Utils.findRequiredView(source, R.id.empty_place_holder, "field '_emptyPlaceHolder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoSimpleAdapter.HeaderViewHolder target = this.target;
    // Clearing target first means a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._emptyPlaceHolder = null;
  }
}
