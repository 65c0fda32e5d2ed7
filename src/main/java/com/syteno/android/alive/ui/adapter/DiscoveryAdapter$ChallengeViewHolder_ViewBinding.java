/*
 * Binds ChallengeViewHolder's horizontal list and routes clicks on the "all" label to the holder's
 * onAllClick. The label is kept in viewTvAll so that unbind can detach the listener later.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class DiscoveryAdapter$ChallengeViewHolder_ViewBinding implements Unbinder {
  private DiscoveryAdapter.ChallengeViewHolder target;

  /**
   * Kept only so that unbind can remove the click listener installed on this view.
   */
  private View viewTvAll;

  @UiThread
  public DiscoveryAdapter$ChallengeViewHolder_ViewBinding(
      final DiscoveryAdapter.ChallengeViewHolder target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_all, "method 'onAllClick'");
    viewTvAll = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap opens
    // the full challenge list once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAllClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryAdapter.ChallengeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Removing the listener drops the anonymous class's reference to the holder along with the
    // view reference.
    viewTvAll.setOnClickListener(null);
    viewTvAll = null;
  }
}
