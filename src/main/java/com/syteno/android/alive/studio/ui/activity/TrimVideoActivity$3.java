package com.syteno.android.alive.studio.ui.activity;

class TrimVideoActivity$3 implements Runnable {
   final  TrimVideoActivity activity;
   final  float progress;

   TrimVideoActivity$3(TrimVideoActivity activity, float progress) {
      this.activity = activity;
      this.progress = progress;
   }

   @Override
   public void run() {
      // Progress arrives as a fraction, so 0.42 shows as 42 in the dialog.
      activity.progressDialog.setProgress((int)(progress * 100.0F));
   }
}
