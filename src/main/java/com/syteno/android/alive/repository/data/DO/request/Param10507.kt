/*
 * Holds a nullable ad id together with an integer card type and card id.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10507(val adId: String?, val cardType: Int, val cardId: Int)
