/*
 * Binds the container view of a preparing row into a PreparingMessageViewHolder by resource id.
 * unbind clears that reference, and any unbind after the first throws IllegalStateException.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class MessageAdapter$PreparingMessageViewHolder_ViewBinding implements Unbinder {
    private MessageAdapter.PreparingMessageViewHolder target;

    @UiThread
    public MessageAdapter$PreparingMessageViewHolder_ViewBinding(MessageAdapter.PreparingMessageViewHolder target, View source) {
        this.target = target;

        // MessageAdapter attaches its click listener to this container, so the inflated row must
        // contain it or the lookup throws.
        target._vPreparingContainer = Utils.findRequiredView(source, R.id.item_message_preparing_container, "field '_vPreparingContainer'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageAdapter.PreparingMessageViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._vPreparingContainer = null;
    }
}
