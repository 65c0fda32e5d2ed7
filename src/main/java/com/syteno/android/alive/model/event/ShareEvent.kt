/*
 * Data class pairing the integer counts addPickNum and surplusPickNum, so instances compare by
 * value.
 */
package com.syteno.android.alive.model.event

data class ShareEvent(
    val addPickNum: Int,
    val surplusPickNum: Int
)
