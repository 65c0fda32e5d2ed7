package com.syteno.android.alive.studio.ui.activity;

import com.syteno.android.alive.util.UIUtils;

class TrimVideoActivity$5 implements Runnable {
   final  TrimVideoActivity activity;

   TrimVideoActivity$5(TrimVideoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      // Shows a processing error, then closes the screen as cancelled.
      UIUtils.showProcessingErrorMessage(activity);
      activity.onCloseButtonClick();
   }
}
