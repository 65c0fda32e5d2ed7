/*
 * Callbacks for a tapped video or a toggled photo; a photo blocked by the selection cap arrives as
 * null with limitReached true.
 */
package com.syteno.android.alive.studio.ui.adapter;

import android.net.Uri;

public interface MediaThumbnailAdapter$OnMediaSelectedListener {
  void onVideoSelected(Uri uri);

  void onPhotoSelected(Uri uri, boolean limitReached);
}
