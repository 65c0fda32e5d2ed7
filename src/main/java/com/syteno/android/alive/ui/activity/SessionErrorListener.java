/*
 * Handles a failed plain addDevice request, the path that has no profile picture step. It resets
 * the displayed page's fragment if one is registered. If the error message is the string "522", it
 * calls addDevice again one second later through SessionRetryTask. Any other error is shown as a
 * network error.
 */
package com.syteno.android.alive.ui.activity;

import android.os.Handler;

import com.syteno.android.alive.ui.fragment.BaseWelcomeFragment;
import com.syteno.android.alive.util.UIUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import timber.log.Timber;

class SessionErrorListener implements Response.ErrorListener {
    final WelcomeActivity activity;
    final String token;

    SessionErrorListener(WelcomeActivity activity, String token) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        BaseWelcomeFragment wf = activity.fragments.get(activity.vfWelcome.getDisplayedChild());
        if (wf != null) wf.reset();

        if (volleyError == null ||
                !String.valueOf(522).equals(volleyError.getMessage())) {
            Timber.w("Add device error");
            UIUtils.showNetworkErrorMessage(activity);
            activity.networkErrorListener.onErrorResponse(new VolleyError("add device error"));
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new SessionRetryTask(this), 1000);
        }
    }
}
