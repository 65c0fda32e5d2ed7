/*
 * Binds the share dialog's views and click handlers using ButterKnife. The constructor looks up
 * each view by id, stores some of them in the dialog's fields and attaches debounced click
 * listeners that call the dialog's handler methods. It also keeps its own reference to every
 * clickable view so that unbind can detach the listeners and clear the dialog's fields. A binding
 * can be unbound only once. A second call throws, because the target reference doubles as the
 * "still bound" flag.
 */
package com.syteno.android.alive.ui.widget;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class ShareDialog_ViewBinding implements Unbinder {
  /**
   * The dialog whose fields are filled in and whose handlers are called. It is set to null by
   * unbind to mark the bindings as cleared.
   */
  private ShareDialog target;

  /**
   * This and the seven view fields below are kept only so unbind can remove each click listener.
   * The dialog itself holds fields for just three of these views.
   */
  private View instagramView;

  private View youtubeView;

  private View mailView;

  private View facebookView;

  private View twitterView;

  private View messageView;

  private View urlView;

  private View moreView;

  @UiThread
  public ShareDialog_ViewBinding(ShareDialog target) {
    // Searches from the dialog window's decor view, so the dialog's content must already be set up
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareDialog_ViewBinding(final ShareDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the quoted field or method if the id is not
    // in the layout.
    target.vRoot = Utils.findRequiredView(source, R.id.share_dialog_entry_root, "field 'vRoot'");
    target.llFirstRow = Utils.findRequiredViewAsType(source, R.id.share_dialog_entry_first_row_container, "field 'llFirstRow'", LinearLayout.class);
    target.llSecondRow = Utils.findRequiredViewAsType(source, R.id.share_dialog_entry_second_row_container, "field 'llSecondRow'", LinearLayout.class);
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.share_dialog_entry_instagram, "field 'ibInstagram' and method 'onInstagramClick'");
    target.ibInstagram = Utils.castView(view, R.id.share_dialog_entry_instagram, "field 'ibInstagram'", ImageButton.class);
    instagramView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // been handled, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInstagramClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_dialog_entry_youtube, "field 'ibYoutube' and method 'onYoutubeClick'");
    target.ibYoutube = Utils.castView(view, R.id.share_dialog_entry_youtube, "field 'ibYoutube'", ImageButton.class);
    youtubeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onYoutubeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_dialog_entry_mail, "field 'ibMail' and method 'onMailClick'");
    target.ibMail = Utils.castView(view, R.id.share_dialog_entry_mail, "field 'ibMail'", ImageButton.class);
    mailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMailClick();
      }
    });
    // From here on the views are bound only for clicks; the dialog gets no field for them.
    view = Utils.findRequiredView(source, R.id.share_dialog_entry_facebook, "method 'onFacebookClick'");
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFacebookClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_dialog_entry_twitter, "method 'onTwitterClick'");
    twitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTwitterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_dialog_entry_message, "method 'onMessageClick'");
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMessageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_dialog_entry_url, "method 'onUrlClick'");
    urlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUrlClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_dialog_entry_more, "method 'onMoreClick'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDialog target = this.target;
    // Reading and clearing target before doing any work makes a repeated unbind fail at once
    // instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the dialog's view fields so the dialog no longer keeps views after unbinding.
    target.vRoot = null;
    target.llFirstRow = null;
    target.llSecondRow = null;
    target.ibInstagram = null;
    target.ibYoutube = null;
    target.ibMail = null;

    // Removing each listener drops the view's reference back to the dialog through the anonymous
    // listener.
    instagramView.setOnClickListener(null);
    instagramView = null;
    youtubeView.setOnClickListener(null);
    youtubeView = null;
    mailView.setOnClickListener(null);
    mailView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    twitterView.setOnClickListener(null);
    twitterView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    urlView.setOnClickListener(null);
    urlView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
