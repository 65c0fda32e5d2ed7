package com.syteno.android.alive.studio.ui.adapter;

import android.net.Uri;
import android.view.View;

import com.syteno.android.alive.R;

/**
 * Applies the same selection toggle and limit rules as the adapter's lambdas.
 */
class MediaThumbnailAdapter$1 implements View.OnClickListener {
  final MediaThumbnailAdapter adapter;

  MediaThumbnailAdapter$1(MediaThumbnailAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
    switch(v.getId()) {
      case R.id.iv_media_thumbnail:
        Uri uri = (Uri)v.getTag(R.id.iv_media_thumbnail);
        if(adapter.photoMode) {
          if(!adapter.selectedUris.contains(uri)) {
            // Adding past the cap is refused; removing an already selected Uri is never blocked.
            if(adapter.selectedUris.size() >= adapter.maxSelectionCount) {
              adapter.mediaSelectedListener.onPhotoSelected(null, true);
              return;
            }

            adapter.selectedUris.add(uri);
          } else {
            adapter.selectedUris.remove(uri);
          }

          // Refreshing everything renumbers the badges after a removal.
          adapter.notifyDataSetChanged();
          adapter.mediaSelectedListener.onPhotoSelected(uri, false);
        } else {
          adapter.mediaSelectedListener.onVideoSelected(uri);
        }
        break;
      default:

    }
  }
}
