/*
 * Shows a blocking alert when content cannot load or the session has expired, and acts once the
 * user answers it. If the launching intent carries no message, the session is treated as expired:
 * periodic message sync stops right away, and answering the alert logs the user out. Otherwise
 * answering it restarts the main screen.
 */
package com.syteno.android.alive.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.syteno.android.alive.AliveApplication;
import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.service.syncadapter.SyncAdapter;
import com.syteno.android.alive.ui.activity.base.CommonActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AlertDialogActivity extends CommonActivity {
    private static final String ARG_MESSAGE = "extra_alert_dialog_message";

    /**
     * NEW_TASK lets a context that is not an activity, such as a service, launch the alert.
     * SINGLE_TOP and CLEAR_TOP reuse an existing instance instead of stacking another copy on top.
     */
    public static void startActivityWithMessage(Context context, String message) {
        Intent intent = new Intent(context, AlertDialogActivity.class);
        intent.putExtra(ARG_MESSAGE, message);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);
    }

    /**
     * This field stays null until ButterKnife.bind runs at the start of onCreate.
     */
    @BindString(R.string.message_session_expired)
    String mSessionExpiredMessage;

    private AlertDialog alertDialog;

    /**
     * Guards handleDialogResult so logout or the main-screen restart happens at most once.
     */
    private boolean mResultHandled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // A missing intent, a missing message extra and an empty message all count as expiry and
        // select mSessionExpiredMessage.
        boolean expired = getIntent() == null || TextUtils.isEmpty(getIntent().getStringExtra(ARG_MESSAGE));
        final String message = expired ? mSessionExpiredMessage : getIntent().getStringExtra(ARG_MESSAGE);

        if (expired) {
            // Message sync is removed as soon as expiry is detected, before the user responds.
            SyncAdapter.removePeriodicMessageSync();
        }

        // Tapping the button also dismisses the dialog, so both listeners fire for one tap, and
        // the mResultHandled flag keeps that to a single action.
        alertDialog = new AlertDialog.Builder(this)
                .setTitle("Cannot load")
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handleDialogResult(expired);
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        handleDialogResult(expired);
                    }
                }).setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here also fires the dismiss listener, so closing the activity while the
        // dialog is showing still acts on the result unless it was already handled.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Sends one analytics screen view each time the activity resumes, not only on creation.
        Tracker tracker = ((AliveApplication) getApplication()).getDefaultTracker();
        tracker.setScreenName(AlertDialogActivity.class.getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * The first call wins. Expiry logs the user out through PrefHelper, and any other message
     * restarts the main activity with its finish action.
     */
    private void handleDialogResult(boolean expired) {
        if (mResultHandled) {
            return;
        }
        mResultHandled = true;
        if (expired) {
            PrefHelper.getInstance().logoutUser(AlertDialogActivity.this);
        } else {
            AliveMainActivity.startActivityWithFinishAction(this);
        }
    }
}
