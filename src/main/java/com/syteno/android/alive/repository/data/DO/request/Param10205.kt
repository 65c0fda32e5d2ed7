/*
 * Wraps one Int articleId, fixed when the object is built.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10205 constructor(
        val articleId: Int)
