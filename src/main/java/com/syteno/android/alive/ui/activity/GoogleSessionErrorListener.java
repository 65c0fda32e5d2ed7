/*
 * Handles a failed device registration started by a Google sign-in. It first resets the fragment
 * on the page the flipper is showing. If the error message is the string "522", it calls addDevice
 * again one second later through GoogleSessionRetryTask. Any other error, including a null one, is
 * shown as a network error.
 */
package com.syteno.android.alive.ui.activity;

import android.os.Handler;

import com.syteno.android.alive.ui.fragment.BaseWelcomeFragment;
import com.syteno.android.alive.util.UIUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import timber.log.Timber;

class GoogleSessionErrorListener implements Response.ErrorListener {
    final WelcomeActivity activity;
    final String token;

    GoogleSessionErrorListener(WelcomeActivity activity, String token) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        BaseWelcomeFragment wf = activity.fragments.get(activity.vfWelcome.getDisplayedChild());
        wf.reset();

        // A null error or one with no message fails the equals test, so it takes the error path
        // rather than the retry path.
        if (volleyError == null ||
                !String.valueOf(522).equals(volleyError.getMessage())) {
            Timber.w("Add device error");
            UIUtils.showNetworkErrorMessage(activity);
            activity.networkErrorListener.onErrorResponse(new VolleyError("add device error"));
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new GoogleSessionRetryTask(this), 1000);
        }
    }
}
