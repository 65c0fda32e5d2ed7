/*
 * Immutable holder for one integer back value passed to the constructor.
 */
package com.syteno.android.alive.statistics.bean

class Back(back:Int) {
    // 是否需要回退
    val back:Int=back
}
