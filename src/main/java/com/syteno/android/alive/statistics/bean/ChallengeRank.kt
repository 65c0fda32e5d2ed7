/*
 * Immutable holder of article ID, challenge ID, pick count and rank, all integers.
 */
package com.syteno.android.alive.statistics.bean

class ChallengeRank(articleId:Int,challengeId:Int,pickCount:Int,rank:Int) {
    val articleId:Int=articleId

    val challengeId:Int=challengeId

    val pickCount:Int=pickCount

    val rank:Int=rank
}
