/*
 * Immutable holder pairing integer article and challenge IDs with a nullable user ID.
 */
package com.syteno.android.alive.statistics.bean

class ArticleChallengeUser(articleId:Int,challengeId:Int,userID:String?) {
    val articleId=articleId
    val challengeId=challengeId
    val userID=userID
}
