/*
 * Binds each view of an article row into the fields of an ArticleAdapter.ArticleViewHolder, wires
 * the heat-score text and the hot button to its onHeatClick handler, and undoes all of it in
 * unbind. The constructor takes the row's inflated view as source. Each ButterKnife lookup throws
 * if the id is missing or the view has the wrong type, and the message names the field that
 * failed. The two clickable views are also kept here so that unbind can detach their listeners.
 * After unbind the target reference is null, so a second unbind throws.
 */
package com.syteno.android.alive.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;
import com.syteno.android.alive.ui.view.NonScrollListView;
import com.syteno.android.alive.ui.widget.ChallengeArticleLayout;

public class ArticleAdapter$ArticleViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled in; set to null by unbind, which is how a repeated unbind is detected.
   */
  private ArticleAdapter.ArticleViewHolder target;

  /**
   * Kept only so unbind can clear the click listener set on the heat-score text.
   */
  private View heatScoreView;

  /**
   * Kept only so unbind can clear the click listener set on the hot button, which has no holder
   * field of its own.
   */
  private View hotButtonView;

  /**
   * Must run on the UI thread with the row's root view as source; every id below has to exist
   * under that root or construction fails partway, leaving earlier fields already assigned.
   */
  @UiThread
  public ArticleAdapter$ArticleViewHolder_ViewBinding(final ArticleAdapter.ArticleViewHolder target,
      View source) {
    this.target = target;

    // Reused for the two views that need both a field and a listener, or only a listener.
    View view;
    // Each findRequiredViewAsType call looks the id up under source and casts it to the given
    // class; the quoted string is used only in the error message.
    target._tvLikedUserNameText = Utils.findRequiredViewAsType(source, R.id.article_entry_liked_user_name_text, "field '_tvLikedUserNameText'", TextView.class);
    target._tvProfileNicknameText = Utils.findRequiredViewAsType(source, R.id.article_entry_profile_nickname_text, "field '_tvProfileNicknameText'", TextView.class);
    target._tvCommentCountText = Utils.findRequiredViewAsType(source, R.id.article_entry_comment_count_text, "field '_tvCommentCountText'", TextView.class);
    target._tvRegDateText = Utils.findRequiredViewAsType(source, R.id.article_entry_reg_date_text, "field '_tvRegDateText'", TextView.class);
    target._vLikeCountContainer = Utils.findRequiredView(source, R.id.article_entry_like_count_container, "field '_vLikeCountContainer'");
    target._tvLikes = Utils.findRequiredViewAsType(source, R.id.tv_likes, "field '_tvLikes'", TextView.class);
    target._tsLikeCountSwitcher = Utils.findRequiredViewAsType(source, R.id.article_entry_like_count_text, "field '_tsLikeCountSwitcher'", TextSwitcher.class);
    target._tvContentText = Utils.findRequiredViewAsType(source, R.id.article_entry_content_text, "field '_tvContentText'", TextView.class);
    target.tvDot = Utils.findRequiredViewAsType(source, R.id.tv_dot, "field 'tvDot'", TextView.class);
    target.llView = Utils.findRequiredView(source, R.id.ll_view, "field 'llView'");
    target.tvWatches = Utils.findRequiredViewAsType(source, R.id.tv_watches, "field 'tvWatches'", TextView.class);
    target.tvViews = Utils.findRequiredViewAsType(source, R.id.tv_views, "field 'tvViews'", TextView.class);
    target.ivHat = Utils.findRequiredViewAsType(source, R.id.iv_hat, "field 'ivHat'", ImageView.class);
    target._ibPlay = Utils.findRequiredViewAsType(source, R.id.article_entry_play_button, "field '_ibPlay'", ImageButton.class);
    target._ibLike = Utils.findRequiredViewAsType(source, R.id.article_entry_like_button, "field '_ibLike'", ImageButton.class);
    target._ibComment = Utils.findRequiredViewAsType(source, R.id.article_entry_comment_button, "field '_ibComment'", ImageButton.class);
    target._ibShare = Utils.findRequiredViewAsType(source, R.id.article_entry_share_button, "field '_ibShare'", ImageButton.class);
    target._ibDownload = Utils.findRequiredViewAsType(source, R.id.article_entry_download_button, "field '_ibDownload'", ImageButton.class);
    target._ibFollow = Utils.findRequiredViewAsType(source, R.id.article_entry_follow_button, "field '_ibFollow'", ImageButton.class);
    target._ibMore = Utils.findRequiredViewAsType(source, R.id.article_entry_more_button, "field '_ibMore'", ImageButton.class);
    target._ivPrivateState = Utils.findRequiredViewAsType(source, R.id.article_entry_private_state_image, "field '_ivPrivateState'", ImageView.class);
    target._ivThumbnail = Utils.findRequiredViewAsType(source, R.id.article_entry_thumbnail, "field '_ivThumbnail'", ImageView.class);
    target._ivProfileImage = Utils.findRequiredViewAsType(source, R.id.article_entry_profile_image, "field '_ivProfileImage'", ImageView.class);
    target._ivProfilePowerImage = Utils.findRequiredViewAsType(source, R.id.article_entry_profile_power_image, "field '_ivProfilePowerImage'", ImageView.class);
    target._flPlayerContainer = Utils.findRequiredViewAsType(source, R.id.article_entry_player_root, "field '_flPlayerContainer'", FrameLayout.class);
    target._vProgressLogo = Utils.findRequiredView(source, R.id.view_progress_logo, "field '_vProgressLogo'");
    target._vCommentDivider = Utils.findRequiredView(source, R.id.article_entry_comment_divider, "field '_vCommentDivider'");
    target._nslCommentList = Utils.findRequiredViewAsType(source, R.id.article_entry_comment_list_view, "field '_nslCommentList'", NonScrollListView.class);
    target.flAdContainer = Utils.findRequiredView(source, R.id.fl_ad_container, "field 'flAdContainer'");
    target.space = Utils.findRequiredView(source, R.id.view_space, "field 'space'");
    target.llCardContainer = Utils.findRequiredView(source, R.id.ll_card_container_root, "field 'llCardContainer'");
    target.tvCardTitle = Utils.findRequiredViewAsType(source, R.id.tv_card_title, "field 'tvCardTitle'", TextView.class);
    target.tvCardPickDesc = Utils.findRequiredViewAsType(source, R.id.tv_card_pick_desc, "field 'tvCardPickDesc'", TextView.class);
    target.ivCardBg = Utils.findRequiredViewAsType(source, R.id.iv_card_bg, "field 'ivCardBg'", ImageView.class);
    target.tvComeOn = Utils.findRequiredViewAsType(source, R.id.tv_come_on, "field 'tvComeOn'", TextView.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ads_banner_container, "field 'adContainer'", FrameLayout.class);
    // The description names both the field and the method because this single view serves as the
    // holder's tvHeatScore and as a click target.
    view = Utils.findRequiredView(source, R.id.tv_heat_score, "field 'tvHeatScore' and method 'onHeatClick'");
    // The view was found untyped above so it can be cast here for the field and still kept as a
    // plain View for the listener.
    target.tvHeatScore = Utils.castView(view, R.id.tv_heat_score, "field 'tvHeatScore'", TextView.class);
    heatScoreView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so double taps on the score open the
    // heat screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeatClick(p0);
      }
    });
    target.tvHeatAddScore = Utils.findRequiredViewAsType(source, R.id.tv_heat_add_score, "field 'tvHeatAddScore'", TextView.class);
    target.challengeArticleLayout = Utils.findRequiredViewAsType(source, R.id.layout_challenge, "field 'challengeArticleLayout'", ChallengeArticleLayout.class);
    // The hot button has no field in the holder; it is looked up only to attach the same
    // onHeatClick handler as the score text.
    view = Utils.findRequiredView(source, R.id.article_entry_hot_button, "method 'onHeatClick'");
    hotButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeatClick(p0);
      }
    });

    // The accent color is read from the row's context rather than bound to a view, so it also gets
    // no cleanup in unbind.
    Context context = source.getContext();
    target._cAccent = ContextCompat.getColor(context, R.color.style_color_accent);
  }

  /**
   * Subclasses that override this must call through, because this is where the holder's fields are
   * nulled.
   */
  @Override
  @CallSuper
  public void unbind() {
    ArticleAdapter.ArticleViewHolder target = this.target;
    // Guards against a second call, which would otherwise find heatScoreView already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the holder is released even if a later step throws.
    this.target = null;

    target._tvLikedUserNameText = null;
    target._tvProfileNicknameText = null;
    target._tvCommentCountText = null;
    target._tvRegDateText = null;
    target._vLikeCountContainer = null;
    target._tvLikes = null;
    target._tsLikeCountSwitcher = null;
    target._tvContentText = null;
    target.tvDot = null;
    target.llView = null;
    target.tvWatches = null;
    target.tvViews = null;
    target.ivHat = null;
    target._ibPlay = null;
    target._ibLike = null;
    target._ibComment = null;
    target._ibShare = null;
    target._ibDownload = null;
    target._ibFollow = null;
    target._ibMore = null;
    target._ivPrivateState = null;
    target._ivThumbnail = null;
    target._ivProfileImage = null;
    target._ivProfilePowerImage = null;
    target._flPlayerContainer = null;
    target._vProgressLogo = null;
    target._vCommentDivider = null;
    target._nslCommentList = null;
    target.flAdContainer = null;
    target.space = null;
    target.llCardContainer = null;
    target.tvCardTitle = null;
    target.tvCardPickDesc = null;
    target.ivCardBg = null;
    target.tvComeOn = null;
    target.adContainer = null;
    target.tvHeatScore = null;
    target.tvHeatAddScore = null;
    target.challengeArticleLayout = null;

    // Listeners are removed before the references are dropped so the views stop calling into a
    // holder that is no longer bound.
    heatScoreView.setOnClickListener(null);
    heatScoreView = null;
    hotButtonView.setOnClickListener(null);
    hotButtonView = null;
  }
}
