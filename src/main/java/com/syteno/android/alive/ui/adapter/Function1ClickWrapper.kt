/*
 * Wraps a one-argument View function so it can serve as a click listener.
 */
package com.syteno.android.alive.ui.adapter

import android.view.View

internal class Function1ClickWrapper(private val callback: Function1<View, *>) : View.OnClickListener {

    override fun onClick(view: View) {
        callback.invoke(view)
    }
}
