package com.syteno.android.alive.ui.adapter.arrray;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one row of a {@link RecyclerArrayAdapter}: inflates its layout into the parent (without
 * attaching it) and binds one item through {@link #setData(Object, int)}.
 */
public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(ViewGroup parent, @LayoutRes int res) {
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    /**
     * Binds the item; the default does nothing, for rows with fixed content.
     */
    public void setData(M data) {
    }

    /**
     * Called by the adapter with the item's position among the data (headers not counted); the
     * default hands on to {@link #setData(Object)}.
     */
    public void setData(M data, int position) {
        setData(data);
    }

    protected Context getContext() {
        return itemView.getContext();
    }
}
