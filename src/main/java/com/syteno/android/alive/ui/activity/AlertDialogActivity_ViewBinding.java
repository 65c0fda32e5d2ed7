/*
 * Copies AlertDialogActivity's session-expired message from resources into its field when
 * ButterKnife.bind runs; views are never looked up.
 */
package com.syteno.android.alive.ui.activity;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.syteno.android.alive.R;

public class AlertDialogActivity_ViewBinding implements Unbinder {
    @UiThread
    public AlertDialogActivity_ViewBinding(AlertDialogActivity target) {
        // The activity serves as its own Context for resolving the string.
        this(target, target);
    }

    @Deprecated
    @UiThread
    public AlertDialogActivity_ViewBinding(AlertDialogActivity target, View source) {
        this(target, source.getContext());
    }

    @UiThread
    public AlertDialogActivity_ViewBinding(AlertDialogActivity target, Context context) {
        target.mSessionExpiredMessage = context.getResources().getString(R.string.message_session_expired);
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
