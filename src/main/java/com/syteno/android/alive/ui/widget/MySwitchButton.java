package com.syteno.android.alive.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.suke.widget.SwitchButton;

import java.lang.reflect.Method;

public class MySwitchButton extends SwitchButton {
    public MySwitchButton(Context context) {
        super(context);
    }

    public MySwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Calls SwitchButton's private method "toggle" by reflection with (false, false). Any failure, such
     * as the method not being found, is only printed.
     */
    private void applyCheckedState() {
        try {
            Class<?>[] types = {boolean.class, boolean.class};
            Method method = SwitchButton.class.getDeclaredMethod("toggle", types);
            method.setAccessible(true);
            method.invoke(this, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // no need to repeat
        if (checked == isChecked()) {
            postInvalidate();
            return;
        }
        // The checked argument is not passed on; the reflective call always uses (false, false).
        applyCheckedState();
    }
}
