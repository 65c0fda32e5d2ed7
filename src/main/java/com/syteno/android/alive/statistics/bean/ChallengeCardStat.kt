/*
 * Immutable holder of a position, challenge ID and remaining pick count, all integers.
 */
package com.syteno.android.alive.statistics.bean

class ChallengeCardStat(position:Int,challengeId:Int,remainPick:Int) {
    val position=position

    val challengeId=challengeId

    val remainPick:Int=remainPick
}
