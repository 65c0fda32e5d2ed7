/*
 * Fills the ViewPager field of an EventViewHolder from the row view and clears it in unbind.
 * findRequiredViewAsType fails if the id is missing or the view found is not a ViewPager.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class MessageAdapter$EventViewHolder_ViewBinding implements Unbinder {
    private MessageAdapter.EventViewHolder target;

    @UiThread
    public MessageAdapter$EventViewHolder_ViewBinding(MessageAdapter.EventViewHolder target, View source) {
        this.target = target;

        target._vpEvent = Utils.findRequiredViewAsType(source, R.id.explorer_entry_event_view_pager, "field '_vpEvent'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageAdapter.EventViewHolder target = this.target;
        // Nulling target before clearing the field makes any later unbind throw instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._vpEvent = null;
    }
}
