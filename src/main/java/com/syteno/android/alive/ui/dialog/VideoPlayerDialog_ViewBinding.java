/*
 * Binds the player container of VideoPlayerDialog by id and clears it again in unbind. The
 * one-argument constructor searches the dialog window's decor view, which holds the content set in
 * the dialog's constructor, so binding must follow setContentView. Only playContainer is bound,
 * since the VideoView arrives through the dialog's constructor.
 */
package com.syteno.android.alive.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;
import com.syteno.android.alive.ui.widget.DoubleLikeTouchLayout;

public class VideoPlayerDialog_ViewBinding implements Unbinder {
    private VideoPlayerDialog target;

    @UiThread
    public VideoPlayerDialog_ViewBinding(VideoPlayerDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoPlayerDialog_ViewBinding(VideoPlayerDialog target, View source) {
        this.target = target;

        target.playContainer = Utils.findRequiredViewAsType(source, R.id.player_entry, "field 'playContainer'", DoubleLikeTouchLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoPlayerDialog target = this.target;
        // Throws on a second call because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.playContainer = null;
    }
}
