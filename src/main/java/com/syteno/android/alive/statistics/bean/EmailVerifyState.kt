/*
 * Immutable holder of a verify state and a fromUser value, both integers.
 */
package com.syteno.android.alive.statistics.bean

class EmailVerifyState(emailVerifyState:Int,fromUser:Int) {
    val emailVerifyState=emailVerifyState
    val fromUser=fromUser
}
