/*
 * Connects each view field of an ArticleDetailViewHolder to the matching child of the article item
 * layout, and clears those fields again. ButterKnife.bind in the holder's constructor creates this
 * object, and its constructor does every lookup against the source view at once. unbind later
 * nulls every field and the stored target, so a second unbind call throws.
 */
package com.syteno.android.alive.ui.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;
import com.syteno.android.alive.ui.view.NonScrollListView;

public class ArticleDetailAdapter$ArticleDetailViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private ArticleDetailAdapter.ArticleDetailViewHolder target;

  /**
   * Must run on the UI thread, as the annotation says, with source being the inflated item root.
   * Each required lookup throws IllegalStateException, naming the field given in its string, if
   * the id is missing or the view has another type. So a layout that drops one of these ids fails
   * when the holder is built, not on first use.
   */
  @UiThread
  public ArticleDetailAdapter$ArticleDetailViewHolder_ViewBinding(
      ArticleDetailAdapter.ArticleDetailViewHolder target, View source) {
    this.target = target;

    target._tvLikedUserNameText = Utils.findRequiredViewAsType(source, R.id.article_entry_liked_user_name_text, "field '_tvLikedUserNameText'", TextView.class);
    target._tvProfileNicknameText = Utils.findRequiredViewAsType(source, R.id.article_entry_profile_nickname_text, "field '_tvProfileNicknameText'", TextView.class);
    target._tvCommentCountText = Utils.findRequiredViewAsType(source, R.id.article_entry_comment_count_text, "field '_tvCommentCountText'", TextView.class);
    target._tvRegDateText = Utils.findRequiredViewAsType(source, R.id.article_entry_reg_date_text, "field '_tvRegDateText'", TextView.class);
    // Looked up without a type cast, so any View subclass with this id is accepted.
    target._vLikeCountContainer = Utils.findRequiredView(source, R.id.article_entry_like_count_container, "field '_vLikeCountContainer'");
    target._ivLikeCountImage = Utils.findRequiredViewAsType(source, R.id.article_entry_like_count_image, "field '_ivLikeCountImage'", ImageView.class);
    target._tsLikeCountSwitcher = Utils.findRequiredViewAsType(source, R.id.article_entry_like_count_text, "field '_tsLikeCountSwitcher'", TextSwitcher.class);
    target._tvContentText = Utils.findRequiredViewAsType(source, R.id.article_entry_content_text, "field '_tvContentText'", TextView.class);
    target._ibPlay = Utils.findRequiredViewAsType(source, R.id.article_entry_play_button, "field '_ibPlay'", ImageButton.class);
    target._ibLike = Utils.findRequiredViewAsType(source, R.id.article_entry_like_button, "field '_ibLike'", ImageButton.class);
    target._ibComment = Utils.findRequiredViewAsType(source, R.id.article_entry_comment_button, "field '_ibComment'", ImageButton.class);
    target._ibShare = Utils.findRequiredViewAsType(source, R.id.article_entry_share_button, "field '_ibShare'", ImageButton.class);
    target._ibDownload = Utils.findRequiredViewAsType(source, R.id.article_entry_download_button, "field '_ibDownload'", ImageButton.class);
    target._ibFollow = Utils.findRequiredViewAsType(source, R.id.article_entry_follow_button, "field '_ibFollow'", ImageButton.class);
    target._ibMore = Utils.findRequiredViewAsType(source, R.id.article_entry_more_button, "field '_ibMore'", ImageButton.class);
    // The Instagram and Facebook buttons are the only optional lookups. If the layout lacks them,
    // the fields become null instead of throwing, so any code that uses them has to allow for
    // null.
    target._ibInstagram = Utils.findOptionalViewAsType(source, R.id.article_entry_instagram_button, "field '_ibInstagram'", ImageButton.class);
    target._ibFacebook = Utils.findOptionalViewAsType(source, R.id.article_entry_facebook_button, "field '_ibFacebook'", ImageButton.class);
    target._ivPrivateState = Utils.findRequiredViewAsType(source, R.id.article_entry_private_state_image, "field '_ivPrivateState'", ImageView.class);
    target._ivThumbnail = Utils.findRequiredViewAsType(source, R.id.article_entry_thumbnail, "field '_ivThumbnail'", ImageView.class);
    target._ivProfileImage = Utils.findRequiredViewAsType(source, R.id.article_entry_profile_image, "field '_ivProfileImage'", ImageView.class);
    target._ivProfileBadgeImage = Utils.findRequiredViewAsType(source, R.id.article_entry_profile_badge_image, "field '_ivProfileBadgeImage'", ImageView.class);
    target._flPlayerContainer = Utils.findRequiredViewAsType(source, R.id.article_entry_player_root, "field '_flPlayerContainer'", FrameLayout.class);
    target._vProgressLogo = Utils.findRequiredView(source, R.id.progress_logo_view, "field '_vProgressLogo'");
    target._vCommentDivider = Utils.findRequiredView(source, R.id.article_entry_comment_divider, "field '_vCommentDivider'");
    target._nslCommentList = Utils.findRequiredViewAsType(source, R.id.article_entry_comment_list_view, "field '_nslCommentList'", NonScrollListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the holder's fields can still be cleared after the stored reference is
    // dropped.
    ArticleDetailAdapter.ArticleDetailViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so any later unbind sees null and throws.
    this.target = null;

    // Nulling the view fields lets the item's view hierarchy be released even while the holder
    // object stays reachable.
    target._tvLikedUserNameText = null;
    target._tvProfileNicknameText = null;
    target._tvCommentCountText = null;
    target._tvRegDateText = null;
    target._vLikeCountContainer = null;
    target._ivLikeCountImage = null;
    target._tsLikeCountSwitcher = null;
    target._tvContentText = null;
    target._ibPlay = null;
    target._ibLike = null;
    target._ibComment = null;
    target._ibShare = null;
    target._ibDownload = null;
    target._ibFollow = null;
    target._ibMore = null;
    target._ibInstagram = null;
    target._ibFacebook = null;
    target._ivPrivateState = null;
    target._ivThumbnail = null;
    target._ivProfileImage = null;
    target._ivProfileBadgeImage = null;
    target._flPlayerContainer = null;
    target._vProgressLogo = null;
    target._vCommentDivider = null;
    target._nslCommentList = null;
  }
}
