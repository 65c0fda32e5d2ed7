/*
 * Immutable holder of a challenge ID and its integer isEnd value.
 */
package com.syteno.android.alive.statistics.bean

class ChallengeEnd(challengeId:Int,isEnd:Int) {
    val challengeId:Int=challengeId
    val isEnd:Int=isEnd
}
