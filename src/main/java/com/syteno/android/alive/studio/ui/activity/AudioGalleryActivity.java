/*
 * Lets the user pick an MP3 from the device media store that is at least as long as a requested
 * duration, preview it as a waveform, and return a saved segment to the calling activity. The
 * minimum length arrives as an intent extra and survives recreation through the saved state. On
 * each resume the media store is queried and the list is rebuilt; on each pause the cursor,
 * waveform and play section are torn down. Selecting a track opens the play section and loads a
 * new waveform fragment. Confirming asks that fragment to save a segment, and its callback sets
 * the result and finishes, while the saving flag keeps pause and resume from tearing anything down
 * in between.
 */
package com.syteno.android.alive.studio.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syteno.android.alive.R;
import com.syteno.android.alive.studio.ui.adapter.AudioInfoAdapter;
import com.syteno.android.alive.studio.ui.view.AudioWaveformFragment;
import com.syteno.android.alive.studio.ui.widget.waveform.WaveformFragment;
import com.syteno.android.alive.util.FileUtils;

import timber.log.Timber;

public class AudioGalleryActivity extends FullScreenActivity implements AudioInfoAdapter.OnAudioSelectedListener,
    WaveformFragment.Callback {

  /**
   * Result intent key holding the saved segment's file path. It is set only together with
   * RESULT_OK.
   */
  public static final String RESULT_EXTRA_AUDIO_PATH = "result_extra_audio_path";

  private static final String EXTRA_AUDIO_DURATION_IN_MILLI_SEC = "extra_audio_duration_in_milli_sec";

  /**
   * Name passed to the waveform fragment for the segment file it writes.
   */
  private static final String TEMP_WAV_FILENAME = "temp_audio";

  /**
   * Null until the first track with a resolvable path is selected, and null again after onPause
   * removes it. onConfirmClick treats null as nothing chosen.
   */
  private AudioWaveformFragment waveformFragment;

  @BindView(R.id.audio_gallery_entry_audio_list) RecyclerView rvAudioList;

  @BindView(R.id.audio_gallery_entry_confirm) ImageButton ibConfirm;
  @BindView(R.id.audio_gallery_entry_play_section) ViewFlipper vfPlaySection;

  private Cursor audioCursor;

  /**
   * Minimum track length in milliseconds, also handed to each waveform fragment. It is 0 when the
   * extra is absent, which lets tracks of any duration through the query.
   */
  private int audioDurationMs;

  /**
   * True from a confirm with a waveform shown until onSegmentAudioSaved runs.
   */
  private boolean saving = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_audio_gallery);

    if (savedInstanceState == null) {
      audioDurationMs = getIntent().getIntExtra(EXTRA_AUDIO_DURATION_IN_MILLI_SEC, 0);
    } else {
      // the duration is stored as a long in onSaveInstanceState
      audioDurationMs = (int) savedInstanceState.getLong(EXTRA_AUDIO_DURATION_IN_MILLI_SEC);
    }

    setUpPlaySectionAnimation();
  }

  @Override protected void onResume() {
    super.onResume();
    if (!saving) {
      queryAudioCursor();
      setUpAudioList();
    }
  }

  @Override protected void onPause() {
    super.onPause();
    if (!saving) {
      resetPlaySection();
      closeCursor();
      removeWaveformFragment();
    }
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putLong(EXTRA_AUDIO_DURATION_IN_MILLI_SEC, audioDurationMs);
  }

  @OnClick(R.id.audio_gallery_entry_cancel) public void onCancelClick() {
    setResult(Activity.RESULT_CANCELED);
    finish();
  }

  @OnClick(R.id.audio_gallery_entry_confirm) public void onConfirmClick() {
    // With no waveform shown there is nothing to save, so confirm behaves like cancel.
    if (waveformFragment == null) {
      setResult(Activity.RESULT_CANCELED);
      finish();
    } else {
      saving = true;
      waveformFragment.saveSegmentAudioFile(TEMP_WAV_FILENAME);
    }
  }

  @Override protected String getScreenName() {
    return "AudioGalleryScreen";
  }

  @Override public void onAudioSelected(Uri uri)
  {
    // A null uri means the selection was cleared: child 0 of the play section shows, and confirm
    // is disabled and dimmed to half alpha. Any non-null uri shows child 1 and enables confirm.
    // The flipper is switched only when the shown child differs from the wanted one.
    boolean enabled = uri != null;

    if (vfPlaySection.getDisplayedChild() != (enabled ? 1 : 0)) {
      vfPlaySection.setDisplayedChild(enabled ? 1 : 0);
    }
    showWaveform(uri);

    ibConfirm.setEnabled(enabled);
    ibConfirm.setAlpha(enabled ? 1f : 0.5f);
  }

  private void showWaveform(Uri uri)
  {
    String audioPath = FileUtils.getPath(this
        , uri);

    Timber.d("audioPath %s", audioPath);

    // A uri that maps to no file path keeps whatever waveform is already shown.
    if (TextUtils.isEmpty(audioPath)) return;

    // A fresh fragment is created for every selection. It is added only when none exists yet and
    // replaces the old one otherwise, so the container holds one waveform at a time.
    if (waveformFragment == null) {
      waveformFragment = AudioWaveformFragment.getInstance(audioPath,audioDurationMs);
      getSupportFragmentManager().beginTransaction().add(R.id.audio_gallery_entry_audio_waveform_root,waveformFragment).commit();
    } else {
      waveformFragment = AudioWaveformFragment.getInstance(audioPath,audioDurationMs);
      getSupportFragmentManager().beginTransaction().replace(R.id.audio_gallery_entry_audio_waveform_root,waveformFragment).commit();

    }

    // commit only schedules the transaction, so the callback is in place before the new fragment
    // starts.
    waveformFragment.setCallback(this);
  }

  private void setUpPlaySectionAnimation()
  {
    // Sets the slide animations only if either one is missing, leaving animations set elsewhere
    // untouched.
    if (vfPlaySection.getInAnimation() == null || vfPlaySection.getOutAnimation() == null) {
      vfPlaySection.setInAnimation(this, R.anim.slide_in_from_bottom);
      vfPlaySection.setOutAnimation(this, R.anim.slide_out_to_bottom);
    }
  }

  private void setUpAudioList()
  {
    // The adapter reads from the current cursor, so this must follow queryAudioCursor; onResume
    // calls them in that order.
    AudioInfoAdapter adapter = new AudioInfoAdapter(this, audioCursor);
    adapter.setOnAudioSelectedListener(this);

    rvAudioList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    rvAudioList.setAdapter(adapter);
  }

  private void queryAudioCursor() {
    // An open cursor is reused; a closed or null one is replaced by a new query.
    if (audioCursor != null && !audioCursor.isClosed()) return;

    String[] projections = new String[]{
        MediaStore.Audio.Media._ID,
        MediaStore.Audio.Media.ALBUM_ID,
        MediaStore.Audio.Media.ARTIST,
        MediaStore.Audio.Media.TITLE,
        MediaStore.Audio.Media.DURATION,
    };

    // Keeps only audio/mpeg tracks whose duration is at least audioDurationMs, highest album id
    // first. With audioDurationMs at 15000, a 12000 ms track is left out and a 15000 ms track is
    // listed.
    audioCursor = getContentResolver().query(
        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
        projections,
        "mime_type= ? AND duration>= ?",
        new String[]{"audio/mpeg",String.valueOf(audioDurationMs)},
        MediaStore.Audio.Media.ALBUM_ID + " DESC");
  }

  private void resetPlaySection() {
    vfPlaySection.setDisplayedChild(0);
  }

  private void removeWaveformFragment()
  {
    if (waveformFragment == null) return;
    getSupportFragmentManager().beginTransaction().remove(waveformFragment).commit();
    waveformFragment = null;
  }

  private void closeCursor()
  {
    // The field is nulled only when an open cursor is closed. queryAudioCursor treats a closed
    // leftover cursor like null.
    if (audioCursor != null && !audioCursor.isClosed()) {
      audioCursor.close();
      audioCursor = null;
    }
  }

  /**
   * Clearing saving first lets the onPause that follows finish run its normal teardown. An empty
   * path is reported as a cancel; otherwise the path is returned with RESULT_OK.
   */
  @Override public void onSegmentAudioSaved(String filePath) {
     saving = false;
     closeCursor();
     if (TextUtils.isEmpty(filePath)) {
       setResult(Activity.RESULT_CANCELED);
       finish();
     } else {
       Intent intent = new Intent();
       intent.putExtra(RESULT_EXTRA_AUDIO_PATH, filePath);
       setResult(Activity.RESULT_OK, intent);
       finish();
     }
  }

  /**
   * The caller receives the result in onActivityResult under requestCode. audioDurationMs sets the
   * minimum track length that gets listed.
   */
  public static void startActivityWithExtra(int audioDurationMs,int requestCode,Activity activity) {
    Intent intent = new Intent(activity,AudioGalleryActivity.class);
    intent.putExtra(EXTRA_AUDIO_DURATION_IN_MILLI_SEC,audioDurationMs);
    activity.startActivityForResult(intent,requestCode);
  }
}
