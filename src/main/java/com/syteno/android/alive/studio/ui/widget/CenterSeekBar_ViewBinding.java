/*
 * Wires a CenterSeekBar to the views inside its layout. Each required view is looked up by id and
 * assigned to a target field, and click or touch listeners forward events to target methods. It
 * also reads two pixel sizes and three drawables from the source's resources into the target. The
 * views that carry listeners are kept in this object's own fields so that unbind can detach them.
 * unbind may run only once, and after it the target's view fields are null.
 */
package com.syteno.android.alive.studio.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;
import com.syteno.android.alive.studio.ui.view.DraggableRecyclerView;

public class CenterSeekBar_ViewBinding implements Unbinder {
  private CenterSeekBar target;

  /**
   * These four views hold the listeners set below and are kept so unbind can remove those
   * listeners. Two of them, the root and the start thumb, are never stored on the target at all.
   */
  private View viewAddClip;

  private View viewRoot;

  private View viewSegmentEndThumb;

  private View viewSegmentStartThumb;

  @UiThread
  public CenterSeekBar_ViewBinding(CenterSeekBar target) {
    // Uses the target itself as the view tree to search, so every id must lie inside
    // CenterSeekBar's own hierarchy.
    this(target, target);
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public CenterSeekBar_ViewBinding(final CenterSeekBar target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the quoted field when the id is absent or the view
    // has the wrong type. A layout missing any of these ids therefore fails here instead of
    // leaving a null field.
    target.rlBarRoot = Utils.findRequiredViewAsType(source, R.id.center_seek_bar_entry_bar_root, "field 'rlBarRoot'", RelativeLayout.class);
    target.vDurationBar = Utils.findRequiredView(source, R.id.center_seek_bar_entry_duration_bar, "field 'vDurationBar'");
    target.rvVideoClips = Utils.findRequiredViewAsType(source, R.id.center_seek_bar_entry_duration_bar_thumbnails, "field 'rvVideoClips'", DraggableRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.center_seek_bar_entry_add_clip_button, "field 'vAddClip' and method 'onAddClipClick'");
    target.vAddClip = view;
    viewAddClip = view;
    // Clicks pass through ButterKnife's debouncing listener, so a repeat click that arrives before
    // the debounce resets is ignored rather than calling onAddClipClick again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddClipClick();
      }
    });
    target.rvRuler = Utils.findRequiredViewAsType(source, R.id.center_seek_bar_entry_ruler, "field 'rvRuler'", DraggableRecyclerView.class);
    target.vSegmentBarRoot = Utils.findRequiredView(source, R.id.center_seek_bar_entry_segment_bar_root, "field 'vSegmentBarRoot'");
    target.flSegmentBar = Utils.findRequiredViewAsType(source, R.id.center_seek_bar_entry_segment_bar, "field 'flSegmentBar'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.center_seek_bar_entry_segment_bar_thumb_end, "field 'ivSegmentBarEndThumb' and method 'onSegmentEndThumbTouch'");
    // The end thumb is fetched once as a plain View to receive the listener, then cast to
    // ImageView for the target field. Both references point to the same view.
    target.ivSegmentBarEndThumb = Utils.castView(view, R.id.center_seek_bar_entry_segment_bar_thumb_end, "field 'ivSegmentBarEndThumb'", ImageView.class);
    viewSegmentEndThumb = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The target's boolean result is returned unchanged as the flag saying whether the event
        // was consumed.
        return target.onSegmentEndThumbTouch(event);
      }
    });
    target.vCenterLine = Utils.findRequiredView(source, R.id.center_seek_bar_entry_center_line, "field 'vCenterLine'");
    // The whole root forwards its touches to onDurationBarTouch. The start thumb below calls
    // onSegmentBarTouch, not a handler of its own.
    view = Utils.findRequiredView(source, R.id.center_seek_bar_entry_root, "method 'onDurationBarTouch'");
    viewRoot = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onDurationBarTouch(event);
      }
    });
    view = Utils.findRequiredView(source, R.id.center_seek_bar_entry_segment_bar_thumb_start, "method 'onSegmentBarTouch'");
    viewSegmentStartThumb = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onSegmentBarTouch(event);
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // Both sizes are read in whole pixels. unbind clears none of these resource fields.
    target.dimenDurationBarHeight = res.getDimensionPixelSize(R.dimen.center_seek_bar_duration_bar_height);
    target.dimenThumbSize = res.getDimensionPixelSize(R.dimen.center_seek_bar_thumb_size);
    target.icSegmentThumbStart = ContextCompat.getDrawable(context, R.drawable.ic_range_segment_handle_thumb_start);
    target.icSegmentThumbBoth = ContextCompat.getDrawable(context, R.drawable.ic_range_segment_handle_thumb_both);
    target.icSegmentThumbEnd = ContextCompat.getDrawable(context, R.drawable.ic_range_segment_handle_thumb_end);
  }

  @Override
  @CallSuper
  public void unbind() {
    CenterSeekBar target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBarRoot = null;
    target.vDurationBar = null;
    target.rvVideoClips = null;
    target.vAddClip = null;
    target.rvRuler = null;
    target.vSegmentBarRoot = null;
    target.flSegmentBar = null;
    target.ivSegmentBarEndThumb = null;
    target.vCenterLine = null;

    // Listeners are removed through the saved view references, which still point at the views
    // after the target's fields were nulled above.
    viewAddClip.setOnClickListener(null);
    viewAddClip = null;
    viewSegmentEndThumb.setOnTouchListener(null);
    viewSegmentEndThumb = null;
    viewRoot.setOnTouchListener(null);
    viewRoot = null;
    viewSegmentStartThumb.setOnTouchListener(null);
    viewSegmentStartThumb = null;
  }
}
