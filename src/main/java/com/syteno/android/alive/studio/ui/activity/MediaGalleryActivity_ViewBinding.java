/*
 * Connects the activity's annotated view fields and click methods to views in its layout, and
 * undoes that in unbind. The one-argument constructor searches from the window's decor view, so
 * setContentView must already have run. A missing or wrongly typed view fails straight away,
 * naming the field in quotes. Both buttons use debouncing click listeners, and their views are
 * kept so unbind can detach them.
 */
package com.syteno.android.alive.studio.ui.activity;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;
import com.google.android.material.tabs.TabLayout;

public class MediaGalleryActivity_ViewBinding implements Unbinder {
  private MediaGalleryActivity target;

  private View confirmButtonView;

  private View cancelButtonView;

  @UiThread
  public MediaGalleryActivity_ViewBinding(MediaGalleryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MediaGalleryActivity_ViewBinding(final MediaGalleryActivity target, View source) {
    this.target = target;

    View view;
    target.tlGalleryTab = Utils.findRequiredViewAsType(source, R.id.media_gallery_entry_tab, "field 'tlGalleryTab'", TabLayout.class);
    target.vpGallery = Utils.findRequiredViewAsType(source, R.id.media_gallery_entry_view_pager, "field 'vpGallery'", ViewPager.class);
    // One lookup serves both the ibConfirm field and the onConfirmClick listener.
    view = Utils.findRequiredView(source, R.id.media_gallery_entry_confirm_button, "field 'ibConfirm' and method 'onConfirmClick'");
    target.ibConfirm = Utils.castView(view, R.id.media_gallery_entry_confirm_button, "field 'ibConfirm'", ImageButton.class);
    confirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick();
      }
    });
    target.vProgressLogo = Utils.findRequiredView(source, R.id.progress_logo, "field 'vProgressLogo'");
    view = Utils.findRequiredView(source, R.id.media_gallery_entry_cancel_button, "method 'onBackClick'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaGalleryActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlGalleryTab = null;
    target.vpGallery = null;
    target.ibConfirm = null;
    target.vProgressLogo = null;

    // Removing the listeners stops the views from reaching the activity after unbinding.
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
