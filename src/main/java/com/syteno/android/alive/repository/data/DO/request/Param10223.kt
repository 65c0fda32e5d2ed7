/*
 * Read-only holder of a single Int articleId.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10223 constructor(
        val articleId: Int)
