/*
 * Callback for a selection, reporting its position and an integer type.
 */
package com.syteno.android.alive.ui.fragment.challenge

interface OnSelectListener {
    fun onSelect(position: Int, type: Int)
}
