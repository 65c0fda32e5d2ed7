package com.syteno.android.alive.studio.ui.activity;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syteno.android.alive.util.FileUtils;

/**
 * Callback for the progress dialog's button. If a transcode exists, it stops it, deletes the
 * partial output, re-enables confirm and reloads the source video for another try.
 */
class TrimVideoActivity$1 implements MaterialDialog.SingleButtonCallback {
   final  TrimVideoActivity activity;

   TrimVideoActivity$1(TrimVideoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
      // Stop transcoding and discard the partial output when the dialog is cancelled
      if (activity.transcodeCore != null) {
         activity.transcodeCore.stopTranscode();
         FileUtils.deleteFile(activity.trimmedVideoPath);
         activity.trimmedVideoPath = null;
         activity.ibConfirm.setClickable(true);
         activity.setupVideoView(activity.sourceVideoPath);
      }
   }
}
