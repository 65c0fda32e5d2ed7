/*
 * Immutable holder of a challenge ID, join count and remaining time as integers.
 */
package com.syteno.android.alive.statistics.bean

class CHallengeRemain(challengeId:Int,joinCount:Int,remainTime:Int) {
    val challengeId=challengeId
    val joinCount=joinCount
    val remainTime=remainTime
}
