/*
 * Wires a PostingDialog's fields and callbacks to the views in its layout, and undoes that wiring
 * on unbind. The constructor looks up each required view under the source view and stores it in
 * the dialog's fields. It attaches listeners that pass check changes and button clicks to the
 * dialog's handler methods, and it reads the accent color into the dialog. Each view that gets a
 * listener is also kept in a private field so unbind can detach that listener later. unbind clears
 * the dialog's view fields and those listeners, and may run only once per binding.
 */
package com.syteno.android.alive.studio.ui.widget;

import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class PostingDialog_ViewBinding implements Unbinder {
  /**
   * Dialog being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private PostingDialog target;

  /**
   * These views got a listener in the constructor and are kept only so unbind can remove those
   * listeners. The dialog's own view fields are cleared separately.
   */
  private View facebookCheckBox;
  private View twitterCheckBox;
  private View youtubeCheckBox;
  private View privateCheckBox;
  private View hdCheckBox;
  private View postButton;
  private View cancelButton;

  @UiThread
  public PostingDialog_ViewBinding(PostingDialog target) {
    // Binds against the dialog window's decor view, so the dialog's content must already be in
    // place or the required-view lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostingDialog_ViewBinding(final PostingDialog target, View source) {
    this.target = target;

    // Each findRequired lookup throws if the id is absent under source, and the quoted string
    // names the field or method in that error. The AsType and castView variants also fail if the
    // view is not of the given class.
    target.etDescriptionText = Utils.findRequiredViewAsType(source, R.id.posting_dialog_description_text, "field 'etDescriptionText'", AppCompatEditText.class);
    target.rvHashTagList = Utils.findRequiredViewAsType(source, R.id.posting_dialog_hash_tag_list, "field 'rvHashTagList'", RecyclerView.class);
    View view;
    // One view serves both the cbFacebook field and the check listener. The listener passes on
    // only the new checked state and drops the button argument, and the other four check boxes
    // follow the same pattern.
    view = Utils.findRequiredView(source, R.id.posting_dialog_option_facebook_button, "field 'cbFacebook' and method 'onFacebookChecked'");
    target.cbFacebook = Utils.castView(view, R.id.posting_dialog_option_facebook_button, "field 'cbFacebook'", AppCompatCheckBox.class);
    facebookCheckBox = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onFacebookChecked(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.posting_dialog_option_twitter_button, "field 'cbTwitter' and method 'onTwitterChecked'");
    target.cbTwitter = Utils.castView(view, R.id.posting_dialog_option_twitter_button, "field 'cbTwitter'", AppCompatCheckBox.class);
    twitterCheckBox = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onTwitterChecked(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.posting_dialog_option_youtube_button, "field 'cbYoutube' and method 'onYoutubeChecked'");
    target.cbYoutube = Utils.castView(view, R.id.posting_dialog_option_youtube_button, "field 'cbYoutube'", AppCompatCheckBox.class);
    youtubeCheckBox = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onYoutubeChecked(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.posting_dialog_option_private_button, "field 'cbPrivate' and method 'onPrivateChecked'");
    target.cbPrivate = Utils.castView(view, R.id.posting_dialog_option_private_button, "field 'cbPrivate'", AppCompatCheckBox.class);
    privateCheckBox = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onPrivateChecked(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.posting_dialog_option_hd_button, "field 'cbHd' and method 'onHighResolutionChecked'");
    target.cbHd = Utils.castView(view, R.id.posting_dialog_option_hd_button, "field 'cbHd'", AppCompatCheckBox.class);
    hdCheckBox = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onHighResolutionChecked(p1);
      }
    });
    // vShareRoot is bound as a plain View, with no cast and no listener.
    target.vShareRoot = Utils.findRequiredView(source, R.id.posting_dialog_option_share_root, "field 'vShareRoot'");
    view = Utils.findRequiredView(source, R.id.posting_dialog_post_button, "method 'onPostClick'");
    postButton = view;
    // DebouncingOnClickListener drops clicks on debounced views until it re-enables itself on a
    // later main-thread turn, so a repeat tap in that window does not call onPostClick again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.posting_dialog_cancel_button, "method 'onCancelClick'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    // The color is read through the source view's context, so it follows that context's theme and
    // resources.
    target.cAccent = ContextCompat.getColor(source.getContext(), R.color.style_color_accent);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostingDialog target = this.target;
    // A second unbind ends here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the dialog's view fields are null, so dialog code must not use them once
    // unbound.
    target.etDescriptionText = null;
    target.rvHashTagList = null;
    target.cbFacebook = null;
    target.cbTwitter = null;
    target.cbYoutube = null;
    target.cbPrivate = null;
    target.cbHd = null;
    target.vShareRoot = null;

    ((CompoundButton) facebookCheckBox).setOnCheckedChangeListener(null);
    facebookCheckBox = null;
    ((CompoundButton) twitterCheckBox).setOnCheckedChangeListener(null);
    twitterCheckBox = null;
    ((CompoundButton) youtubeCheckBox).setOnCheckedChangeListener(null);
    youtubeCheckBox = null;
    ((CompoundButton) privateCheckBox).setOnCheckedChangeListener(null);
    privateCheckBox = null;
    ((CompoundButton) hdCheckBox).setOnCheckedChangeListener(null);
    hdCheckBox = null;
    // With the listeners removed, later clicks or check changes on these views no longer reach the
    // dialog. The five check boxes above are handled the same way.
    postButton.setOnClickListener(null);
    postButton = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
  }
}
