/*
 * Binds the fragment's RecyclerView field to the view with id alive_recycler_view inside the given
 * source view and clears it again in unbind. The lookup throws if that view is missing or of
 * another type.
 */
package com.syteno.android.alive.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class SearchArticleFragment_ViewBinding implements Unbinder {
  private SearchArticleFragment target;

  @UiThread
  public SearchArticleFragment_ViewBinding(SearchArticleFragment target, View source) {
    this.target = target;

    target.rvArticleList = Utils.findRequiredViewAsType(source, R.id.alive_recycler_view, "field 'rvArticleList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchArticleFragment target = this.target;
    // The target is nulled after this check, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvArticleList = null;
  }
}
