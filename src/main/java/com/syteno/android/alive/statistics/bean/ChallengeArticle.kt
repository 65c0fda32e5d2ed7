/*
 * Immutable holder pairing an integer challenge ID with an integer article ID.
 */
package com.syteno.android.alive.statistics.bean

class ChallengeArticle(challengeId:Int,articleId:Int) {
    val challengeId:Int=challengeId

    val articleId:Int=articleId
}
