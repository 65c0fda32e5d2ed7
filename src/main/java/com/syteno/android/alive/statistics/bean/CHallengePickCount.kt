/*
 * Immutable holder of a challenge ID, article ID and pick count, all integers.
 */
package com.syteno.android.alive.statistics.bean

class CHallengePickCount(challengeId:Int,articleId:Int,pickCount:Int) {
    val challengeId:Int=challengeId

    val articleId:Int=articleId

    val pickCount:Int=pickCount
}
