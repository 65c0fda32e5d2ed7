/*
 * Passes every click on to a function that takes the clicked View.
 */
package com.syteno.android.alive.ui.adapter

import android.view.View

internal class Function1ClickListener(private val callback: Function1<View, *>) : View.OnClickListener {

    override fun onClick(view: View) {
        callback.invoke(view)
    }
}
