/*
 * Attaches the icon and label views of one row holder in the common share dialog, and detaches
 * them again. The constructor looks both views up by id in the given source view and stores them
 * on the holder. unbind clears them and works only once.
 */
package com.syteno.android.alive.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class NewShareCommonDialog$ShareAdapter$ShareViewHolder_ViewBinding implements Unbinder {
  private NewShareCommonDialog.ShareAdapter.ShareViewHolder target;

  @UiThread
  public NewShareCommonDialog$ShareAdapter$ShareViewHolder_ViewBinding(
      NewShareCommonDialog.ShareAdapter.ShareViewHolder target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewShareCommonDialog.ShareAdapter.ShareViewHolder target = this.target;
    // A null target means unbind already ran, so a second call fails at once instead of silently
    // clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
  }
}
