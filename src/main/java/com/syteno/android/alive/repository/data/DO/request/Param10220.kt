/*
 * Pairs an Int action with positionArticleId, and its fields match Param10221 exactly.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10220 constructor(
        val action: Int,
        val positionArticleId: Int //起始位置文章 Id
)
