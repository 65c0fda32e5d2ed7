/*
 * Binds the loading row's progress view on construction and clears it in unbind; calling unbind
 * twice throws since target is then null.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class ArticleAdapter$LoadingViewHolder_ViewBinding implements Unbinder {
  private ArticleAdapter.LoadingViewHolder target;

  @UiThread
  public ArticleAdapter$LoadingViewHolder_ViewBinding(ArticleAdapter.LoadingViewHolder target,
      View source) {
    this.target = target;

    // The lookup fails with an exception naming _progressLogoView if the inflated layout lacks
    // this id.
    target._progressLogoView = Utils.findRequiredView(source, R.id.view_progress_logo, "field '_progressLogoView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleAdapter.LoadingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._progressLogoView = null;
  }
}
