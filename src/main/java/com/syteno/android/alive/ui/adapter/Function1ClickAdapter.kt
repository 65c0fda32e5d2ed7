/*
 * Forwards each click to a function that receives the clicked View.
 */
package com.syteno.android.alive.ui.adapter

import android.view.View

internal class Function1ClickAdapter(private val callback: Function1<View, *>) : View.OnClickListener {

    override fun onClick(view: View) {
        callback.invoke(view)
    }
}
