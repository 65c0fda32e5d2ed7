/*
 * Connects UpdatePhotoActivity's crop view, progress view and two buttons. The constructor finds
 * each view by id in the given root, failing if one is absent. Clicks go through
 * DebouncingOnClickListener, so a second tap in quick succession is ignored, and the next button
 * passes the clicked view on to onForwardClick. unbind clears the fields and click listeners, and
 * throws if called twice.
 */
package com.syteno.android.alive.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;
import com.theartofdev.edmodo.cropper.CropImageView;

public class UpdatePhotoActivity_ViewBinding implements Unbinder {
    private UpdatePhotoActivity target;

    /**
     * The button views are kept only so unbind can detach their click listeners.
     */
    private View views0;
    private View views1;

    @UiThread
    public UpdatePhotoActivity_ViewBinding(UpdatePhotoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdatePhotoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.civCropImageView = null;
        target.vProgressView = null;

        // Detaching the listeners stops later clicks from calling back into an activity whose
        // fields are already null.
        this.views0.setOnClickListener(null);
        this.views0 = null;
        this.views1.setOnClickListener(null);
        this.views1 = null;
    }

    @UiThread
    public UpdatePhotoActivity_ViewBinding(final UpdatePhotoActivity target, View source) {
        this.target = target;

        View view;
        target.civCropImageView = Utils.findRequiredViewAsType(source, R.id.update_photo_entry_crop_image_view, "field 'civCropImageView'", CropImageView.class);
        view = Utils.findRequiredView(source, R.id.progress_view, "field 'vProgressView'");
        target.vProgressView = view;
        view = Utils.findRequiredView(source, R.id.update_photo_entry_close_button, "method 'onExitClick'");
        this.views0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onExitClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.update_photo_entry_next_button, "method 'onForwardClick'");
        this.views1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onForwardClick(clicked);
            }
        });
    }
}
