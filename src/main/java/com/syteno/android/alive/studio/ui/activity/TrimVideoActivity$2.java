package com.syteno.android.alive.studio.ui.activity;

/**
 * Stops preview playback and shows the progress dialog once transcoding begins.
 */
class TrimVideoActivity$2 implements Runnable {
   final  TrimVideoActivity activity;

   TrimVideoActivity$2(TrimVideoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      activity.tvvVideoView.stopPlayback();
      activity.progressDialog.show();
   }
}
