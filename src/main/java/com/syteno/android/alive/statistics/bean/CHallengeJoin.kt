/*
 * Immutable holder of four integers for a challenge: ID, join count, end time and isNew.
 */
package com.syteno.android.alive.statistics.bean

class CHallengeJoin(challengeId:Int,joinCount:Int,endTime:Int,isNew:Int) {
    val challengeId:Int=challengeId

    val joinCount:Int=joinCount

    val endTime:Int=endTime

    val isNew:Int=isNew
}
