/*
 * Pairs an Int articleId with an Int commentId, both read-only.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10206 constructor(
        val articleId: Int,
        val commentId: Int)
