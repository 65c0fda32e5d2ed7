/*
 * Handles a failed session check from WelcomeActivity.checkSession. It resets the displayed page's
 * fragment only if one is registered for that page. If the error message is the string "522", it
 * repeats checkSession one second later with the same session id through SessionCheckRetryTask.
 * Any other error is shown as a network error.
 */
package com.syteno.android.alive.ui.activity;

import android.os.Handler;

import com.syteno.android.alive.ui.fragment.BaseWelcomeFragment;
import com.syteno.android.alive.util.UIUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import timber.log.Timber;

class SessionCheckErrorListener implements Response.ErrorListener {
    final WelcomeActivity activity;
    final String sessionId;

    /**
     * The constructor argument is the session id, even though the parameter is named token.
     */
    SessionCheckErrorListener(WelcomeActivity activity, String token) {
        this.activity = activity;
        this.sessionId = token;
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
            handler.postDelayed(new SessionCheckRetryTask(this), 1000);
        }
    }
}
