/*
 * Holds articleId as a String, unlike the Int articleId in Param10204 and Param10205.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10207 constructor(
        val articleId: String)
