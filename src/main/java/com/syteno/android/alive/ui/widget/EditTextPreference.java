/*
 * Extends the platform edit-text preference so its summary always shows the stored text,
 * refreshing the shown summary when the edit dialog closes.
 */
package com.syteno.android.alive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class EditTextPreference extends android.preference.EditTextPreference {

    public EditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CharSequence getSummary() {
        return getText();
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // Runs after super, which stores the accepted text, so the summary picks up the new value.
        setSummary(getSummary());
    }
}
