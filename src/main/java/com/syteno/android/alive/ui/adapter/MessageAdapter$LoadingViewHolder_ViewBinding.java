/*
 * Looks up the progress view of the loading footer row for a LoadingViewHolder and drops it again
 * on unbind. The view is fetched as a plain View, so any view class under that id is accepted.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class MessageAdapter$LoadingViewHolder_ViewBinding implements Unbinder {
    private MessageAdapter.LoadingViewHolder target;

    @UiThread
    public MessageAdapter$LoadingViewHolder_ViewBinding(MessageAdapter.LoadingViewHolder target, View source) {
        this.target = target;

        target._progressLogoView = Utils.findRequiredView(source, R.id.page_loading, "field '_progressLogoView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageAdapter.LoadingViewHolder target = this.target;
        // Once the bindings are cleared, a further call ends here with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._progressLogoView = null;
    }
}
