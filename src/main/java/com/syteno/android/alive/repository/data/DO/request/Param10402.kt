/*
 * Carries a list of message id strings; a plain class, compared by identity.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10402(val msgIdList: List<String>)
