/*
 * Read-only holder of a single Int articleId, set once.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10230 constructor(
        val articleId: Int)
