/*
 * Connects EditVideoActivity's annotated fields and click handlers to the views in its layout,
 * which ButterKnife.bind in FullScreenActivity.setContentView reaches. The constructor looks up
 * each required view by id, assigns the fields and installs debouncing click listeners that call
 * the play, confirm and close methods. unbind clears the fields and detaches those listeners, and
 * it may run only once.
 */
package com.syteno.android.alive.studio.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;
import com.syteno.android.alive.studio.ui.view.renderer.GLVideoSurfaceView;
import com.syteno.android.alive.studio.ui.widget.AspectRatioFrameLayout;
import com.syteno.android.alive.studio.ui.widget.CenterRangeSeekBar;

public class EditVideoActivity_ViewBinding implements Unbinder {

  private EditVideoActivity target;

  private View playButtonView;
  private View confirmButtonView;
  private View closeButtonView;

  @UiThread
  public EditVideoActivity_ViewBinding(EditVideoActivity target) {
    // Binding against the window's decor view lets the lookups search the whole layout set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditVideoActivity_ViewBinding(final EditVideoActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call fails if the id is missing or has the wrong type, naming the field in
    // its message.
    target.arflContentRoot = Utils.findRequiredViewAsType(source, R.id.edit_video_entry_content_root, "field 'arflContentRoot'", AspectRatioFrameLayout.class);
    target.tvTimeText = Utils.findRequiredViewAsType(source, R.id.edit_video_entry_video_clip_time_text, "field 'tvTimeText'", TextView.class);
    target.glVideo = Utils.findRequiredViewAsType(source, R.id.edit_video_entry_gl_video_surface_view, "field 'glVideo'", GLVideoSurfaceView.class);
    target.crsbRangeSeekBar = Utils.findRequiredViewAsType(source, R.id.edit_video_entry_center_range_seek_bar, "field 'crsbRangeSeekBar'", CenterRangeSeekBar.class);
    view = Utils.findRequiredView(source, R.id.edit_video_entry_play_button, "field 'ibPlay' and method 'onPlayButtonClick'");
    target.ibPlay = Utils.castView(view, R.id.edit_video_entry_play_button, "field 'ibPlay'", ImageButton.class);
    // The clicked views are kept so that unbind can remove their listeners later.
    playButtonView = view;
    // DebouncingOnClickListener drops rapid repeat taps before they reach the activity methods.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_video_entry_confirm_button, "field 'ibConfirm' and method 'onConfirmButtonClick'");
    target.ibConfirm = Utils.castView(view, R.id.edit_video_entry_confirm_button, "field 'ibConfirm'", ImageButton.class);
    confirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmButtonClick();
      }
    });
    target.vProgress = Utils.findRequiredView(source, R.id.progress, "field 'vProgress'");
    view = Utils.findRequiredView(source, R.id.edit_video_entry_close_button, "method 'onCloseButtonClick'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditVideoActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.arflContentRoot = null;
    target.tvTimeText = null;
    target.glVideo = null;
    target.crsbRangeSeekBar = null;
    target.ibPlay = null;
    target.ibConfirm = null;
    target.vProgress = null;

    // Removing the listeners drops the references they hold to the activity.
    playButtonView.setOnClickListener(null);
    playButtonView = null;
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
