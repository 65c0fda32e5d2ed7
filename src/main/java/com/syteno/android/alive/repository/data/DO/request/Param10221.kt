/*
 * Has the same two Int fields as Param10220 but is kept as a distinct type.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10221 constructor(
        val action: Int,
        val positionArticleId: Int //起始位置文章 Id
)
