/*
 * Holds two nullable Int counts plus a required direction and baseArticleId.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10225 constructor(
        val articleCount: Int?,
        val likedArticleCount: Int?,
        val direction: Int,
        val baseArticleId: Int)
