/*
 * Sends a challenge link to one share target, settling the link and title first and then picking
 * the route by target number. An explicit url wins over the challenge's own share url; with
 * neither, the user gets the can't-find-video toast and nothing is shared. Most targets hand a
 * plain-text intent to another app, Facebook goes through the SDK dialog, and copy link stays in
 * the app.
 */
package com.syteno.android.alive.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.syteno.android.alive.R;
import com.syteno.android.alive.repository.data.DO.response.challenge.ChallengeInfo;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.net.MalformedURLException;
import java.net.URL;

import timber.log.Timber;

/**
 * Shares a challenge page to the target picked in the challenge share dialog. The target numbers
 * are the share items' types: 0 system chooser, 2 Twitter, 3 Facebook, 5 copy link, 6 e-mail,
 * 7 SMS, 9 WhatsApp.
 */
public class ShareAdaptive {

    /**
     * callbackManager is used only by target 3, where the share dialog's callback is registered on
     * it.
     */
    public static void shareTo(Context context, String url, ChallengeInfo challengeInfo, int target,
                               CallbackManager callbackManager) {
        String pageUrl = url;
        if (TextUtils.isEmpty(pageUrl) && challengeInfo != null) {
            pageUrl = challengeInfo.shareUrl;
        }
        if (TextUtils.isEmpty(pageUrl)) {
            UIUtils.showCanNotFindVideo(context);
            return;
        }
        // A missing challenge or name gives an empty title, used as chooser title and e-mail
        // subject.
        String title = challengeInfo != null && challengeInfo.name != null ? challengeInfo.name : "";

        switch (target) {
            case 0:
                context.startActivity(Intent.createChooser(textIntent(pageUrl), title));
                break;
            case 2:
                try {
                    // The tweet composer needs a java.net.URL; a link that fails to parse is only
                    // logged and nothing opens.
                    new TweetComposer.Builder(context)
                            .url(new URL(pageUrl))
                            .show();
                } catch (MalformedURLException e) {
                    Timber.w(e, "Twitter share error : %s", e.toString());
                }
                break;
            case 3:
                // The share dialog is built on an activity, so any other context logs and returns.
                if (!(context instanceof Activity)) {
                    Timber.w("Facebook share needs an activity");
                    return;
                }
                ShareDialog shareDialog = new ShareDialog((Activity) context);
                // Each outcome of the Facebook share is only logged; the user sees no message.
                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        Timber.d("challenge shared to Facebook");
                    }

                    @Override
                    public void onCancel() {
                        Timber.w("onFacebookShare Canceled");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Timber.w(error, "Facebook Share Error : %s", error.toString());
                    }
                });
                // When the dialog cannot show link content, no dialog appears and only a warning
                // is logged.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    shareDialog.show(new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(pageUrl))
                            .build());
                } else {
                    Timber.w("ShareDialog.canShow is false");
                }
                break;
            case 5:
                // Without a clipboard service, copy link returns with no toast.
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard == null) {
                    return;
                }
                clipboard.setPrimaryClip(ClipData.newPlainText("Copied Share URL", pageUrl));
                Toast.makeText(context, R.string.message_copied_to_clipboard, Toast.LENGTH_SHORT).show();
                break;
            case 6:
                // E-mail reuses the plain-text intent and adds the title as subject, so any app
                // that takes shared text may be offered.
                Intent emailIntent = textIntent(pageUrl);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                context.startActivity(Intent.createChooser(emailIntent, "Send Email"));
                break;
            case 7:
                try {
                    // The link goes in sms_body on a view of the mms-sms type; if no app handles
                    // it, a toast is shown instead.
                    Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                    smsIntent.putExtra("sms_body", pageUrl);
                    smsIntent.setType("vnd.android-dir/mms-sms");
                    context.startActivity(smsIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "Sorry, we can not find mms-sms application.", Toast.LENGTH_SHORT).show();
                }
                break;
            case 9:
                Intent whatsApp = textIntent(pageUrl);
                whatsApp.setPackage("com.whatsapp");
                // Checking resolveActivity first avoids starting an activity that is not
                // installed.
                if (whatsApp.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(whatsApp);
                } else {
                    Toast.makeText(context, "Sorry, we can not find whatsapp application.", Toast.LENGTH_SHORT).show();
                }
                break;
            // Unknown targets, including 1, 4 and 8, do nothing.
            default:
                break;
        }
    }

    /**
     * The base ACTION_SEND text intent for targets 0, 6 and 9; callers add subject, package or
     * chooser on top.
     */
    private static Intent textIntent(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }
}
