/*
 * Immutable holder for one integer post result set by the constructor.
 */
package com.syteno.android.alive.statistics.bean

class EmailPostResult(postResult:Int) {
    val postResult:Int=postResult
}
