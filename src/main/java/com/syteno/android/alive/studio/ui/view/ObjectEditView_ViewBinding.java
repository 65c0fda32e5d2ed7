/*
 * Fills the annotated view and drawable fields of ObjectEditView from its inflated layout and
 * context, and clears the view fields again on unbind.
 */
package com.syteno.android.alive.studio.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class ObjectEditView_ViewBinding implements Unbinder {
  private ObjectEditView target;

  @UiThread
  public ObjectEditView_ViewBinding(ObjectEditView target) {
    // The view itself serves as the root for the lookups, which is how ObjectEditView's
    // ButterKnife.bind(this) resolves.
    this(target, target);
  }

  @UiThread
  public ObjectEditView_ViewBinding(ObjectEditView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has the wrong type, so a layout without one of
    // these views fails at bind time.
    target.flObjectEditTouchLayer = Utils.findRequiredViewAsType(source, R.id.object_edit_entry_touch_layer, "field 'flObjectEditTouchLayer'", FrameLayout.class);
    target.flObjectContainer = Utils.findRequiredViewAsType(source, R.id.object_edit_entry_object_container, "field 'flObjectContainer'", FrameLayout.class);
    target.ivObjectControlThumb = Utils.findRequiredViewAsType(source, R.id.object_edit_entry_object_control_thumb, "field 'ivObjectControlThumb'", ImageView.class);
    target.ivObjectDeleteThumb = Utils.findRequiredViewAsType(source, R.id.object_edit_entry_object_delete_thumb, "field 'ivObjectDeleteThumb'", ImageView.class);
    target.csbColors = Utils.findRequiredViewAsType(source, R.id.object_edit_entry_color_seek_bar, "field 'csbColors'", ColorSeekBar.class);

    Context context = source.getContext();
    // Drawables are loaded from the source view's context.
    target.bgEffectBorderLine = ContextCompat.getDrawable(context, R.drawable.bg_effect_edit_rectangle);
    target.bgEffectBorderDash = ContextCompat.getDrawable(context, R.drawable.bg_effect_edit_rectangle_dash);
  }

  @Override
  @CallSuper
  public void unbind() {
    ObjectEditView target = this.target;
    // A second unbind() call throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flObjectEditTouchLayer = null;
    target.flObjectContainer = null;
    target.ivObjectControlThumb = null;
    target.ivObjectDeleteThumb = null;
    target.csbColors = null;
  }
}
