/*
 * Binds CenterRangeSeekBar: it finds the widget's child views, dimensions and drawables and routes
 * touches on three views to the widget's handlers. ButterKnife.bind in the widget's constructor
 * creates it, and unbind reverses the view and listener wiring.
 */
package com.syteno.android.alive.studio.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;

public class CenterRangeSeekBar_ViewBinding implements Unbinder {

    private CenterRangeSeekBar target;
    private View startThumbView;
    private View endThumbView;
    private View durationBarView;

    @UiThread
    public CenterRangeSeekBar_ViewBinding(CenterRangeSeekBar target) {
        // The single-argument form searches the widget's own hierarchy.
        this(target, target);
    }

    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public CenterRangeSeekBar_ViewBinding(final CenterRangeSeekBar target, View source) {
        this.target = target;

        // findRequired calls throw if an id is missing or has the wrong type; the quoted field
        // names go into that message.
        target.flBarRoot = Utils.findRequiredViewAsType(source, R.id.center_range_seek_bar_entry_bar_root, "field 'flBarRoot'", FrameLayout.class);
        target.llDurationBar = Utils.findRequiredViewAsType(source, R.id.center_range_seek_bar_entry_duration_bar, "field 'llDurationBar'", RoundedLinearLayout.class);
        target.vSegmentBarRoot = Utils.findRequiredView(source, R.id.center_range_seek_bar_entry_segment_bar_root, "field 'vSegmentBarRoot'");
        target.vSegmentBar = Utils.findRequiredView(source, R.id.center_range_seek_bar_entry_segment_bar, "field 'vSegmentBar'");

        View view;
        view = Utils.findRequiredView(source, R.id.center_range_seek_bar_entry_segment_bar_thumb_start, "field 'ivSegmentThumbStart' and method 'onSegmentStartThumbTouch'");
        target.ivSegmentThumbStart = Utils.castView(view, R.id.center_range_seek_bar_entry_segment_bar_thumb_start, "field 'ivSegmentThumbStart'", ImageView.class);
        // Touch views are kept so unbind can detach their listeners.
        startThumbView = view;
        // The handler's result is returned from onTouch, so the widget decides whether the event
        // is consumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onSegmentStartThumbTouch(event);
            }
        });
        view = Utils.findRequiredView(source, R.id.center_range_seek_bar_entry_segment_bar_thumb_end, "field 'ivSegmentThumbEnd' and method 'onSegmentEndThumbTouch'");
        target.ivSegmentThumbEnd = Utils.castView(view, R.id.center_range_seek_bar_entry_segment_bar_thumb_end, "field 'ivSegmentThumbEnd'", ImageView.class);
        endThumbView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onSegmentEndThumbTouch(event);
            }
        });
        target.vCenterLine = Utils.findRequiredView(source, R.id.center_range_seek_bar_entry_center_line, "field 'vCenterLine'");
        // The root view gets only a touch listener; no field holds it.
        view = Utils.findRequiredView(source, R.id.center_range_seek_bar_entry_root, "method 'onDurationBarTouch'");
        durationBarView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onDurationBarTouch(event);
            }
        });

        Context context = source.getContext();
        Resources res = context.getResources();
        // Dimensions are resolved to whole pixels.
        target.dimenDurationBarHeight = res.getDimensionPixelSize(R.dimen.center_range_seek_bar_duration_bar_height);
        target.dimenThumbSize = res.getDimensionPixelSize(R.dimen.center_range_seek_bar_thumb_size);
        target.icSegmentThumbStart = ContextCompat.getDrawable(context, R.drawable.ic_range_segment_handle_thumb_start);
        target.icSegmentThumbBoth = ContextCompat.getDrawable(context, R.drawable.ic_range_segment_handle_thumb_both);
        target.icSegmentThumbEnd = ContextCompat.getDrawable(context, R.drawable.ic_range_segment_handle_thumb_end);
    }

    @Override
    @CallSuper
    public void unbind() {
        CenterRangeSeekBar target = this.target;
        // A second unbind throws; target is cleared first so that check holds.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // View fields are nulled; the dimensions and drawables stay set.
        target.flBarRoot = null;
        target.llDurationBar = null;
        target.vSegmentBarRoot = null;
        target.vSegmentBar = null;
        target.ivSegmentThumbStart = null;
        target.ivSegmentThumbEnd = null;
        target.vCenterLine = null;

        // Listeners are removed so the views no longer call into the widget.
        startThumbView.setOnTouchListener(null);
        startThumbView = null;
        endThumbView.setOnTouchListener(null);
        endThumbView = null;
        durationBarView.setOnTouchListener(null);
        durationBarView = null;
    }
}
