/*
 * Binds and clears the progress logo view of a LoadingViewHolder. The lookup is required, so a
 * footer layout without the progress logo id throws when the holder is built. unbind clears the
 * field and the target, and throws if called twice.
 */
package com.syteno.android.alive.ui.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class ArticleDetailAdapter$LoadingViewHolder_ViewBinding implements Unbinder {
  private ArticleDetailAdapter.LoadingViewHolder target;

  @UiThread
  public ArticleDetailAdapter$LoadingViewHolder_ViewBinding(ArticleDetailAdapter.LoadingViewHolder target,
      View source) {
    this.target = target;

    target._progressLogoView = Utils.findRequiredView(source, R.id.progress_logo_view, "field '_progressLogoView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleDetailAdapter.LoadingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._progressLogoView = null;
  }
}
