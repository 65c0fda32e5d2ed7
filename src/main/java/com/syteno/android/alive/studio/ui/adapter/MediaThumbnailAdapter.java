/*
 * Shows a cursor of media-store rows as a four-column grid of square cells, in either video or
 * photo mode. The photoMode flag alone picks the item type, so onCreateViewHolder builds the
 * matching holder and onBindViewHolder fills it from the row's id and, for videos, its duration.
 * Tapping a video reports it at once. In photo mode a tap toggles the Uri in an ordered selection
 * capped at maxSelectionCount, refreshes every cell so badges renumber, and calls the listener.
 */
package com.syteno.android.alive.studio.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syteno.android.alive.R;

import java.util.ArrayList;
import java.util.List;

public class MediaThumbnailAdapter extends CursorRecyclerViewAdapter {

  /**
   * Read by the click handlers at click time, so flipping it changes both the cell type and the
   * click behaviour.
   */
  boolean photoMode;

  /**
   * Cap on selectedUris; with 0, every new selection is refused, though deselecting still works.
   */
  int maxSelectionCount;

  private Context context;

  /**
   * Cell side in pixels, displayWidth / SPAN_COUNT with integer division, e.g. 1080 and 1081 both
   * give 270.
   */
  private int thumbnailSize;

  /**
   * Selected photo Uris in tap order; a Uri's index plus one is the number on its badge, and
   * membership uses Uri.equals.
   */
  List<Uri> selectedUris = new ArrayList<>();

  public static final int SPAN_COUNT = 4;

  /**
   * Called from the click handlers without a null check, so it must be set before any thumbnail is
   * tapped.
   */
  MediaThumbnailAdapter$OnMediaSelectedListener mediaSelectedListener;

  public MediaThumbnailAdapter(Context context, int displayWidth, Cursor cursor, boolean photoMode, int maxSelectionCount) {
    super(cursor);
    this.context = context;
    this.thumbnailSize = displayWidth / SPAN_COUNT;
    this.photoMode = photoMode;
    this.maxSelectionCount = maxSelectionCount;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder vh;
    // Both branches make the cell a thumbnailSize square that fills one span; any other type
    // throws.
    switch (viewType) {
      case 1:
        View videoView = LayoutInflater.from(context).inflate(R.layout.list_item_video_layout, parent, false);
        StaggeredGridLayoutManager.LayoutParams videoLayoutParams = (StaggeredGridLayoutManager.LayoutParams) videoView.getLayoutParams();
        videoLayoutParams.setFullSpan(false);
        videoLayoutParams.height = thumbnailSize;
        videoLayoutParams.width = thumbnailSize;
        MediaThumbnailAdapter$VideoThumbnailViewHolder videoThumbnailViewHolder = new MediaThumbnailAdapter$VideoThumbnailViewHolder(videoView);
        vh = videoThumbnailViewHolder;
        // The listener is attached once per created holder, not per bind, and reads the Uri from
        // the view tag at click time, so a recycled holder reports its current item.
        bindVideoClickListener(videoThumbnailViewHolder);
        break;
      case 2:
        View photoView = LayoutInflater.from(context).inflate(R.layout.list_item_video_layout, parent, false);

        StaggeredGridLayoutManager.LayoutParams photoLayoutParams = (StaggeredGridLayoutManager.LayoutParams) photoView.getLayoutParams();
        photoLayoutParams.setFullSpan(false);
        photoLayoutParams.height = thumbnailSize;
        photoLayoutParams.width = thumbnailSize;
        MediaThumbnailAdapter$PhotoThumbnailViewHolder photoThumbnailViewHolder = new MediaThumbnailAdapter$PhotoThumbnailViewHolder(photoView);
        vh = photoThumbnailViewHolder;
        bindPhotoClickListener(photoThumbnailViewHolder);
        break;
      default:
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }
    return vh;
  }

  private void bindVideoClickListener(MediaThumbnailAdapter$VideoThumbnailViewHolder videoThumbnailViewHolder) {

    videoThumbnailViewHolder._mediaThumbnail.setOnClickListener(v -> {
      switch (v.getId()) {
        case R.id.iv_media_thumbnail:
          // Reads the Uri stored on the view under this key; a view with nothing there gives null,
          // which then flows on to the listener.
          Uri uri = (Uri) v.getTag(R.id.iv_media_thumbnail);
          if (photoMode) {
            if (!selectedUris.contains(uri)) {
              // At the cap only new Uris are refused: with a cap of 3 and 3 selected, tapping a
              // fourth reports (null, true) and returns without a refresh, while tapping a
              // selected one still removes it.
              if (selectedUris.size() >= maxSelectionCount) {
                mediaSelectedListener.onPhotoSelected(null, true);
                return;
              } else {
                selectedUris.add(uri);
              }
            } else {
              selectedUris.remove(uri);
            }
            // Refreshes every cell rather than one item, because removing a Uri shifts later badge
            // numbers: removing a from [a, b, c] turns b's badge from 2 to 1.
            notifyDataSetChanged();
            // Sent both when adding and when removing, so the callback alone does not say which
            // happened.
            mediaSelectedListener.onPhotoSelected(uri, false);
          } else {
            mediaSelectedListener.onVideoSelected(uri);
          }
          break;
      }
    });
  }

  private void bindPhotoClickListener(MediaThumbnailAdapter$PhotoThumbnailViewHolder photoThumbnailViewHolder) {
    // Same toggling rules as the video holder's listener, applied to photo cells.
    photoThumbnailViewHolder._mediaThumbnail.setOnClickListener(v -> {
      switch (v.getId()) {
        case R.id.iv_media_thumbnail:
          Uri uri = (Uri) v.getTag(R.id.iv_media_thumbnail);
          if (photoMode) {
            if (!selectedUris.contains(uri)) {
              if (selectedUris.size() >= maxSelectionCount) {
                mediaSelectedListener.onPhotoSelected(null, true);
                return;
              } else {
                selectedUris.add(uri);
              }
            } else {
              selectedUris.remove(uri);
            }
            notifyDataSetChanged();
            mediaSelectedListener.onPhotoSelected(uri, false);
          } else {
            mediaSelectedListener.onVideoSelected(uri);
          }
          break;
      }
    });
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Cursor cursor) {

    // getItemViewType ignores its position, so passing 0 gives the current mode's type, shared by
    // every row.
    switch (getItemViewType(0)) {
      case 1:
        // Column 0 must hold the media id, which is appended to the external content Uri; column 1
        // must hold the duration in milliseconds.
        Uri videoUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getString(0));
        MediaThumbnailAdapter$VideoThumbnailViewHolder videoThumbnailViewHolder = (MediaThumbnailAdapter$VideoThumbnailViewHolder) viewHolder;
        videoThumbnailViewHolder.bindVideoThumbnail(videoUri, cursor.getLong(1));
        break;
      case 2:
        Uri photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(0));
        MediaThumbnailAdapter$PhotoThumbnailViewHolder photoThumbnailViewHolder = (MediaThumbnailAdapter$PhotoThumbnailViewHolder) viewHolder;
        // For an unselected Uri, indexOf gives -1 and order becomes 0, but the badge is hidden in
        // that case.
        photoThumbnailViewHolder.bindPhotoThumbnail(photoUri, selectedUris.contains(photoUri), selectedUris.indexOf(photoUri) + 1);
        break;
      default:
        break;
    }
  }

  // 1: video thumbnails, 2: photo thumbnails
  @Override
  public int getItemViewType(int position) {
    return photoMode ? 2 : 1;
  }

  public void updateCursorType(boolean photoMode) {
    // Only sets the flag and does not notify the adapter, so rows already bound keep their old
    // holders until the list is refreshed.
    this.photoMode = photoMode;
  }

  public void setOnGalleryItemClickListener(MediaThumbnailAdapter$OnMediaSelectedListener mediaSelectedListener) {
    this.mediaSelectedListener = mediaSelectedListener;
  }

  private static final class VideoThumbnailClickListener implements View.OnClickListener {
    final MediaThumbnailAdapter adapter;

    VideoThumbnailClickListener(MediaThumbnailAdapter adapter) {
      this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
      switch(v.getId()) {
        case R.id.iv_media_thumbnail:
          Uri uri = (Uri)v.getTag(R.id.iv_media_thumbnail);
          if(adapter.photoMode) {
            if(!adapter.selectedUris.contains(uri)) {
              if(adapter.selectedUris.size() >= adapter.maxSelectionCount) {
                adapter.mediaSelectedListener.onPhotoSelected(null, true);
                return;
              }

              adapter.selectedUris.add(uri);
            } else {
              adapter.selectedUris.remove(uri);
            }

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

  private static final class PhotoThumbnailClickListener implements View.OnClickListener {
    final MediaThumbnailAdapter adapter;

    PhotoThumbnailClickListener(MediaThumbnailAdapter adapter) {
      this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
      switch(v.getId()) {
        case R.id.iv_media_thumbnail:
          Uri uri = (Uri)v.getTag(R.id.iv_media_thumbnail);
          if(adapter.photoMode) {
            if(!adapter.selectedUris.contains(uri)) {
              if(adapter.selectedUris.size() >= adapter.maxSelectionCount) {
                adapter.mediaSelectedListener.onPhotoSelected(null, true);
                return;
              }

              adapter.selectedUris.add(uri);
            } else {
              adapter.selectedUris.remove(uri);
            }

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
}
