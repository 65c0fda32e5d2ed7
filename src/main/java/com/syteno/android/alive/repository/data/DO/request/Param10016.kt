/*
 * Pairs an Int cardId with an Int cardType, both fixed at construction.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10016 constructor(
        val cardId: Int,
        val cardType: Int
)
