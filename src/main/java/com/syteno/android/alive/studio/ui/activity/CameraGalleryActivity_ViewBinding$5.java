package com.syteno.android.alive.studio.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards debounced clicks on the cancel button to onBackClick. The clicked view is not passed
 * on.
 */
class CameraGalleryActivity_ViewBinding$5 extends DebouncingOnClickListener {
   final  CameraGalleryActivity_ViewBinding binding;
   final  CameraGalleryActivity activity;

   CameraGalleryActivity_ViewBinding$5(CameraGalleryActivity_ViewBinding binding, CameraGalleryActivity activity) {
      super();
      this.binding = binding;
      this.activity = activity;
   }

   @Override
   public void doClick(View view) {
      activity.onBackClick();
   }
}
