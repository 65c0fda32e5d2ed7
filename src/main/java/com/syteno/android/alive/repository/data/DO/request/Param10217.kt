/*
 * Holds handleType, showType, includeRendering and lastArticleId as Ints, plus a nullable
 * targetUserKey.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10217 constructor(
        val handleType: Int,
        val targetUserKey: String?,
        val showType: Int,
        val includeRendering: Int,
        val lastArticleId: Int
)
