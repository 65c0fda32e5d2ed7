/*
 * Finds the background area and the grid of a MultipleEffectSelectDialog by id under a root view,
 * stores them in the dialog, and clears both on unbind. The one-argument constructor searches the
 * dialog window's decor view. Either lookup throws if its id is missing or the view has the wrong
 * type, and a second unbind throws.
 */
package com.syteno.android.alive.studio.ui.widget;

import android.view.View;
import android.widget.GridLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class MultipleEffectSelectDialog_ViewBinding implements Unbinder {
    private MultipleEffectSelectDialog target;

    @UiThread
    public MultipleEffectSelectDialog_ViewBinding(MultipleEffectSelectDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MultipleEffectSelectDialog_ViewBinding(MultipleEffectSelectDialog target, View source) {
        this.target = target;

        target.backgroundArea = Utils.findRequiredViewAsType(source, R.id.backgroudnArea, "field 'backgroundArea'", RelativeLayout.class);
        target.gridLayout = Utils.findRequiredViewAsType(source, R.id.gridLayout, "field 'gridLayout'", GridLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MultipleEffectSelectDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backgroundArea = null;
        target.gridLayout = null;
    }
}
