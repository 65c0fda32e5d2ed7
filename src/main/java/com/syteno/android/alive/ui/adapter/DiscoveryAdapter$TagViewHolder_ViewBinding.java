/*
 * Binds a tag row's header, tag name, article count and horizontal article list into
 * TagViewHolder, and clears them on unbind. The holder's constructor sets up the list's
 * decorations and layout manager immediately after binding, and bindView later fills the text
 * fields, so all four must resolve.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class DiscoveryAdapter$TagViewHolder_ViewBinding implements Unbinder {
  private DiscoveryAdapter.TagViewHolder target;

  @UiThread
  public DiscoveryAdapter$TagViewHolder_ViewBinding(DiscoveryAdapter.TagViewHolder target,
      View source) {
    this.target = target;

    target.layTag = Utils.findRequiredView(source, R.id.lay_tag, "field 'layTag'");
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryAdapter.TagViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind stops at the check above rather
    // than nulling the fields twice.
    this.target = null;

    target.layTag = null;
    target.tvTag = null;
    target.tvNum = null;
    target.recyclerView = null;
  }
}
