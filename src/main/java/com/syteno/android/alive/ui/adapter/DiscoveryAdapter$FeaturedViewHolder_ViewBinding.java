/*
 * Finds the looping pager and its circle indicator in a featured banner row and assigns them to
 * FeaturedViewHolder. The holder's constructor calls addPageListener on the pager right after
 * binding, so both must be set by then. unbind sets both back to null and throws if it is called
 * twice.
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

public class DiscoveryAdapter$FeaturedViewHolder_ViewBinding implements Unbinder {
  private DiscoveryAdapter.FeaturedViewHolder target;

  @UiThread
  public DiscoveryAdapter$FeaturedViewHolder_ViewBinding(DiscoveryAdapter.FeaturedViewHolder target,
      View source) {
    this.target = target;

    // Both lookups cast to the custom widget classes, so the layout must use exactly these types
    // under these ids or the lookup fails.
    target._vpFeaturedPager = Utils.findRequiredViewAsType(source, R.id.explorer_featured_entry_view_pager, "field '_vpFeaturedPager'", LoopViewPager.class);
    target._cpiIndicator = Utils.findRequiredViewAsType(source, R.id.explorer_featured_entry_page_indicator, "field '_cpiIndicator'", CirclePageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryAdapter.FeaturedViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._vpFeaturedPager = null;
    target._cpiIndicator = null;
  }
}
