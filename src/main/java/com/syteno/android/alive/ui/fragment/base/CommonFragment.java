/*
 * Keeps the attached Context in mContext from onAttach onward for subclasses.
 */
package com.syteno.android.alive.ui.fragment.base;

import android.content.Context;

public class CommonFragment extends BaseVisibilityFragment {
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

}
