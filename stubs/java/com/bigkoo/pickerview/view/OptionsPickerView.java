// Stand-in for bigkoo PickerView's OptionsPickerView: a dialog with two linked option wheels under the caller's layout.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> {

    private final OnOptionsSelectListener listener;
    private final Dialog dialog;
    private final OptionWheel wheel1;
    private final OptionWheel wheel2;
    private List<? extends List<T>> options2Items;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int layoutRes,
                             CustomListener customListener, int dividerColor, int textColorCenter,
                             int textColorOut, int contentTextSize, boolean centered, int outSideColor) {
        this.listener = listener;

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setClickable(true);
        // With no caller layout only the wheels show; PickerView's picker shows its own title bar
        // with cancel and submit buttons instead.
        if (layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(layoutRes, content, false);
            content.addView(custom);
            if (customListener != null) customListener.customLayout(custom);
        }
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheel1 = new OptionWheel(context, contentTextSize, textColorCenter, textColorOut, dividerColor);
        wheel2 = new OptionWheel(context, contentTextSize, textColorCenter, textColorOut, dividerColor);
        wheels.addView(wheel1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(wheel2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        content.addView(wheels);
        // The second column lists the options that belong to the first column's choice.
        wheel1.setOnSelectedListener(new OptionWheel.OnSelectedListener() {
            @Override
            public void onSelected(int index) {
                showSecondOptions(index);
            }
        });

        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(outSideColor);
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, centered ? Gravity.CENTER : Gravity.BOTTOM));
        // A tap around the picker closes it.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Both placements are shown in a Dialog here; PickerView uses a Dialog only after
        // isDialog(true) and otherwise adds the picker to the activity's decor view.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public void setPicker(List<T> options1Items, List<? extends List<T>> options2Items) {
        this.options2Items = options2Items;
        wheel1.setItems(options1Items);
        showSecondOptions(wheel1.getSelected());
    }

    public void setSelectOptions(int option1, int option2) {
        wheel1.setSelected(option1);
        showSecondOptions(wheel1.getSelected());
        wheel2.setSelected(option2);
    }

    /** Tells the listener the positions now in the middle of the wheels. */
    public void returnData() {
        if (listener != null) {
            // The third position is always 0 since there are only two wheels here; PickerView's
            // picker can also show a third, linked wheel.
            listener.onOptionsSelect(wheel1.getSelected(), wheel2.getSelected(), 0, null);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    private void showSecondOptions(int option1) {
        boolean has = options2Items != null && option1 >= 0 && option1 < options2Items.size();
        wheel2.setItems(has ? options2Items.get(option1) : null);
    }
}
