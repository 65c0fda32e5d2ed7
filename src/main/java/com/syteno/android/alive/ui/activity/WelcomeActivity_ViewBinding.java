/*
 * Binds the vfWelcome field of the activity to the welcome view flipper and clears it on unbind.
 * The one-argument constructor looks the view up from the activity window's decor view.
 */
package com.syteno.android.alive.ui.activity;

import android.view.View;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
    private WelcomeActivity target;

    @UiThread
    public WelcomeActivity_ViewBinding(WelcomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is absent or is not a ViewFlipper, so a layout
        // without this id fails at bind time.
        target.vfWelcome = Utils.findRequiredViewAsType(source, R.id.welcome_entry_view_flipper, "field 'vfWelcome'", ViewFlipper.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        WelcomeActivity target = this.target;
        // target is set to null after the first unbind, so a second call throws instead of
        // clearing the field twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.vfWelcome = null;
    }
}
