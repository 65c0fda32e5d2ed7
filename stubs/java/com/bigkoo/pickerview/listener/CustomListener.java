// Stand-in for bigkoo PickerView's CustomListener: sets up the caller's own layout shown in the picker.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {

    void customLayout(View v);
}
