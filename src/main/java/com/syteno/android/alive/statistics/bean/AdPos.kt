/*
 * Immutable holder for one integer ad position, set once by the constructor.
 */
package com.syteno.android.alive.statistics.bean

class AdPos(adPosition:Int) {
    val adPosition:Int=adPosition
}
