/*
 * Dialog offering a square or a wide video ratio: tapping an option reports true for square or
 * false for wide to the listener passed in, then closes the dialog.
 */
package com.syteno.android.alive.studio.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.syteno.android.alive.R;

import butterknife.ButterKnife;
import butterknife.OnClick;

public class VideoRatioOptionDialog extends Dialog {
    /**
     * Must be non-null, because both click handlers call it without a check.
     */
    private final OnOptionSelectedListener optionSelectedListener;

    public VideoRatioOptionDialog(Context context, OnOptionSelectedListener optionSelectedListener) {
        super(context, 2131361957);
        this.optionSelectedListener = optionSelectedListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2130903122);

        // Binding must come after setContentView so the click handlers can find the option views.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.option_square)
    public void onOptionSquareClick() {
        optionSelectedListener.onOptionSelected(true);
        dismiss();
    }

    @OnClick(R.id.option_wide)
    public void onOptionWideClick() {
        optionSelectedListener.onOptionSelected(false);
        dismiss();
    }

    public interface OnOptionSelectedListener {
        void onOptionSelected(boolean square);
    }
}
