/*
 * Binds the failure container of an upload-error row into an UploadErrorMessageViewHolder and
 * clears it on unbind.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class MessageAdapter$UploadErrorMessageViewHolder_ViewBinding implements Unbinder {
    private MessageAdapter.UploadErrorMessageViewHolder target;

    @UiThread
    public MessageAdapter$UploadErrorMessageViewHolder_ViewBinding(MessageAdapter.UploadErrorMessageViewHolder target, View source) {
        this.target = target;

        // The upload-error layout must contain the uploading-failed container id, or this lookup
        // throws. MessageAdapter sets its click handler on this view.
        target._vUploadFailedContainer = Utils.findRequiredView(source, R.id.item_message_uploading_failed_container, "field '_vUploadFailedContainer'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageAdapter.UploadErrorMessageViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._vUploadFailedContainer = null;
    }
}
