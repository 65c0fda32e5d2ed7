package com.syteno.android.alive.studio.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

class TrimVideoActivity$4 implements Runnable {
   final  TrimVideoActivity activity;

   TrimVideoActivity$4(TrimVideoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      // Returns RESULT_OK (-1) with the trimmed file, source path, index and chosen range. An
      // empty path, as after cancelling, leaves the screen open.
      if (!TextUtils.isEmpty(activity.trimmedVideoPath)) {
         Intent returnIntent = new Intent();
         returnIntent.putExtra("result_extra_trimmed_video_path", activity.trimmedVideoPath);
         returnIntent.putExtra("result_extra_source_video_path", activity.sourceVideoPath);
         returnIntent.putExtra("result_extra_source_video_index", activity.sourceVideoIndex);
         returnIntent.putExtra("result_extra_segment_start_time_us", activity.rangeStartTimeUs);
         returnIntent.putExtra("result_extra_segment_end_time_us", activity.rangeEndTimeUs);
         activity.setResult(-1, returnIntent);
         activity.finish();
      }
   }
}
