// Stand-in for the Facebook SDK's ShareDialog: hands the link to an ACTION_SEND intent and reports success on the main looper.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog extends FacebookDialogBase<ShareContent, Sharer.Result> {

    public ShareDialog(Activity activity) {
        super(activity);
    }

    /** Only links can be shared through the stand-in. */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return ShareLinkContent.class.isAssignableFrom(contentType);
    }

    @Override
    public void show(ShareContent content) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (content.getContentUrl() != null) {
            send.putExtra(Intent.EXTRA_TEXT, content.getContentUrl().toString());
        }
        FacebookException error = null;
        try {
            activity.startActivity(send);
        } catch (ActivityNotFoundException e) {
            error = new FacebookException(e.toString());
        }
        final FacebookCallback<Sharer.Result> target = callback;
        final FacebookException failure = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target == null) return;
                if (failure != null) {
                    target.onError(failure);
                } else {
                    // Success is reported as soon as the intent starts, and onCancel is never
                    // called; the SDK reports success only after the post is made.
                    target.onSuccess(new Sharer.Result());
                }
            }
        });
    }
}
