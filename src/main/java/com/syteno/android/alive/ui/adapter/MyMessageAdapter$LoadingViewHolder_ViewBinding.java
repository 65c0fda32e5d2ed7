/*
 * Wires the loading view holder of MyMessageAdapter to its layout: the constructor finds the
 * progress logo view under the source view and stores it on the holder, and unbind clears that
 * reference again.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class MyMessageAdapter$LoadingViewHolder_ViewBinding implements Unbinder {
  private MyMessageAdapter.LoadingViewHolder target;

  @UiThread
  public MyMessageAdapter$LoadingViewHolder_ViewBinding(MyMessageAdapter.LoadingViewHolder target,
      View source) {
    this.target = target;

    target._progressLogoView = Utils.findRequiredView(source, R.id.progress_logo_view, "field '_progressLogoView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMessageAdapter.LoadingViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._progressLogoView = null;
  }
}
