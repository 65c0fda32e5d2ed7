/*
 * Supplies an extra row to a RecyclerArrayAdapter, inflating item_tab_view without attaching it
 * and installing the stored click listener on each bind.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syteno.android.alive.R;
import com.syteno.android.alive.ui.adapter.arrray.RecyclerArrayAdapter;

public class TagFooterItemView implements RecyclerArrayAdapter.ItemView {

    private View.OnClickListener mRunnable;

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tab_view, parent, false);
        return view;
    }

    @Override
    public void onBindView(View headerView) {
        // A listener set after a bind reaches the view only on the next bind, and setting it to
        // null leaves the earlier one in place.
        if (mRunnable != null) {
            headerView.setOnClickListener(mRunnable);
        }
    }

    public void setOnClickListener(View.OnClickListener runnable) {
        mRunnable = runnable;
    }

}
