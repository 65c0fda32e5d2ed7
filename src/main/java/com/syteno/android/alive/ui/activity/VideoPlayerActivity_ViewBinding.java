/*
 * Binds the player's video view to VideoPlayerActivity's field and clears it on unbind; the
 * one-argument constructor searches the window's decor view. The lookup throws when no view with
 * that id exists there or it is not a VideoView.
 */
package com.syteno.android.alive.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;
import com.devbrackets.android.exomedia.ui.widget.VideoView;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
  private VideoPlayerActivity target;

  @UiThread
  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target, View source) {
    this.target = target;

    target.vvVideo = Utils.findRequiredViewAsType(source, R.id.player_entry_video_view, "field 'vvVideo'", VideoView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    VideoPlayerActivity target = this.target;
    // unbind works once; a second call finds target null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.vvVideo = null;
  }
}
