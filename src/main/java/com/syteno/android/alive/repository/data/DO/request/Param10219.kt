/*
 * Has the fields of Param10217 minus includeRendering, and targetUserKey cannot be null.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10219 constructor(
        val handleType: Int,
        val targetUserKey: String,
        val showType: Int,
        val lastArticleId: Int)
