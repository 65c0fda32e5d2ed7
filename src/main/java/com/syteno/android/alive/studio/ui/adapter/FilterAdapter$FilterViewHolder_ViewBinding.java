/*
 * Looks up the seven views of one filter item in its inflated layout and stores them into the
 * matching fields of a FilterAdapter.FilterViewHolder, then clears them again on unbind. The
 * constructor does all lookups at once, when the holder binds itself to its item view. unbind may
 * be called only once, because the first call drops the target reference.
 */
package com.syteno.android.alive.studio.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class FilterAdapter$FilterViewHolder_ViewBinding implements Unbinder {
  private FilterAdapter.FilterViewHolder target;

  @UiThread
  public FilterAdapter$FilterViewHolder_ViewBinding(FilterAdapter.FilterViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout; the quoted text names the field in
    // that error message.
    target._vBackground = Utils.findRequiredView(source, R.id.item_filter_background, "field '_vBackground'");
    target._ivImage = Utils.findRequiredViewAsType(source, R.id.item_filter_icon, "field '_ivImage'", ImageView.class);
    target._flTitleBg = Utils.findRequiredViewAsType(source, R.id.item_filter_title_background, "field '_flTitleBg'", FrameLayout.class);
    target._tvTitle = Utils.findRequiredViewAsType(source, R.id.item_filter_title_text, "field '_tvTitle'", TextView.class);
    target._vDownloadContainer = Utils.findRequiredView(source, R.id.item_filter_download_container, "field '_vDownloadContainer'");
    target._ibDownload = Utils.findRequiredViewAsType(source, R.id.item_filter_download, "field '_ibDownload'", ImageButton.class);
    target._vProgress = Utils.findRequiredView(source, R.id.item_filter_download_progress, "field '_vProgress'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterAdapter.FilterViewHolder target = this.target;
    // A second unbind finds the target already nulled and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._vBackground = null;
    target._ivImage = null;
    target._flTitleBg = null;
    target._tvTitle = null;
    target._vDownloadContainer = null;
    target._ibDownload = null;
    target._vProgress = null;
  }
}
