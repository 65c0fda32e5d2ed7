/*
 * Shows a dialog only when its owning activity is not finishing and no other BaseDialog is already
 * up, using one static flag shared by every instance. show() sets the flag after the window
 * appears, and an internal dismiss listener clears it. Every listener passed to
 * setOnDismissListener is wrapped, so the flag is always reset before the caller's own listener
 * runs.
 */
package com.syteno.android.alive.ui.dialog.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseDialog extends Dialog {

    private static final Logger logger = LoggerFactory.getLogger(BaseDialog.class);
    /**
     * Static, so it is shared by every BaseDialog in the process: true from a successful show()
     * until any of them is dismissed.
     */
    private static boolean showing = false;
    protected Context mContext;


    public BaseDialog(@NonNull Context context) {
        this(context, 0);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        // Installing the wrapper here means the flag is reset even when a subclass never sets its
        // own dismiss listener.
        setOnDismissListener(dismissListener);
    }

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        super.setOnDismissListener(new DismissListenerWrapper(listener));
    }


    @Override
    public void show() {
        // skip showing when the owning activity is finishing
        if (mContext instanceof Activity) {
            Activity act = (Activity) mContext;
            if (act.isFinishing()) {
                return;
            }
        }

        // only one dialog may be showing at a time
        if (showing) {
            return;
        }

        super.show();
        // Hook for subclasses, run after the window is shown and before the flag is set.
        onShow();
        showing = true;
    }

    protected void onShow() {

    }

    private DialogInterface.OnDismissListener dismissListener = new OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            showing = false;
        }
    };

    class DismissListenerWrapper implements OnDismissListener {

        private OnDismissListener listener;

        DismissListenerWrapper(OnDismissListener listener) {
            this.listener = listener;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {

            // The flag is cleared before the caller's listener runs, so a dialog shown from inside
            // that listener is not rejected as a duplicate.
            dismissListener.onDismiss(dialog);
            if (listener != null) {
                listener.onDismiss(dialog);
            }
            logger.info("dismiss-----------------------");
        }
    }
}
