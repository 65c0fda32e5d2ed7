/*
 * Wires ImageDetailActivity to its layout. It binds the profile image and change-profile button
 * fields, and routes clicks on two views to onChangeProfileClick and onCloseClick. The clicked
 * views are kept in fields so unbind can detach their listeners and clear the target's fields,
 * then let the parent binding release its own.
 */
package com.syteno.android.alive.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class ImageDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ImageDetailActivity target;

  /**
   * Held only so unbind can remove the click listeners from these views.
   */
  private View viewChangeProfile;

  private View viewClose;

  @UiThread
  public ImageDetailActivity_ViewBinding(ImageDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageDetailActivity_ViewBinding(final ImageDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.ivUserProfileImage = Utils.findRequiredViewAsType(source, R.id.user_profile_image_detail, "field 'ivUserProfileImage'", ImageView.class);
    View view;
    // One lookup serves both the field and the click handler. The cast reports an error if the
    // view is not a TextView.
    view = Utils.findRequiredView(source, R.id.btn_change_profile, "field 'btnChangeProfile' and method 'onChangeProfileClick'");
    target.btnChangeProfile = Utils.castView(view, R.id.btn_change_profile, "field 'btnChangeProfile'", TextView.class);
    viewChangeProfile = view;
    // The debouncing listener drops clicks that arrive in rapid succession, so a double tap runs
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onChangeProfileClick();
      }
    });
    // The close control is looked up by a numeric resource id and gets no field, only its click
    // handler.
    view = Utils.findRequiredView(source, 2131296707, "method 'onCloseClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    ImageDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserProfileImage = null;
    target.btnChangeProfile = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the unbound activity.
    viewChangeProfile.setOnClickListener(null);
    viewChangeProfile = null;
    viewClose.setOnClickListener(null);
    viewClose = null;

    super.unbind();
  }
}
