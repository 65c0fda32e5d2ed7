/*
 * Callback for switching between two email pages, optionally showing resend.
 */
package com.syteno.android.alive.ui.fragment

interface OnEmailPageChangeListener {

    fun changePage1()

    fun changePage2(showResend: Boolean)
}
