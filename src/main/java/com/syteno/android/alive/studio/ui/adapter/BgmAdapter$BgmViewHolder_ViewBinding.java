/*
 * Fills the four view fields of a BgmViewHolder by required id lookups in the tile view, and
 * clears them again in unbind.
 */
package com.syteno.android.alive.studio.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class BgmAdapter$BgmViewHolder_ViewBinding implements Unbinder {
  private BgmAdapter.BgmViewHolder target;

  @UiThread
  public BgmAdapter$BgmViewHolder_ViewBinding(BgmAdapter.BgmViewHolder target, View source) {
    this.target = target;

    target._ivBgmCover = Utils.findRequiredViewAsType(source, R.id.item_bgm_icon, "field '_ivBgmCover'", ImageView.class);
    target._vTitleBg = Utils.findRequiredView(source, R.id.item_bgm_title_background, "field '_vTitleBg'");
    target._tvTitle = Utils.findRequiredViewAsType(source, R.id.item_bgm_title_text, "field '_tvTitle'", TextView.class);
    // The selection highlight is looked up like the others, so a layout without this id fails at
    // holder creation rather than at bind time.
    target._vBgmSelection = Utils.findRequiredView(source, R.id.item_bgm_background, "field '_vBgmSelection'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BgmAdapter.BgmViewHolder target = this.target;
    // unbind may run only once; after the first call target is null and a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._ivBgmCover = null;
    target._vTitleBg = null;
    target._tvTitle = null;
    target._vBgmSelection = null;
  }
}
