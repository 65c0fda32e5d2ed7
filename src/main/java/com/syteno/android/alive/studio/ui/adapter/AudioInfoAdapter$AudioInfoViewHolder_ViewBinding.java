/*
 * Fills the four view fields of an AudioInfoViewHolder by looking up their ids in the row view,
 * and clears them again in unbind.
 */
package com.syteno.android.alive.studio.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class AudioInfoAdapter$AudioInfoViewHolder_ViewBinding implements Unbinder {
  private AudioInfoAdapter.AudioInfoViewHolder target;

  @UiThread
  public AudioInfoAdapter$AudioInfoViewHolder_ViewBinding(AudioInfoAdapter.AudioInfoViewHolder target,
                                                           View source) {
    this.target = target;

    // Each lookup is by a required id; the quoted field name is used in the error raised when the
    // row layout lacks that id.
    target._vRoot = Utils.findRequiredView(source, R.id.item_audio_root, "field '_vRoot'");
    target._ivAlbumArt = Utils.findRequiredViewAsType(source, R.id.item_audio_album_art_image, "field '_ivAlbumArt'", ImageView.class);
    target._tvTime = Utils.findRequiredViewAsType(source, R.id.item_audio_time_text, "field '_tvTime'", TextView.class);
    target._tvTitle = Utils.findRequiredViewAsType(source, R.id.item_audio_title_text, "field '_tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioInfoAdapter.AudioInfoViewHolder target = this.target;
    // unbind is allowed once per binding; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so the binding is marked unbound even
    // though it still holds the local copy it needs to null each field.
    this.target = null;

    target._vRoot = null;
    target._ivAlbumArt = null;
    target._tvTime = null;
    target._tvTitle = null;
  }
}
