/*
 * Immutable holder with the same four fields as ChallengeRank plus an integer isEnd; it does not
 * inherit from ChallengeRank.
 */
package com.syteno.android.alive.statistics.bean

class ChallengeRankEnd(articleId:Int,challengeId:Int,pickCount:Int,rank:Int,isEnd:Int) {
    val articleId:Int=articleId

    val challengeId:Int=challengeId

    val pickCount:Int=pickCount

    val rank:Int=rank

    val isEnd:Int=isEnd
}
