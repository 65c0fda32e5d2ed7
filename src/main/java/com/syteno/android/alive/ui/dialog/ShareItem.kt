/*
 * Holds an integer type and two integer ids, redId and textId.
 */
package com.syteno.android.alive.ui.dialog

class ShareItem(val type: Int, val redId: Int, val textId: Int)
