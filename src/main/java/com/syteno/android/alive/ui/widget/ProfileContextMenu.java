/*
 * A small vertical popup card with two buttons that show a user's follower and following counts.
 * It reports which one was tapped through a single listener. The card inflates its layout into
 * itself, fixes its width at 170 dp with wrap-content height, and gets its text from bindToItem.
 * Click handlers are bound when it is attached to a window, and dismiss removes it from its
 * parent.
 */
package com.syteno.android.alive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syteno.android.alive.R;
import com.syteno.android.alive.util.UIUtils;
import com.syteno.android.alive.util.Utils;

public class ProfileContextMenu extends LinearLayout {

  /**
   * Receives true for the follower entry and false for the following entry.
   */
  public interface OnProfileContextMenuItemClickListener {
    void onProfileMoreItemClick(boolean isFollower);
  }

  /**
   * Converted to pixels once, when the class loads.
   */
  private static final int MENU_WIDTH = UIUtils.dpToPx(170);
  private Button followerButton;
  private Button followingButton;

  private OnProfileContextMenuItemClickListener itemClickListener;

  public ProfileContextMenu(Context context) {
    super(context);
    initViews();
  }

  public ProfileContextMenu(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public ProfileContextMenu(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  private void initViews() {
    // Inflating with attachToRoot true returns this layout, so the lookups below search its own
    // children.
    final View v =
        LayoutInflater.from(getContext()).inflate(R.layout.view_profile_context_menu, this, true);

    followerButton = v.findViewById(R.id.profile_context_menu_entry_follower);
    followingButton = v.findViewById(R.id.profile_context_menu_entry_following);

    setBackgroundResource(R.drawable.bg_container_shadow);
    setOrientation(VERTICAL);
    setLayoutParams(
        new LinearLayout.LayoutParams(MENU_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  public void bindToItem(int followerCount, int followingCount) {
    // Each label is the formatted count in bold, two non-breaking spaces, then the localized word,
    // rendered from HTML; a count shown as N becomes <b>N</b>&nbsp;&nbsp;label.
    followerButton.setText(Utils.fromHtml(String
        .format("<b>%s</b>&nbsp;&nbsp;%s", Utils.numberFormat(followerCount),
            getContext().getString(R.string.user_profile_follower))));
    followingButton.setText(Utils.fromHtml(String
        .format("<b>%s</b>&nbsp;&nbsp;%s", Utils.numberFormat(followingCount),
            getContext().getString(R.string.user_profile_following))));
  }

  /**
   * The menu must have a ViewGroup parent. Removing it fires detach listeners such as the
   * manager's.
   */
  public void dismiss() {
    ((ViewGroup) getParent()).removeView(this);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Click bindings are attached here rather than in the constructor, so the entries respond only
    // once the menu is in a window.
    ButterKnife.bind(this);
  }

  @OnClick(R.id.profile_context_menu_entry_follower)
  public void onFollowerClick() {
    // Taps with no listener set are ignored.
    if (itemClickListener != null) {
      itemClickListener.onProfileMoreItemClick(true);
    }
  }

  @OnClick(R.id.profile_context_menu_entry_following)
  public void onFollowingClick() {
    if (itemClickListener != null) {
      itemClickListener.onProfileMoreItemClick(false);
    }
  }

  public void setOnFeedMenuItemClickListener(
      OnProfileContextMenuItemClickListener listener) {
    this.itemClickListener = listener;
  }
}
