/*
 * Immutable holder for one notRemind integer fixed at construction time.
 */
package com.syteno.android.alive.statistics.bean

class EmailVerify(notRemind:Int) {
    /**
     * 0:去设置
     * 1:不再提示
     */
    val notRemind:Int=notRemind

}
