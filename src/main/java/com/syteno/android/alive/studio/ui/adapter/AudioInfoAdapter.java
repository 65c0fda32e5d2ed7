/*
 * Lists audio tracks from a MediaStore cursor, one row per track, showing "artist - title", album
 * art and the duration as mm:ss. The base adapter moves the cursor to the row before calling
 * onBindViewHolder(holder, cursor), which reads the columns, builds the track and album-art Uris
 * and hands them to the holder. bindView stores each row's track Uri in its root view's tag. A tap
 * reads that tag, records it as selectedUri, tells the listener and rebinds every row, so only the
 * row whose Uri equals selectedUri is highlighted.
 */
package com.syteno.android.alive.studio.ui.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syteno.android.alive.GlideApp;
import com.syteno.android.alive.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AudioInfoAdapter extends CursorRecyclerViewAdapter {

  private OnAudioSelectedListener listener;
  /**
   * Null until the first tap; it is shared by the click handler, which sets it, and binding, which
   * compares each row against it.
   */
  private Uri selectedUri;
  private Context context;

  public AudioInfoAdapter(Context context, Cursor cursor) {
    super(cursor);
    this.context = context;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {

    // getItemViewType returns 0 for every position, so this guard passes for every row.
    if(getItemViewType(0) != 0) {
      return;
    }

    long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns._ID));
    Uri audioUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
    long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID));
    Uri albumUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    String artistName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
    int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
    // Selection is by Uri equality, so the highlight follows the track even when its row position
    // changes.
    boolean isSelected = (selectedUri != null && selectedUri.equals(audioUri));

    ((AudioInfoViewHolder) holder).bindView(audioUri, artistName, title, albumUri, duration, isSelected);

  }

  @Override
  public int getItemViewType(int position) {
    return 0;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    // 0 is the only view type getItemViewType produces; any other value throws below.
    if (viewType == 0) {
      View view = LayoutInflater.from(context)
          .inflate(R.layout.item_audio_info, parent, false);
      AudioInfoViewHolder holder = new AudioInfoViewHolder(view);
      // The click listener is attached once per holder, not per bind; because the Uri is read from
      // the tag at tap time, a recycled holder reports its current track.
      setupItemClick(holder);
      return holder;
    }

    throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
  }

  public void setOnAudioSelectedListener(OnAudioSelectedListener listener) {
    this.listener = listener;
  }

  private void setupItemClick(AudioInfoViewHolder holder) {
    holder._vRoot.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Uri audioUri = (Uri)v.getTag();
        // A tap on the already selected Uri is skipped here. Any other tap updates the selection and
        // notifies the listener.
        if(selectedUri != null && selectedUri.equals(audioUri))
          return;

        selectedUri = audioUri;
        // The listener must be set before the first tap on an unselected row, since it is called
        // without a null check.
        listener.onAudioSelected(audioUri);
        // A full rebind is needed so the previously selected row also gets its background reset,
        // not just the tapped one.
        notifyDataSetChanged();
      }
    });
  }

  protected static class AudioInfoViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_audio_root)View _vRoot;
    @BindView(R.id.item_audio_time_text)TextView _tvTime;
    @BindView(R.id.item_audio_title_text)TextView _tvTitle;
    @BindView(R.id.item_audio_album_art_image)ImageView _ivAlbumArt;
    private Context context;

    public AudioInfoViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      context = itemView.getContext();
    }

    public void bindView(Uri audioUri, String artistName, String title, Uri albumUri, int duration, boolean isSelected) {

      _vRoot.setTag(audioUri);
      // The first colour marks the selected row, the second is used for every other row.
      _vRoot.setBackgroundColor(Color.parseColor(isSelected ? "#8614f4" : "#212121"));
      // String.format prints a null artist or title as the text "null".
      _tvTitle.setText(String.format("%s - %s", artistName, title));
      GlideApp.with(context)
          .load(albumUri)
          .diskCacheStrategy(DiskCacheStrategy.ALL)
          .centerCrop()
          .into(_ivAlbumArt);

      // Minutes are whole minutes and seconds are the remainder: 185000 ms gives 3 and 185 - 180 =
      // 5, shown "03:05"; minutes are not capped at 59, so 3725000 ms shows "62:05".
      String time = String.format(
          Locale.ENGLISH,
          "%02d:%02d",
          TimeUnit.MILLISECONDS.toMinutes(duration),
          TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
      );
      _tvTime.setText(time);

    }

  }

  public interface OnAudioSelectedListener {
    void onAudioSelected(Uri uri);
  }

}
