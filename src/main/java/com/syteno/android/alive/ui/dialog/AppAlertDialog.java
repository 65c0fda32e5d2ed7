/*
 * Builds a pop-up from an AppAlert. onCreate fills the image, title, content and button from the
 * alert's fields. The button dismisses the dialog and then calls jump, which switches on jumpType
 * and opens a screen using jumpInfo. The activity passed to the constructor serves both for Glide
 * image loading and as the context of every navigation call. Exceptions while opening a target are
 * caught and printed, so the user is left with the dialog closed.
 */
package com.syteno.android.alive.ui.dialog;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syteno.android.alive.GlideApp;
import com.syteno.android.alive.R;
import com.syteno.android.alive.repository.data.DO.Extra;
import com.syteno.android.alive.repository.data.DO.response.AppAlert;
import com.syteno.android.alive.ui.Intents;
import com.syteno.android.alive.ui.activity.ArticleActivity;
import com.syteno.android.alive.ui.dialog.base.BaseDialog;
import com.syteno.android.alive.util.BackFlowManager;
import com.syteno.android.alive.util.JsonUtils;

/**
 * Landing pop-up sent by the server: image, title, content and a button that opens the screen its
 * jumpType names (see {@link AppAlert#jumpType}).
 */
public class AppAlertDialog extends BaseDialog {

    private final Activity activity;
    private final AppAlert alert;

    public AppAlertDialog(@NonNull Activity activity, AppAlert alert) {
        super(activity, R.style.TransparentDialog);
        this.activity = activity;
        this.alert = alert;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_alert);
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());

        ImageView ivImage = findViewById(R.id.iv_image);
        // With no image URL the image view is removed from the layout rather than left blank.
        if (TextUtils.isEmpty(alert.image)) {
            ivImage.setVisibility(View.GONE);
        } else {
            GlideApp.with(activity).load(alert.image).into(ivImage);
        }
        ((TextView) findViewById(R.id.tv_title)).setText(alert.title);
        ((TextView) findViewById(R.id.tv_content)).setText(alert.content);
        TextView tvButton = findViewById(R.id.tv_button);
        // Without button text, the label from the layout stays.
        if (!TextUtils.isEmpty(alert.buttonText)) {
            tvButton.setText(alert.buttonText);
        }
        // Dismissing comes before jump, so the dialog closes whatever jump does, including when it
        // opens nothing.
        tvButton.setOnClickListener(v -> {
            dismiss();
            jump();
        });
    }

    /**
     * Opens the target of the alert; an unknown type or a bad jumpInfo opens nothing.
     */
    private void jump() {
        try {
            switch (alert.jumpType) {
                case 1:
                    BackFlowManager.getInstance().dispatchMessage(Uri.parse(alert.jumpInfo));
                    break;
                case 2: {
                    // extra is an optional JSON string, parsed only for an HTML title. That title
                    // replaces the alert title on the web page; with no extra or no HTML title,
                    // the alert's own title is used.
                    Extra extra = TextUtils.isEmpty(alert.extra) ? null : JsonUtils.toBean(alert.extra, Extra.class);
                    String title = extra != null && extra.getHtmlTitle() != null ? extra.getHtmlTitle() : alert.title;
                    Intents.toWeb(activity, alert.jumpInfo, title);
                    break;
                }
                case 3:
                    ArticleActivity.startActivityWithArticleId(alert.jumpInfo, "", activity);
                    break;
                case 4:
                    Intents.toInfluence(activity);
                    break;
                case 5:
                    // jumpInfo must hold a decimal integer here. For example, "12" opens challenge
                    // 12, while "abc" throws NumberFormatException, which the catch below absorbs.
                    Intents.toChallengeIntro(activity, Integer.parseInt(alert.jumpInfo));
                    break;
                case 6:
                    Intents.toMyProfile(activity);
                    break;
                case 7:
                    Intents.toACNDetail(activity);
                    break;
                case 8:
                    Intents.toAchievement(activity);
                    break;
                case 9:
                    Intents.toComment(activity, alert.jumpInfo, 0, null);
                    break;
                case 10:
                    Intents.gotoACN(activity);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
