package com.syteno.android.alive.studio.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards debounced clicks on the capture button to onCaptureClick and passes the clicked view.
 */
class CameraGalleryActivity_ViewBinding$1 extends DebouncingOnClickListener {
   final  CameraGalleryActivity_ViewBinding binding;
   final  CameraGalleryActivity activity;

   CameraGalleryActivity_ViewBinding$1(CameraGalleryActivity_ViewBinding binding, CameraGalleryActivity activity) {
      super();
      this.binding = binding;
      this.activity = activity;
   }

   @Override
   public void doClick(View  view) {
      activity.onCaptureClick(view);
   }
}
