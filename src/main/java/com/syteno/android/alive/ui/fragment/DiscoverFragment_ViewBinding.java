/*
 * Binds DiscoverFragment's app bar and explorer list fields from the inflated view and wires the
 * search layout's clicks to onSearchClick. unbind reverses this by clearing both fields and
 * removing the click listener, and may run only once.
 */
package com.syteno.android.alive.ui.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.appbar.AppBarLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class DiscoverFragment_ViewBinding implements Unbinder {
  private DiscoverFragment fragment;

  private View searchLayoutView;

  @UiThread
  public DiscoverFragment_ViewBinding(final DiscoverFragment fragment, View source) {
    this.fragment = fragment;

    View view;
    // Each lookup fails with the quoted field or method description if the id is missing or the
    // view has a different type.
    fragment.ablHeaderRoot = Utils.findRequiredViewAsType(source, R.id.fragment_discover_entry_appbar_layout, "field 'ablHeaderRoot'", AppBarLayout.class);
    fragment.rvExplorer = Utils.findRequiredViewAsType(source, R.id.fragment_discover_entry_explorer_list, "field 'rvExplorer'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fragment_discover_entry_search_layout, "method 'onSearchClick'");
    searchLayoutView = view;
    // DebouncingOnClickListener forwards the click through doClick, so the fragment's handler runs
    // from there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onSearchClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverFragment target = this.fragment;
    // A second unbind finds the fragment reference already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.ablHeaderRoot = null;
    target.rvExplorer = null;

    // The listener is removed so the search view no longer holds the fragment through the
    // anonymous click handler.
    searchLayoutView.setOnClickListener(null);
    searchLayoutView = null;
  }
}
