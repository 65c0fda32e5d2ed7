/*
 * Supplies RecyclerArrayAdapter with a static item view inflated from item_no_more_card, using
 * parent only for layout params and not attaching the view to it.
 */
package com.syteno.android.alive.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syteno.android.alive.R;
import com.syteno.android.alive.ui.adapter.arrray.RecyclerArrayAdapter;

public class NoMoreView implements RecyclerArrayAdapter.ItemView {
    @Override
    public View onCreateView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_more_card, parent, false);
    }

    /**
     * Left empty because the card has no data to show.
     */
    @Override
    public void onBindView(View headerView) {
    }
}
