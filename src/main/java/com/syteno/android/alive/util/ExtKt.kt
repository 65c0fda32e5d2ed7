@file:JvmName("ExtKt")

package com.syteno.android.alive.util

import android.view.Gravity
import android.widget.Toast
import androidx.fragment.app.Fragment

fun Int.dp2px() = UIUtils.dpToPx(this)

/**
 * Plain-call form of [Int.dp2px]; its JVM name differs so both can live in this file.
 */
@JvmName("dp2pxOf")
fun dp2px(dp: Int): Int = UIUtils.dpToPx(dp)

/**
 * requireActivity throws IllegalStateException if the fragment is not attached.
 */
fun Fragment.toastCenter(textResource: Int) {
    Toast.makeText(requireActivity(), textResource, Toast.LENGTH_SHORT).apply {
        show()
        // The toast is centered on screen, with no offset.
        setGravity(Gravity.CENTER, 0, 0)
    }
}

fun Fragment.toastCenter(text: CharSequence) {
    Toast.makeText(requireActivity(), text, Toast.LENGTH_SHORT).apply {
        show()
        setGravity(Gravity.CENTER, 0, 0)
    }
}
