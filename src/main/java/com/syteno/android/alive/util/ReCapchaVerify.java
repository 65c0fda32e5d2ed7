/*
 * Either shows a ReCaptchaDialog that passes the token to the callback, or, when show is false,
 * calls the callback at once with a null token.
 */
package com.syteno.android.alive.util;

import android.content.Context;

import com.syteno.android.alive.ui.dialog.ReCaptchaDialog;
import com.syteno.android.alive.ui.dialog.TokenCallback;

public class ReCapchaVerify {
    public static void verify(Context ctx, boolean show, TokenCallback callback) {
        if (show) {
            final ReCaptchaDialog recaptchaDialog = new ReCaptchaDialog(ctx);
            recaptchaDialog.setCallback(callback);
            recaptchaDialog.show();
        } else {
            if (callback != null) {
                callback.onCallback(null);
            }
        }
    }
}
