/*
 * Looks up a challenge tag row's header, name, count, two time labels and horizontal list by id
 * and stores them in ChallengeTagViewHolder's fields, and unbind nulls every one of them. The
 * holder's constructor configures recyclerView right after this runs, and its bindView fills the
 * labels, so each lookup must succeed first.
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

public class DiscoveryAdapter$ChallengeTagViewHolder_ViewBinding implements Unbinder {
  private DiscoveryAdapter.ChallengeTagViewHolder target;

  @UiThread
  public DiscoveryAdapter$ChallengeTagViewHolder_ViewBinding(
      DiscoveryAdapter.ChallengeTagViewHolder target, View source) {
    this.target = target;

    // layTag stays a plain View because it is only used as a click target. The others are cast to
    // the types the holder declares, and a missing id makes the lookup fail with the quoted field
    // name in its message.
    target.layTag = Utils.findRequiredView(source, R.id.lay_tag, "field 'layTag'");
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvTimeEnd = Utils.findRequiredViewAsType(source, R.id.tv_time_end, "field 'tvTimeEnd'", TextView.class);
    target.tvTimeRight = Utils.findRequiredViewAsType(source, R.id.tv_time_right, "field 'tvTimeRight'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryAdapter.ChallengeTagViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layTag = null;
    target.tvTag = null;
    target.tvNum = null;
    target.tvTimeEnd = null;
    target.tvTimeRight = null;
    target.recyclerView = null;
  }
}
