/*
 * Wires AliveStudioActivity's view fields and input callbacks to views looked up by resource ID,
 * and undoes both on unbind. The three-argument constructor asks the Finder for each required view
 * and stores it in the activity's fields. For every view that gets a listener, it also keeps its
 * own reference so that listener can be removed later. Clicks go through
 * DebouncingOnClickListener, while the drawing layer's touches and the mute box's checked changes
 * go straight to the activity. unbind may run once per binding: it nulls the activity's fields,
 * detaches each listener set here, and clears this object's references.
 */
package com.syteno.android.alive.studio.ui.activity;

import com.google.android.material.tabs.TabLayout;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.syteno.android.alive.R;
import com.syteno.android.alive.studio.ui.view.GLMediaSurfaceView;
import com.syteno.android.alive.studio.ui.view.ObjectEditView;
import com.syteno.android.alive.studio.ui.widget.CenterSeekBar;
import com.syteno.android.alive.studio.ui.widget.RatioFrameLayout;
import com.syteno.android.alive.ui.view.RevealBackgroundView;

public class AliveStudioActivity_ViewBinding<T extends AliveStudioActivity> implements Unbinder {
  /**
   * Activity whose fields this binding fills; it becomes null after unbind, which is how a
   * repeated unbind is detected.
   */
  protected T target;

  /**
   * This field and the ones below each hold a view that received a listener in the constructor, so
   * unbind can detach it even when the activity has no field for that view.
   */
  private View viewDrawingLayer;

  private View viewPlay;

  private View viewMuteVideo;

  private View viewClose;

  private View viewPost;

  private View viewObjectListDim;

  private View viewObjectListOverlay;

  private View viewEditObjectConfirm;

  private View viewEditClipCut;

  private View viewEditClipDuplicate;

  private View viewEditClipDelete;

  /**
   * Binds against a plain view hierarchy by delegating with Finder.VIEW, so source is searched as
   * a View.
   */
  public AliveStudioActivity_ViewBinding(T target, View source) {
    this(target, Finder.VIEW, source);
  }

  /**
   * Every lookup here is required, so the layout must contain each listed ID; the description
   * string names the field or method that the missing view was meant for.
   */
  public AliveStudioActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.flRoot = finder.findRequiredViewAsType(source, R.id.fl_root, "field 'flRoot'", FrameLayout.class);
    target.vMenuRoot = finder.findRequiredView(source, R.id.menu_root, "field 'vMenuRoot'");
    target.rflMediaRoot = finder.findRequiredViewAsType(source, R.id.rfl_media_root, "field 'rflMediaRoot'", RatioFrameLayout.class);
    target.rbvRevealBackground = finder.findRequiredViewAsType(source, R.id.rbv_reveal_bg, "field 'rbvRevealBackground'", RevealBackgroundView.class);
    target.vContentRoot = finder.findRequiredView(source, R.id.content_root, "field 'vContentRoot'");
    // A view that is both a field and a listener target is fetched once untyped. castView then
    // checks its type before the field is set, and the same instance is kept for unbind.
    view = finder.findRequiredView(source, R.id.fl_drawing_layer, "field 'flDrawingLayer' and method 'onDrawingLayoutTouch'");
    target.flDrawingLayer = finder.castView(view, R.id.fl_drawing_layer, "field 'flDrawingLayer'", FrameLayout.class);
    viewDrawingLayer = view;
    // The boolean from onDrawingLayoutTouch is returned unchanged, so the activity decides whether
    // the drawing layer consumes the touch and keeps getting the rest of the gesture.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onDrawingLayoutTouch(event);
      }
    });
    target.glMedia = finder.findRequiredViewAsType(source, R.id.gl_media, "field 'glMedia'", GLMediaSurfaceView.class);
    target.oevObjectEdit = finder.findRequiredViewAsType(source, R.id.oev_object_edit, "field 'oevObjectEdit'", ObjectEditView.class);
    view = finder.findRequiredView(source, R.id.ib_play, "field 'ibPlay' and method 'onPlayClick'");
    target.ibPlay = finder.castView(view, R.id.ib_play, "field 'ibPlay'", ImageButton.class);
    viewPlay = view;
    // DebouncingOnClickListener suppresses clicks that follow one another in quick succession, so
    // rapid taps do not call onPlayClick over and over.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayClick();
      }
    });
    // The mute box reports through a checked-change listener rather than a click, so
    // onMuteVideoCheckedChanged gets the new state and also runs when the state is changed from
    // code.
    view = finder.findRequiredView(source, R.id.cb_mute_video, "field 'cbMuteVideo' and method 'onMuteVideoCheckedChanged'");
    target.cbMuteVideo = finder.castView(view, R.id.cb_mute_video, "field 'cbMuteVideo'", AppCompatCheckBox.class);
    viewMuteVideo = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onMuteVideoCheckedChanged(isChecked);
      }
    });
    // These views get no listener, so only the activity field is set and no reference is kept
    // here.
    target.csbSeekBar = finder.findRequiredViewAsType(source, R.id.csb_seek_bar, "field 'csbSeekBar'", CenterSeekBar.class);
    target.vfItemListLayer = finder.findRequiredViewAsType(source, R.id.vf_item_list_layer, "field 'vfItemListLayer'", ViewFlipper.class);
    target.vfObjectListLayer = finder.findRequiredViewAsType(source, R.id.vf_object_list_layer, "field 'vfObjectListLayer'", ViewFlipper.class);
    target.rvFilterList = finder.findRequiredViewAsType(source, R.id.rv_filter_list, "field 'rvFilterList'", RecyclerView.class);
    target.rvObjectGroupList = finder.findRequiredViewAsType(source, R.id.rv_object_group_list, "field 'rvObjectGroupList'", RecyclerView.class);
    target.rvObjectList = finder.findRequiredViewAsType(source, R.id.rv_object_list, "field 'rvObjectList'", RecyclerView.class);
    target.rvBgmList = finder.findRequiredViewAsType(source, R.id.rv_bgm_list, "field 'rvBgmList'", RecyclerView.class);
    target.vObjectListRoot = finder.findRequiredView(source, R.id.object_list_root, "field 'vObjectListRoot'");
    target.vfOptionMenuLayer = finder.findRequiredViewAsType(source, R.id.vf_option_menu_layer, "field 'vfOptionMenuLayer'", ViewFlipper.class);
    target.tlOption = finder.findRequiredViewAsType(source, R.id.tl_option, "field 'tlOption'", TabLayout.class);
    target.vProgress = finder.findRequiredView(source, R.id.vp_progress, "field 'vProgress'");
    // From here on the views have no activity field; only the listener is bound, and the view is
    // kept solely so unbind can detach it.
    view = finder.findRequiredView(source, R.id.ib_close, "method 'onCloseClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ib_post, "method 'onPostClick'");
    viewPost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPostClick();
      }
    });
    // The dim view and the overlay below both call onObjectListRootClick, so a tap on either one
    // reaches the same handler.
    view = finder.findRequiredView(source, R.id.object_list_dim, "method 'onObjectListRootClick'");
    viewObjectListDim = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onObjectListRootClick();
      }
    });
    view = finder.findRequiredView(source, R.id.object_list_overlay, "method 'onObjectListRootClick'");
    viewObjectListOverlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onObjectListRootClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ib_edit_object_confirm, "method 'onEditObjectConfirmClick'");
    viewEditObjectConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditObjectConfirmClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ib_edit_clip_cut, "method 'onEditClipCutClick'");
    viewEditClipCut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditClipCutClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ib_edit_clip_duplicate, "method 'onEditClipDuplicateClick'");
    viewEditClipDuplicate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditClipDuplicateClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ib_edit_clip_delete, "method 'onEditClipDeleteClick'");
    viewEditClipDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditClipDeleteClick();
      }
    });
  }

  /**
   * Reverses the constructor: the activity's view fields are nulled, then each stored view has its
   * listener removed and its reference cleared.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already cleared and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's fields drops its references to the bound views.
    target.flRoot = null;
    target.vMenuRoot = null;
    target.rflMediaRoot = null;
    target.rbvRevealBackground = null;
    target.vContentRoot = null;
    target.flDrawingLayer = null;
    target.glMedia = null;
    target.oevObjectEdit = null;
    target.ibPlay = null;
    target.cbMuteVideo = null;
    target.csbSeekBar = null;
    target.vfItemListLayer = null;
    target.vfObjectListLayer = null;
    target.rvFilterList = null;
    target.rvObjectGroupList = null;
    target.rvObjectList = null;
    target.rvBgmList = null;
    target.vObjectListRoot = null;
    target.vfOptionMenuLayer = null;
    target.tlOption = null;
    target.vProgress = null;

    // The stored reference is needed to reach the view, so the listener is removed first and the
    // field is cleared after.
    viewDrawingLayer.setOnTouchListener(null);
    viewDrawingLayer = null;
    // The play button's debounced click listener is detached the same way, and the mute box below
    // is cast back to CompoundButton to clear its checked-change listener.
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    ((CompoundButton) viewMuteVideo).setOnCheckedChangeListener(null);
    viewMuteVideo = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewPost.setOnClickListener(null);
    viewPost = null;
    viewObjectListDim.setOnClickListener(null);
    viewObjectListDim = null;
    viewObjectListOverlay.setOnClickListener(null);
    viewObjectListOverlay = null;
    viewEditObjectConfirm.setOnClickListener(null);
    viewEditObjectConfirm = null;
    viewEditClipCut.setOnClickListener(null);
    viewEditClipCut = null;
    viewEditClipDuplicate.setOnClickListener(null);
    viewEditClipDuplicate = null;
    viewEditClipDelete.setOnClickListener(null);
    viewEditClipDelete = null;

    // Cleared last, so the null check on entry rejects any later call.
    this.target = null;
  }
}
