/*
 * Immutable holder of two integers, an action type and an action.
 */
package com.syteno.android.alive.statistics.bean

class EmailAction(actionType: Int,action: Int) {
    val actionType:Int=actionType

    val action:Int=action
}
