/*
 * Shows device media from a Cursor as a four-column grid of square thumbnails, either all photos
 * or all videos, chosen by the showPhotos flag at construction. Each row's column 0 is appended to
 * the matching MediaStore external content URI to form the item's URI. The caller supplies the
 * ordered list of selected URIs through updateSelectedMediaList, and a thumbnail shows a number
 * when its URI is in that list. Taps read the URI stored on the image view at bind time and pass
 * it to OnMediaSelectedListener, leaving selection changes to the caller.
 */
package com.syteno.android.alive.studio.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syteno.android.alive.GlideApp;
import com.syteno.android.alive.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class MediaAdapter extends CursorRecyclerViewAdapter {

    public static final int SPAN_COUNT = 4;



    private Context context;
    private OnMediaSelectedListener onMediaSelectedListener;
    /**
     * Ordered selection: an item's shown number is its index in this list plus one.
     */
    private List<Uri> selectedUris;
    private int thumbnailSize;
    private boolean showPhotos;



    public MediaAdapter(Context context, int containerWidth, Cursor cursor, boolean showPhotos) {
        super(cursor);
        this.context = context;
        // Integer division, so a 1080-pixel container gives 270-pixel thumbnails and any remainder
        // under 4 pixels is dropped.
        this.thumbnailSize = containerWidth / SPAN_COUNT;
        this.showPhotos = showPhotos;
        selectedUris = new ArrayList<>();
    }



    @Override
    public int getItemViewType(int position) {
        // The whole adapter uses one type: 1 for photos, 0 for videos.
        return showPhotos ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        // The type does not depend on position, so asking for position 0 yields the type of every
        // row.
        final int viewType = getItemViewType(0);
        Uri mediaUri;

        switch (viewType) {
            case 0: // if viewType is video
                // Column 0 becomes the last path segment of the video content URI. Column 1 is
                // passed as the duration in milliseconds.
                mediaUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        cursor.getString(0));
                ((VideoThumbnailViewHolder) holder)
                        .bindVideoThumbnail(mediaUri,
                                cursor.getLong(1),
                                selectedUris.contains(mediaUri),
                                selectedUris.indexOf(mediaUri) + 1);
                break;

            case 1: // if viewType is picture
                // A URI missing from selectedUris gives indexOf -1 and so selectedIndex 0. That
                // value is unused because isSelected is then false.
                mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        cursor.getString(0));
                ((PhotoThumbnailViewHolder) holder)
                        .bindPhotoThumbnail(mediaUri,
                                selectedUris.contains(mediaUri),
                                selectedUris.indexOf(mediaUri) + 1);
                break;

            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;

        switch (viewType) {
            case 0: // if viewType is video
                view = LayoutInflater.from(context).inflate(R.layout.item_media_thumbnail, parent, false);
                // update view holder size
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                // Each tile spans one column, and width and height are both thumbnailSize, so
                // tiles are square. The cast needs the parent to use a StaggeredGridLayoutManager.
                layoutParams.setFullSpan(false);
                layoutParams.height = layoutParams.width = thumbnailSize;

                viewHolder = new VideoThumbnailViewHolder(view);
                setupVideoClickListener((VideoThumbnailViewHolder) viewHolder);
                break;

            case 1: // if viewType is photo
                view = LayoutInflater.from(context).inflate(R.layout.item_media_thumbnail, parent, false);
                // update view holder size
                layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                layoutParams.setFullSpan(false);
                layoutParams.height = layoutParams.width = thumbnailSize;

                viewHolder = new PhotoThumbnailViewHolder(view);
                setupPhotoClickListener((PhotoThumbnailViewHolder) viewHolder);
                break;

            default:
                throw new RuntimeException("there is no type that matches the type "
                        + viewType + " + make sure your using types correctly");
        }

        return viewHolder;
    }

    public void setOnGalleryItemClickListener(OnMediaSelectedListener onMediaSelectedListener) {
        this.onMediaSelectedListener = onMediaSelectedListener;
    }

    public void updateSelectedMediaList(List<Uri> mediaUris) {
        // Stores the caller's list reference and rebinds all thumbnails so the numbers follow the
        // new order.
        selectedUris = mediaUris;
        notifyDataSetChanged();
    }



    private void setupVideoClickListener(final VideoThumbnailViewHolder holder) {
        holder._mediaThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int id = view.getId();
                // The listener is attached only to this view, so the id check passes. The URI
                // comes from the tag set in bindVideoThumbnail for the row this holder currently
                // shows.
                if (id == R.id.media_thumbnail_image) {
                    final Uri mediaUri =
                            (Uri) view.getTag(R.id.media_thumbnail_image);
                    // onMediaSelectedListener must be set before any tap. The adapter does not
                    // change selectedUris here.
                    onMediaSelectedListener.onMediaSelected(mediaUri);
                }
            }
        });
    }

    private void setupPhotoClickListener(final PhotoThumbnailViewHolder holder) {
        holder._mediaThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int id = view.getId();
                if (id == R.id.media_thumbnail_image) {
                    final Uri mediaUri =
                            (Uri) view.getTag(R.id.media_thumbnail_image);
                    // Same path as the video listener: the URI tagged by bindPhotoThumbnail goes
                    // to the listener.
                    onMediaSelectedListener.onMediaSelected(mediaUri);
                }
            }
        });
    }




    public interface OnMediaSelectedListener {
        void onMediaSelected(Uri mediaUri);
    }



    protected static class VideoThumbnailViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.media_thumbnail_image) ImageView _mediaThumbnail;
        @BindView(R.id.media_thumbnail_info) TextView _mediaThumbnailInfo;
        @BindView(R.id.media_thumbnail_selected_number_text) TextView _mediaSelectedNumber; // number indicates selection sequence

        private Context context;



        public VideoThumbnailViewHolder(View itemView) {
            super(itemView);

            this.context = itemView.getContext();
            ButterKnife.bind(this, itemView);
        }



        public void bindVideoThumbnail(Uri videoUri, long durationMills, boolean isSelected, int selectedIndex) {
            GlideApp.with(context)
                .load(videoUri)
                    .centerCrop()
                    .thumbnail(0.5f)
                    .into(_mediaThumbnail);

            // Formats minutes and the seconds left after whole minutes. For example, 125000 ms
            // gives 2 minutes and 125 - 120 = 5 seconds, so "02:05". Minutes are not capped at 59,
            // so 100 minutes shows as "100:00".
            String minSecTime = String.format(Locale.ENGLISH, "%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(durationMills),
                    TimeUnit.MILLISECONDS.toSeconds(durationMills) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationMills)));

            _mediaThumbnailInfo.setText(minSecTime);
            // The tag, keyed by the image id, lets the click listener attached once in
            // onCreateViewHolder find the URI of whichever row the holder shows now.
            _mediaThumbnail.setTag(R.id.media_thumbnail_image, videoUri);

            if (isSelected) {
                _mediaSelectedNumber.setVisibility(View.VISIBLE);
                _mediaSelectedNumber.setText(String.valueOf(selectedIndex));
            } else {
                // INVISIBLE rather than GONE keeps the badge's space in the layout.
                _mediaSelectedNumber.setVisibility(View.INVISIBLE);
            }
        }
    }



    protected static class PhotoThumbnailViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.media_thumbnail_image) ImageView _mediaThumbnail;
        @BindView(R.id.media_thumbnail_selected_number_text) TextView _mediaSelectedNumber; // number indicates selection sequence

        private Context context;



        public PhotoThumbnailViewHolder(View itemView) {
            super(itemView);

            this.context = itemView.getContext();
            ButterKnife.bind(this, itemView);
        }



        public void bindPhotoThumbnail(Uri photoUri, boolean isSelected, int selectedIndex) {
            // Photos are disk-cached in all forms, while videos use Glide's default.
            // thumbnail(0.5f) first shows a half-size version while the full image loads.
            GlideApp.with(context)
                .load(photoUri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .thumbnail(0.5f)
                    .into(_mediaThumbnail);

            _mediaThumbnail.setTag(R.id.media_thumbnail_image, photoUri);

            if (isSelected) {
                _mediaSelectedNumber.setVisibility(View.VISIBLE);
                _mediaSelectedNumber.setText(String.valueOf(selectedIndex));
            } else {
                _mediaSelectedNumber.setVisibility(View.INVISIBLE);
            }
        }
    }

}
