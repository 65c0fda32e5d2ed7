/*
 * Provides an extra RecyclerArrayAdapter item that inflates item_fd_add and passes taps to the
 * listener, if one is set. Binding does nothing because the view holds no per-position data.
 */
package com.syteno.android.alive.ui.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syteno.android.alive.R
import com.syteno.android.alive.ui.adapter.arrray.RecyclerArrayAdapter

class FdAddView(val listener: OnAddClickListener?) : RecyclerArrayAdapter.ItemView {
    override fun onCreateView(parent: ViewGroup?): View {
        // Passing parent with attachToRoot false keeps its layout params and lets the adapter
        // attach the view.
        val addView = LayoutInflater.from(parent?.context)
                .inflate(R.layout.item_fd_add, parent, false)
        addView.setOnClickListener {
            listener?.onAddClick()
        }
        return addView
    }

    override fun onBindView(headerView: View?) {
    }

    interface OnAddClickListener {
        fun onAddClick()
    }
}
