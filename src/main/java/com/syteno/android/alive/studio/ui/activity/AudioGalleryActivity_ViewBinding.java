/*
 * Binds the confirm button, audio list and play section of an AudioGalleryActivity to its fields,
 * and sends confirm and cancel clicks to onConfirmClick and onCancelClick through debouncing
 * listeners. Both button views are kept here so unbind can detach their listeners. Unbind clears
 * the activity's fields first and throws if called a second time.
 */
package com.syteno.android.alive.studio.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class AudioGalleryActivity_ViewBinding implements Unbinder {

  private AudioGalleryActivity target;

  /**
   * Held only so unbind can remove the click listener; the cancel button below has no activity
   * field at all.
   */
  private View confirmButton;

  private View cancelButton;

  /**
   * Searches the whole window, starting from its decor view.
   */
  @UiThread
  public AudioGalleryActivity_ViewBinding(AudioGalleryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioGalleryActivity_ViewBinding(final AudioGalleryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, so a missing button fails at bind time
    // rather than as a null field later.
    view = Utils.findRequiredView(source, R.id.audio_gallery_entry_confirm, "field 'ibConfirm' and method 'onConfirmClick'");
    target.ibConfirm = Utils.castView(view, R.id.audio_gallery_entry_confirm, "field 'ibConfirm'", ImageButton.class);
    confirmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick();
      }
    });
    target.rvAudioList = Utils.findRequiredViewAsType(source, R.id.audio_gallery_entry_audio_list, "field 'rvAudioList'", RecyclerView.class);
    target.vfPlaySection = Utils.findRequiredViewAsType(source, R.id.audio_gallery_entry_play_section, "field 'vfPlaySection'", ViewFlipper.class);
    view = Utils.findRequiredView(source, R.id.audio_gallery_entry_cancel, "method 'onCancelClick'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioGalleryActivity target = this.target;
    // target is null after the first call, which is how a repeated unbind is detected before the
    // null listener fields are touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibConfirm = null;
    target.rvAudioList = null;
    target.vfPlaySection = null;

    confirmButton.setOnClickListener(null);
    confirmButton = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
  }
}
