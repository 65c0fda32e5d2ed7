/*
 * Pairs an integer article id with a float play duration, both read-only.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10503(val articleId: Int, val playDuration: Float)
