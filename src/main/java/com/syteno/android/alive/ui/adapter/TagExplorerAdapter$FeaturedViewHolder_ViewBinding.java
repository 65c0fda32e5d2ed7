/*
 * Connects a featured row holder to its looping pager and page indicator: the constructor looks
 * both up by id in source and stores them in the holder, and unbind clears them and the target
 * once.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;
import com.syteno.android.alive.ui.widget.CirclePageIndicator;
import com.syteno.android.alive.ui.widget.LoopViewPager;

public class TagExplorerAdapter$FeaturedViewHolder_ViewBinding implements Unbinder {
  private TagExplorerAdapter.FeaturedViewHolder target;

  @UiThread
  public TagExplorerAdapter$FeaturedViewHolder_ViewBinding(
      TagExplorerAdapter.FeaturedViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of another class fails the lookup with an error naming the quoted
    // field, so the layout must provide both views with these types.
    target._vpFeaturedPager = Utils.findRequiredViewAsType(source, R.id.explorer_featured_entry_view_pager, "field '_vpFeaturedPager'", LoopViewPager.class);
    target._cpiIndicator = Utils.findRequiredViewAsType(source, R.id.explorer_featured_entry_page_indicator, "field '_cpiIndicator'", CirclePageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagExplorerAdapter.FeaturedViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target._vpFeaturedPager = null;
    target._cpiIndicator = null;
  }
}
