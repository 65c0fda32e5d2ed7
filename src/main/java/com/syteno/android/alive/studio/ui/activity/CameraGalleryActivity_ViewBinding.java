/*
 * Wires CameraGalleryActivity's layout into its fields and handlers with ButterKnife. The
 * constructor looks up each required view in the source, casts it, stores it on the target, and
 * attaches a listener that forwards to an activity method. Five of the views get listeners and are
 * also held here so unbind can detach them. unbind clears every target field, removes those
 * listeners and drops the target, so it can run only once; a second call throws.
 */
package com.syteno.android.alive.studio.ui.activity;

import com.google.android.material.tabs.TabLayout;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.syteno.android.alive.R;
import com.syteno.android.alive.ui.view.RevealBackgroundView;

/**
 * T is bounded by CameraGalleryActivity so the bound fields and handler methods can be reached on
 * the target directly.
 */
public class CameraGalleryActivity_ViewBinding<T extends CameraGalleryActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the listener it attached; the other four view fields below
   * serve the same purpose for their buttons.
   */
  private View captureView;

  private View changeCameraView;

  private View flashView;

  private View confirmView;

  private View cancelView;

  /**
   * Binds against a plain View tree by passing Finder.VIEW as the lookup strategy.
   */
  public CameraGalleryActivity_ViewBinding(T target, View source) {
    this(target, Finder.VIEW, source);
  }

  /**
   * A missing id or a view of the wrong type fails during this constructor, and the quoted
   * description names the field or handler in that failure. Each listener is attached only after
   * its view has been stored on both the target and this binding.
   */
  public CameraGalleryActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.flPreviewContainer = finder.findRequiredViewAsType(source, R.id.fl_preview_container, "field 'flPreviewContainer'", FrameLayout.class);
    target.ivFocusRect = finder.findRequiredViewAsType(source, R.id.iv_focus_rect, "field 'ivFocusRect'", ImageView.class);
    // The view is looked up once and then cast into the typed field, so the same instance serves
    // as both the bound field and the click source.
    View view = finder.findRequiredView(source, R.id.ib_capture, "field 'ibCapture' and method 'onCaptureClick'");
    target.ibCapture = finder.castView(view, R.id.ib_capture, "field 'ibCapture'", ImageButton.class);
    captureView = view;
    view.setOnClickListener(new CaptureClick(this, target));
    target.rbvShutter = finder.findRequiredViewAsType(source, R.id.fl_reveal_background_root, "field 'rbvShutter'", RevealBackgroundView.class);
    view = finder.findRequiredView(source, R.id.ib_change_camera, "field 'ibChangeCamera' and method 'onChangeCameraClick'");
    target.ibChangeCamera = finder.castView(view, R.id.ib_change_camera, "field 'ibChangeCamera'", ImageButton.class);
    changeCameraView = view;
    view.setOnClickListener(new ChangeCameraClick(this, target));
    // The flash toggle is a CompoundButton, so it reports checked-state changes rather than clicks
    // and gets no debouncing.
    view = finder.findRequiredView(source, R.id.cb_flash, "field 'cbFlash' and method 'onChangeFlashModeButton'");
    target.cbFlash = finder.castView(view, R.id.cb_flash, "field 'cbFlash'", AppCompatCheckBox.class);
    flashView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new FlashModeCheckedChange(this, target));
    target.flProgressContainer = finder.findRequiredViewAsType(source, R.id.fl_progress_container, "field 'flProgressContainer'", FrameLayout.class);
    // Bound as a plain View because no narrower type is requested for it.
    target.vRecordingTimeRoot = finder.findRequiredView(source, R.id.fl_recording_time_root, "field 'vRecordingTimeRoot'");
    target.tvRecordingTime = finder.findRequiredViewAsType(source, R.id.tv_recording_time, "field 'tvRecordingTime'", TextView.class);
    target.tlGalleryTab = finder.findRequiredViewAsType(source, R.id.tl_gallery_tab, "field 'tlGalleryTab'", TabLayout.class);
    target.rvGalleryGridView = finder.findRequiredViewAsType(source, R.id.rv_gallery_grid_view, "field 'rvGalleryGridView'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.ib_confirm, "field 'ibConfirm' and method 'onConfirmClick'");
    target.ibConfirm = finder.castView(view, R.id.ib_confirm, "field 'ibConfirm'", ImageButton.class);
    confirmView = view;
    view.setOnClickListener(new ConfirmClick(this, target));
    view = finder.findRequiredView(source, R.id.ib_cancel, "field 'ibCancel' and method 'onBackClick'");
    target.ibCancel = finder.castView(view, R.id.ib_cancel, "field 'ibCancel'", ImageButton.class);
    cancelView = view;
    view.setOnClickListener(new BackClick(this, target));
  }

  @Override
  public void unbind() {
    // Copies the target into a local so the null check and all clearing act on one reference; a
    // null target means unbind has already run.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.flPreviewContainer = null;
    target.ivFocusRect = null;
    target.ibCapture = null;
    target.rbvShutter = null;
    target.ibChangeCamera = null;
    target.cbFlash = null;
    target.flProgressContainer = null;
    target.vRecordingTimeRoot = null;
    target.tvRecordingTime = null;
    target.tlGalleryTab = null;
    target.rvGalleryGridView = null;
    target.ibConfirm = null;
    target.ibCancel = null;

    // Listeners are removed before the references are dropped, so the views stop holding handlers
    // that point back to the activity.
    captureView.setOnClickListener(null);
    captureView = null;
    changeCameraView.setOnClickListener(null);
    changeCameraView = null;
    ((CompoundButton) flashView).setOnCheckedChangeListener(null);
    flashView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }

  /**
   * Debounced, so repeat taps that arrive before the listener resets are dropped rather than
   * firing several captures; unlike the other handlers, this one passes the tapped view on.
   */
  private static final class CaptureClick extends DebouncingOnClickListener {
    final  CameraGalleryActivity_ViewBinding binding;
    final  CameraGalleryActivity activity;

    CaptureClick(CameraGalleryActivity_ViewBinding binding, CameraGalleryActivity activity) {
      super();
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View  view) {
      activity.onCaptureClick(view);
    }
  }

  private static final class ChangeCameraClick extends DebouncingOnClickListener {
    final  CameraGalleryActivity_ViewBinding binding;
    final  CameraGalleryActivity activity;

    ChangeCameraClick(CameraGalleryActivity_ViewBinding binding, CameraGalleryActivity activity) {
      super();
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View  view) {
      activity.onChangeCameraClick();
    }
  }

  /**
   * Forwards only the new checked state to the activity; the button argument is not used.
   */
  private static final class FlashModeCheckedChange implements CompoundButton.OnCheckedChangeListener {
    final  CameraGalleryActivity_ViewBinding binding;
    final  CameraGalleryActivity activity;

    FlashModeCheckedChange(CameraGalleryActivity_ViewBinding binding, CameraGalleryActivity activity) {
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton  button, boolean  isChecked) {
      activity.onChangeFlashModeButton(isChecked);
    }
  }

  private static final class ConfirmClick extends DebouncingOnClickListener {
    final  CameraGalleryActivity_ViewBinding binding;
    final  CameraGalleryActivity activity;

    ConfirmClick(CameraGalleryActivity_ViewBinding binding, CameraGalleryActivity activity) {
      super();
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View  view) {
      activity.onConfirmClick();
    }
  }

  /**
   * The cancel button is routed to the activity's onBackClick.
   */
  private static final class BackClick extends DebouncingOnClickListener {
    final  CameraGalleryActivity_ViewBinding binding;
    final  CameraGalleryActivity activity;

    BackClick(CameraGalleryActivity_ViewBinding binding, CameraGalleryActivity activity) {
      super();
      this.binding = binding;
      this.activity = activity;
    }

    @Override
    public void doClick(View view) {
      activity.onBackClick();
    }
  }
}
