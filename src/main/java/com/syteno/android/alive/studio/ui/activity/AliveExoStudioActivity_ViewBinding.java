/*
 * Connects an AliveExoStudioActivity to the views in its layout. The constructor looks up each
 * view by resource id and stores it in one of the activity's fields. It also routes clicks,
 * touches and check changes on some of those views to the activity's handler methods. Views that
 * get a listener are also kept in this binder's own fields, because unbind needs them later to
 * detach those listeners. The views must already be in the hierarchy when the constructor runs,
 * and unbind may run only once per binder.
 */
package com.syteno.android.alive.studio.ui.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;
import com.syteno.android.alive.studio.ui.view.ObjectEditView;
import com.syteno.android.alive.studio.ui.view.renderer.GLVideoSurfaceView;
import com.syteno.android.alive.studio.ui.widget.AspectRatioFrameLayout;
import com.syteno.android.alive.studio.ui.widget.CenterSeekBar;
import com.google.android.material.tabs.TabLayout;

public class AliveExoStudioActivity_ViewBinding implements Unbinder {

  /**
   * The bound activity. Unbind sets it to null and uses that null to detect a repeated call.
   */
  private AliveExoStudioActivity activity;

  /**
   * Each View field below holds a view that received a listener in the constructor. It is kept
   * only so unbind can remove that listener and then drop the reference.
   */
  private View aspectRatioText;

  private View drawingLayer;

  private View playButton;

  private View muteVideoCheckBox;

  private View closeButton;

  private View postButton;

  private View objectListTopPlaceHolder;

  private View objectEditConfirmButton;

  private View editClipCutButton;

  private View editClipDuplicateButton;

  private View editClipDeleteButton;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * activity window.
   */
  @UiThread
  public AliveExoStudioActivity_ViewBinding(AliveExoStudioActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Looks up every view under source. findRequiredView throws when an id is missing, and castView
   * throws when the found view is not of the expected class, so a layout that lacks one of these
   * ids fails here rather than later as a null field. The quoted strings only name the field or
   * method for those error messages.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public AliveExoStudioActivity_ViewBinding(final AliveExoStudioActivity target, View source) {
    this.activity = target;

    // Reused for each view that needs both a field and a listener, or only a listener.
    View view;
    target.vMenuRoot = Utils.findRequiredView(source, R.id.alive_studio_entry_menu_root, "field 'vMenuRoot'");
    target.arflMediaRoot = Utils.findRequiredViewAsType(source, R.id.alive_studio_entry_media_root, "field 'arflMediaRoot'", AspectRatioFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.alive_studio_entry_aspect_ratio_text, "field 'tvAspectRatio' and method 'onAspectRatioClick'");
    target.tvAspectRatio = Utils.castView(view, R.id.alive_studio_entry_aspect_ratio_text, "field 'tvAspectRatio'", TextView.class);
    aspectRatioText = view;
    // The debouncing listener disables clicks and posts a re-enable to the main thread, sharing
    // one flag across every such listener. A second click arriving before that re-enable runs is
    // dropped, so a quick double tap calls onAspectRatioClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAspectRatioClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.alive_studio_entry_drawing_layer, "field 'flDrawingLayer' and method 'onDrawingLayoutTouch'");
    target.flDrawingLayer = Utils.castView(view, R.id.alive_studio_entry_drawing_layer, "field 'flDrawingLayer'", FrameLayout.class);
    drawingLayer = view;
    // Whether the touch counts as consumed is left to the boolean that onDrawingLayoutTouch
    // returns.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onDrawingLayoutTouch(event);
      }
    });
    target.glVideo = Utils.findRequiredViewAsType(source, R.id.alive_studio_entry_gl_video, "field 'glVideo'", GLVideoSurfaceView.class);
    target.oevObjectEdit = Utils.findRequiredViewAsType(source, R.id.alive_studio_entry_object_edit_view, "field 'oevObjectEdit'", ObjectEditView.class);
    view = Utils.findRequiredView(source, R.id.alive_studio_entry_play_button, "field 'ibPlay' and method 'onPlayClick'");
    target.ibPlay = Utils.castView(view, R.id.alive_studio_entry_play_button, "field 'ibPlay'", ImageButton.class);
    playButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.alive_studio_entry_mute_video_button, "field 'cbMuteVideo' and method 'onMuteVideoCheckedChanged'");
    target.cbMuteVideo = Utils.castView(view, R.id.alive_studio_entry_mute_video_button, "field 'cbMuteVideo'", AppCompatCheckBox.class);
    muteVideoCheckBox = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onMuteVideoCheckedChanged(isChecked);
      }
    });
    target.csbSeekBar = Utils.findRequiredViewAsType(source, R.id.alive_studio_entry_center_seek_bar, "field 'csbSeekBar'", CenterSeekBar.class);
    target.vfItemListLayer = Utils.findRequiredViewAsType(source, R.id.alive_studio_entry_item_list_flipper, "field 'vfItemListLayer'", ViewFlipper.class);
    target.vfObjectListLayer = Utils.findRequiredViewAsType(source, R.id.alive_studio_entry_object_list_flipper, "field 'vfObjectListLayer'", ViewFlipper.class);
    target.rvFilterList = Utils.findRequiredViewAsType(source, R.id.alive_studio_entry_filter_list, "field 'rvFilterList'", RecyclerView.class);
    target.rvObjectGroupList = Utils.findRequiredViewAsType(source, R.id.alive_studio_entry_object_group_list, "field 'rvObjectGroupList'", RecyclerView.class);
    target.vpObjectList = Utils.findRequiredViewAsType(source, R.id.alive_studio_entry_object_list_pager, "field 'vpObjectList'", ViewPager.class);
    target.rvBgmList = Utils.findRequiredViewAsType(source, R.id.alive_studio_entry_bgm_list, "field 'rvBgmList'", RecyclerView.class);
    target.vObjectListRoot = Utils.findRequiredView(source, R.id.alive_studio_entry_object_list_root, "field 'vObjectListRoot'");
    target.sObjectListPlaceHolderBottom = Utils.findRequiredViewAsType(source, R.id.alive_studio_entry_object_list_place_holder_bottom, "field 'sObjectListPlaceHolderBottom'", Space.class);
    target.vfOptionMenuLayer = Utils.findRequiredViewAsType(source, R.id.alive_studio_entry_option_flipper, "field 'vfOptionMenuLayer'", ViewFlipper.class);
    target.tlOption = Utils.findRequiredViewAsType(source, R.id.alive_studio_entry_tab, "field 'tlOption'", TabLayout.class);
    target.vProgress = Utils.findRequiredView(source, R.id.progress, "field 'vProgress'");
    // The remaining click targets have no activity field, only a handler, so the binder's own
    // field is their only reference here.
    view = Utils.findRequiredView(source, R.id.alive_studio_entry_close_button, "method 'onCloseClick'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.alive_studio_entry_post_button, "method 'onPostClick'");
    postButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPostClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.alive_studio_entry_object_list_place_holder_top, "method 'onObjectListRootClick'");
    objectListTopPlaceHolder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onObjectListRootClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.alive_studio_entry_object_edit_confirm, "method 'onEditObjectConfirmClick'");
    objectEditConfirmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditObjectConfirmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.alive_studio_entry_edit_clip_cut, "method 'onEditClipCutClick'");
    editClipCutButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditClipCutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.alive_studio_entry_edit_clip_duplicate, "method 'onEditClipDuplicateClick'");
    editClipDuplicateButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditClipDuplicateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.alive_studio_entry_edit_clip_delete, "method 'onEditClipDeleteClick'");
    editClipDeleteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditClipDeleteClick();
      }
    });

    // Resolved once, in whole pixels, from the dimension resource using the context of the source
    // view.
    target.mOptionHeight = source.getContext().getResources().getDimensionPixelSize(R.dimen.alive_studio_option_height);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clears in two phases: first the activity's view fields, then the listeners. After unbinding,
    // none of the activity's handlers can be reached from these views.
    AliveExoStudioActivity target = this.activity;
    // A second call finds activity already null and throws instead of calling methods on the view
    // fields, which are null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.vMenuRoot = null;
    target.arflMediaRoot = null;
    target.tvAspectRatio = null;
    target.flDrawingLayer = null;
    target.glVideo = null;
    target.oevObjectEdit = null;
    target.ibPlay = null;
    target.cbMuteVideo = null;
    target.csbSeekBar = null;
    target.vfItemListLayer = null;
    target.vfObjectListLayer = null;
    target.rvFilterList = null;
    target.rvObjectGroupList = null;
    target.vpObjectList = null;
    target.rvBgmList = null;
    target.vObjectListRoot = null;
    target.sObjectListPlaceHolderBottom = null;
    target.vfOptionMenuLayer = null;
    target.tlOption = null;
    target.vProgress = null;

    // Each listener is removed before its reference is dropped. The mute checkbox's change
    // listener is cleared through the same CompoundButton cast that was used to set it.
    aspectRatioText.setOnClickListener(null);
    aspectRatioText = null;
    drawingLayer.setOnTouchListener(null);
    drawingLayer = null;
    playButton.setOnClickListener(null);
    playButton = null;
    ((CompoundButton) muteVideoCheckBox).setOnCheckedChangeListener(null);
    muteVideoCheckBox = null;
    closeButton.setOnClickListener(null);
    closeButton = null;
    postButton.setOnClickListener(null);
    postButton = null;
    objectListTopPlaceHolder.setOnClickListener(null);
    objectListTopPlaceHolder = null;
    objectEditConfirmButton.setOnClickListener(null);
    objectEditConfirmButton = null;
    editClipCutButton.setOnClickListener(null);
    editClipCutButton = null;
    editClipDuplicateButton.setOnClickListener(null);
    editClipDuplicateButton = null;
    editClipDeleteButton.setOnClickListener(null);
    editClipDeleteButton = null;
  }
}
