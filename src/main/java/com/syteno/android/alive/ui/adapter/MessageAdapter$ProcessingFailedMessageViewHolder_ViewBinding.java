/*
 * Binds the container of a processing-failed row into a ProcessingFailedMessageViewHolder and
 * releases it in unbind. The lookup throws if the row view has no view with that id.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class MessageAdapter$ProcessingFailedMessageViewHolder_ViewBinding implements Unbinder {
    private MessageAdapter.ProcessingFailedMessageViewHolder target;

    @UiThread
    public MessageAdapter$ProcessingFailedMessageViewHolder_ViewBinding(MessageAdapter.ProcessingFailedMessageViewHolder target, View source) {
        this.target = target;

        target._vProcessingFailedContainer = Utils.findRequiredView(source, R.id.item_message_processing_failed_container, "field '_vProcessingFailedContainer'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageAdapter.ProcessingFailedMessageViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the stored target first marks this binding as spent, so only the first unbind
        // call succeeds.
        this.target = null;

        target._vProcessingFailedContainer = null;
    }
}
