/*
 * Binds FeedFragment's article list field from the inflated view; unbind clears it and throws if
 * called a second time.
 */
package com.syteno.android.alive.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class FeedFragment_ViewBinding implements Unbinder {
  private FeedFragment fragment;

  @UiThread
  public FeedFragment_ViewBinding(FeedFragment fragment, View source) {
    this.fragment = fragment;

    // Lookup fails with the quoted field description if the id is absent or not a RecyclerView.
    fragment.rvArticleList = Utils.findRequiredViewAsType(source, R.id.fragment_feed_entry_article_list, "field 'rvArticleList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedFragment target = this.fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.rvArticleList = null;
  }
}
