/*
 * Shows a full-width dialog pinned to the bottom of the screen with cancel and confirm actions.
 * Confirm calls the caller's Listener, if one was given, and then dismisses; cancel only
 * dismisses. Window gravity, size and animation are set in onCreate after the content view is in
 * place.
 */
package com.syteno.android.alive.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syteno.android.alive.R;
import com.syteno.android.alive.ui.dialog.base.BaseDialog;

public class ConfirmDialog extends BaseDialog {

    private Listener listener;

    public ConfirmDialog(@NonNull Context context, Listener listener) {
        super(context, R.style.CommentDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_confirm);
        ButterKnife.bind(this);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // A MATCH_PARENT width with a WRAP_CONTENT height makes the panel span the screen while
        // growing only as tall as its layout.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AliveDialog);
    }

    @OnClick(R.id.tv_cancel)
    public void onCancelClick() {
        dismiss();
    }

    @OnClick(R.id.tv_confirm)
    public void onConfirmClick() {
        // A null listener is allowed, and in that case confirm behaves like cancel.
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    public interface Listener {
        void onConfirm();
    }
}
