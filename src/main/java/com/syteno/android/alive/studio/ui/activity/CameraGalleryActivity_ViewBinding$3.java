package com.syteno.android.alive.studio.ui.activity;

import android.widget.CompoundButton;

/**
 * Passes the flash checkbox's new checked state to onChangeFlashModeButton. Unlike the click
 * listeners, this one is not debounced.
 */
class CameraGalleryActivity_ViewBinding$3 implements CompoundButton.OnCheckedChangeListener {
   final  CameraGalleryActivity_ViewBinding binding;
   final  CameraGalleryActivity activity;

   CameraGalleryActivity_ViewBinding$3(CameraGalleryActivity_ViewBinding binding, CameraGalleryActivity activity) {
      this.binding = binding;
      this.activity = activity;
   }

   @Override
   public void onCheckedChanged(CompoundButton  button, boolean  isChecked) {
      activity.onChangeFlashModeButton(isChecked);
   }
}
