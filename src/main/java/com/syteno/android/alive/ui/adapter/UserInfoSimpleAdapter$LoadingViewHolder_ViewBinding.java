/*
 * Connects a LoadingViewHolder to its item layout. The constructor finds the progress_logo view
 * inside source and stores it in the holder, and unbind clears that field again. ButterKnife.bind
 * in the holder's constructor reaches this class by the holder's class name plus _ViewBinding.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class UserInfoSimpleAdapter$LoadingViewHolder_ViewBinding implements Unbinder {
  private UserInfoSimpleAdapter.LoadingViewHolder target;

  @UiThread
  public UserInfoSimpleAdapter$LoadingViewHolder_ViewBinding(UserInfoSimpleAdapter.LoadingViewHolder target,
      View source) {
    this.target = target;

    // The description string names the field in the error raised when the id is not found under
    // source.
    target._progressLogoView = Utils.findRequiredView(source, R.id.progress_logo, "field '_progressLogoView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoSimpleAdapter.LoadingViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._progressLogoView = null;
  }
}
