/*
 * A share sheet for one Article. onCreate dims the window, inflates and binds the buttons, decides
 * which share targets to show, then fades the sheet in after its first layout. The Instagram and
 * YouTube buttons appear only when the key stored in PrefHelper matches the article's userKey and
 * the target is available on the device. When both are hidden, the mail button moves to the first
 * row. Each click passes a scene number to the OnShareDialogItemClickListener, dismisses the
 * dialog and logs a share event.
 */
package com.syteno.android.alive.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.model.Article;
import com.syteno.android.alive.repository.data.DO.response.challenge.ChallengeInfo;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.statistics.EventBuilder;
import com.syteno.android.alive.statistics.PageFrom;
import com.syteno.android.alive.statistics.bean.Share;
import com.syteno.android.alive.ui.dialog.base.BaseDialog;
import com.syteno.android.alive.util.AndroidUtil;
import com.syteno.android.alive.util.JsonUtils;
import com.syteno.android.alive.util.UIUtils;
import com.google.android.youtube.player.YouTubeIntents;

public class ShareDialog extends BaseDialog {

    public static final String INSTAGRAM_PACKAGE_URI = "com.instagram.android";

    /**
     * The article's userKey, compared in updateShareButtons with the key stored in PrefHelper.
     */
    private String userKey;

    @BindView(R.id.share_dialog_entry_mail)
    ImageButton ibMail;

    @BindView(R.id.share_dialog_entry_instagram)
    ImageButton ibInstagram;

    @BindView(R.id.share_dialog_entry_youtube)
    ImageButton ibYoutube;

    @BindView(R.id.share_dialog_entry_root)
    View vRoot;

    @BindView(R.id.share_dialog_entry_first_row_container)
    LinearLayout llFirstRow;

    @BindView(R.id.share_dialog_entry_second_row_container)
    LinearLayout llSecondRow;

    /**
     * Every click handler calls this without a null check, so it must be set before the user can
     * tap a button.
     */
    private OnShareDialogItemClickListener listener;

    private Article article;

    public interface OnShareDialogItemClickListener {
        void onShareTo(int shareScene);
        void onShareToChallenge(int shareScene, String challengeId, ChallengeInfo challengeInfo);
    }

    /**
     * Reads article.userKey at once, so a null article throws here rather than later.
     */
    public ShareDialog(Context context, Article article) {
        super(context, R.style.AliveTheme_Dialog);
        userKey = article.userKey;
        this.article = article;
    }

    private void showWithAnimation() {
        vRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the fade runs once, after the
                // views have sizes. Without the removal it would restart on every later layout
                // pass.
                vRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Starts fully transparent and fades to opaque over 200 ms, while moving back to
                // translationY 0 from whatever offset the layout gave it.
                vRoot.setAlpha(0);
                vRoot.animate()
                    .translationY(0)
                    .alpha(1)
                    .setDuration(200)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
            }
        });
    }

    private void updateShareButtons() {
        // This local shadows the field. It holds the stored key, while this.userKey holds the
        // article's key.
        String userKey = PrefHelper.getInstance().getUserKey();
        // With no stored user key, the dialog shows a message and dismisses itself once it is
        // shown (a dismiss during onCreate is ignored). onCreate still goes on to register the
        // fade afterwards.
        if (TextUtils.isEmpty(userKey)) {
            UIUtils.showCanNotFindVideo(getContext());
            vRoot.post(this::dismiss);
            return;
        }

        // Only when the two keys match can the Instagram and YouTube entries show; otherwise both
        // are hidden.
        if (userKey.equals(this.userKey)) {

            // Instagram
            if (AndroidUtil.insIns(getContext())) {
                ibInstagram.setVisibility(View.VISIBLE);
            } else {
                ibInstagram.setVisibility(View.GONE);
            }

            // Youtube
            if (YouTubeIntents.canResolveUploadIntent(getContext())){
                ibYoutube.setVisibility(View.VISIBLE);
            } else {
                ibYoutube.setVisibility(View.GONE);
            }
        }
        else
        {
            ibInstagram.setVisibility(View.GONE);
            ibYoutube.setVisibility(View.GONE);
        }

        // When we have no second row, we'll move mail button to first row
        if (ibInstagram.getVisibility() == View.GONE && ibYoutube.getVisibility() == View.GONE) {
            // The view is removed before it is added because a view can have only one parent.
            // addView on a view still in llSecondRow would throw IllegalStateException. The mail
            // button ends up last in the first row.
            llSecondRow.removeView(ibMail);
            llFirstRow.addView(ibMail);
        }
    }

    private void initViews() {
        // setContentView must come before bind so the bound ids exist in the dialog's view tree.
        setContentView(R.layout.dialog_share);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
    }

    private void setupWindow() {
        // A fresh LayoutParams is applied instead of the window's current one, so any attribute
        // not set here takes its default. dimAmount 0.7 sets how dark the dim behind the dialog
        // is, on a scale from 0 to 1.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.7f;

        Window window = getWindow();
        if (window != null) {
            window.setAttributes(params);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters. The window is set before the content, views are bound before
        // updateShareButtons reads them, and the fade is registered last so it runs after the mail
        // button may have moved.
        setupWindow();
        initViews();
        updateShareButtons();
        showWithAnimation();
    }

    /**
     * The scene passed to the listener and the type recorded in Share are separate codes that do
     * not always match. Facebook is 3 and 1, url is 5 and 3, more is 0 and 8, and instagram is 1
     * and 5.
     */
    @OnClick(R.id.share_dialog_entry_facebook)
    public void onFacebookClick() {
        listener.onShareTo(3);
        dismiss(); Article article;
		// The local article is assigned inside the Share argument list, so userKey, sourceForFP
		// and challengeId all come from this.article. The event carries action 145 and uses the
		// article id as its object.
		AliveAgent.logEvent("share", new EventBuilder().setPageID(PageFrom.getPageId(ShareDialog.this.getContext())).setActionID("145").setObjectID(this.article.articleId).setExtra(JsonUtils.toJson(new Share((article = this.article).userKey, 1,article.sourceForFP, article.challengeId()))).build());
    }

    @OnClick(R.id.share_dialog_entry_mail)
    public void onMailClick() {
        listener.onShareTo(6);
        dismiss(); Article article;
		AliveAgent.logEvent("share", new EventBuilder().setPageID(PageFrom.getPageId(ShareDialog.this.getContext())).setActionID("145").setObjectID(this.article.articleId).setExtra(JsonUtils.toJson(new Share((article = this.article).userKey, 6,article.sourceForFP, article.challengeId()))).build());
    }

    @OnClick(R.id.share_dialog_entry_message)
    public void onMessageClick() {
        listener.onShareTo(7);
        dismiss(); Article article;
		AliveAgent.logEvent("share", new EventBuilder().setPageID(PageFrom.getPageId(ShareDialog.this.getContext())).setActionID("145").setObjectID(this.article.articleId).setExtra(JsonUtils.toJson(new Share((article = this.article).userKey, 7,article.sourceForFP, article.challengeId()))).build());
    }

    @OnClick(R.id.share_dialog_entry_more)
    public void onMoreClick() {
        listener.onShareTo(0);
        dismiss(); Article article;
		AliveAgent.logEvent("share", new EventBuilder().setPageID(PageFrom.getPageId(ShareDialog.this.getContext())).setActionID("145").setObjectID(this.article.articleId).setExtra(JsonUtils.toJson(new Share((article = this.article).userKey, 8,article.sourceForFP, article.challengeId()))).build());
    }

    @OnClick(R.id.share_dialog_entry_twitter)
    public void onTwitterClick() {
        listener.onShareTo(2);
        dismiss(); Article article;
		AliveAgent.logEvent("share", new EventBuilder().setPageID(PageFrom.getPageId(ShareDialog.this.getContext())).setActionID("145").setObjectID(this.article.articleId).setExtra(JsonUtils.toJson(new Share((article = this.article).userKey, 2,article.sourceForFP, article.challengeId()))).build());
    }

    @OnClick(R.id.share_dialog_entry_url)
    public void onUrlClick() {
        listener.onShareTo(5);
        dismiss(); Article article;
		AliveAgent.logEvent("share", new EventBuilder().setPageID(PageFrom.getPageId(ShareDialog.this.getContext())).setActionID("145").setObjectID(this.article.articleId).setExtra(JsonUtils.toJson(new Share((article = this.article).userKey, 3,article.sourceForFP, article.challengeId()))).build());
    }

    /**
     * Reachable only when the keys match and an upload intent resolves, since otherwise this
     * button is gone.
     */
    @OnClick(R.id.share_dialog_entry_youtube)
    public void onYoutubeClick() {
        listener.onShareTo(4);
        dismiss(); Article article;
		AliveAgent.logEvent("share", new EventBuilder().setPageID(PageFrom.getPageId(ShareDialog.this.getContext())).setActionID("145").setObjectID(this.article.articleId).setExtra(JsonUtils.toJson(new Share((article = this.article).userKey, 4,article.sourceForFP, article.challengeId()))).build());
    }

    @OnClick(R.id.share_dialog_entry_instagram)
    public void onInstagramClick() {
        listener.onShareTo(1);
        dismiss(); Article article;
		AliveAgent.logEvent("share", new EventBuilder().setPageID(PageFrom.getPageId(ShareDialog.this.getContext())).setActionID("145").setObjectID(this.article.articleId).setExtra(JsonUtils.toJson(new Share((article = this.article).userKey, 5,article.sourceForFP, article.challengeId()))).build());
    }

    public void setOnShareDialogItemClickListener(OnShareDialogItemClickListener listener) {
        this.listener = listener;
    }

}
