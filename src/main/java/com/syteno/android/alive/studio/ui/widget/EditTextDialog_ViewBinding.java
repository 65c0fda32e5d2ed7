/*
 * Looks up each view of an EditTextDialog by id inside a root view and stores it in the dialog's
 * fields. It also wires the alignment button, the stroke and shadow switches and the confirm
 * button to the dialog's handler methods. The four views that carry listeners are kept here as
 * well, so unbind can detach those listeners after nulling the dialog's fields. All binding
 * happens in the constructor, and unbind may then be called only once.
 */
package com.syteno.android.alive.studio.ui.widget;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syteno.android.alive.R;
import com.syteno.android.alive.studio.ui.view.ColorSeekBar;

public class EditTextDialog_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value means the bindings are gone, and a second unbind throws.
     */
    private EditTextDialog target;

    /**
     * Kept only so unbind can remove the listeners set on these views.
     */
    private View viewTextAlignment;
    private View viewStrokeSwitch;
    private View viewShadowSwitch;
    /**
     * The confirm button has no field on the dialog, so this is the only reference to it.
     */
    private View viewConfirm;

    @UiThread
    public EditTextDialog_ViewBinding(EditTextDialog target) {
        // Uses the dialog window's decor view as the search root, so the dialog must already have
        // a window with its content set.
        this(target, target.getWindow()
                .getDecorView());
    }

    @UiThread
    public EditTextDialog_ViewBinding(final EditTextDialog target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws IllegalStateException, quoting the field, when the id is
        // missing from source. A layout that lacks any of these views therefore fails here rather
        // than later.
        target.vRoot = Utils.findRequiredView(source, R.id.edit_text_dialog_root, "field 'vRoot'");
        target.vInputRoot = Utils.findRequiredView(source, R.id.edit_text_dialog_input_root, "field 'vInputRoot'");
        target.cetInput = Utils.findRequiredViewAsType(source, R.id.edit_text_dialog_input_text, "field 'cetInput'", CustomEditText.class);
        target.rgOptions = Utils.findRequiredViewAsType(source, R.id.edit_text_dialog_options_group, "field 'rgOptions'", RadioGroup.class);
        target.rvFontList = Utils.findRequiredViewAsType(source, R.id.edit_text_dialog_font_list, "field 'rvFontList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.edit_text_dialog_text_alignment_button, "field 'ibTextAlignment' and method 'onTextAlignmentClick'");
        // castView throws if the view found is not an ImageButton. The same lookup feeds both the
        // field and the click handler.
        target.ibTextAlignment = Utils.castView(view, R.id.edit_text_dialog_text_alignment_button, "field 'ibTextAlignment'", ImageButton.class);
        viewTextAlignment = view;
        // ButterKnife's debouncing listener drops clicks that arrive before an earlier debounced
        // click has been handled, so one double tap does not run onTextAlignmentClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTextAlignmentClick(v);
            }
        });
        target.vfOptions = Utils.findRequiredViewAsType(source, R.id.edit_text_dialog_options_view_flipper, "field 'vfOptions'", ViewFlipper.class);
        view = Utils.findRequiredView(source, R.id.edit_text_dialog_stroke_switch, "field 'sStroke' and method 'onStrokeChecked'");
        target.sStroke = Utils.castView(view, R.id.edit_text_dialog_stroke_switch, "field 'sStroke'", SwitchCompat.class);
        viewStrokeSwitch = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onStrokeChecked(isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_text_dialog_shadow_switch, "field 'sShadow' and method 'onShadowChecked'");
        target.sShadow = Utils.castView(view, R.id.edit_text_dialog_shadow_switch, "field 'sShadow'", SwitchCompat.class);
        viewShadowSwitch = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onShadowChecked(isChecked);
            }
        });
        target.csbTextColorList = Utils.findRequiredViewAsType(source, R.id.edit_text_dialog_text_color_seek_bar, "field 'csbTextColorList'", ColorSeekBar.class);
        target.csbBackgroundColorList = Utils.findRequiredViewAsType(source, R.id.edit_text_dialog_background_color_seek_bar, "field 'csbBackgroundColorList'", ColorSeekBar.class);
        view = Utils.findRequiredView(source, R.id.edit_text_dialog_confirm_button, "method 'onConfirmClick'");
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // onConfirmClick takes no arguments, so the clicked view is discarded.
                target.onConfirmClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EditTextDialog target = this.target;
        // A second unbind fails fast instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the other steps, so the binding is marked spent even if a later step
        // throws.
        this.target = null;

        target.vRoot = null;
        target.vInputRoot = null;
        target.cetInput = null;
        target.rgOptions = null;
        target.rvFontList = null;
        target.ibTextAlignment = null;
        target.vfOptions = null;
        target.sStroke = null;
        target.sShadow = null;
        target.csbTextColorList = null;
        target.csbBackgroundColorList = null;

        // Removing the listeners drops the anonymous classes that capture target, so the views no
        // longer hold the dialog.
        viewTextAlignment.setOnClickListener(null);
        viewTextAlignment = null;
        ((CompoundButton) viewStrokeSwitch).setOnCheckedChangeListener(null);
        viewStrokeSwitch = null;
        ((CompoundButton) viewShadowSwitch).setOnCheckedChangeListener(null);
        viewShadowSwitch = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
