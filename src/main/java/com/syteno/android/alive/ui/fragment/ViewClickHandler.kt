/*
 * Wraps a function as a click listener, forwarding each clicked view to it.
 */
package com.syteno.android.alive.ui.fragment

import android.view.View

internal class ViewClickHandler(private val listener: (View) -> Unit) : View.OnClickListener {

    override fun onClick(v: View) {
        listener.invoke(v)
    }
}
