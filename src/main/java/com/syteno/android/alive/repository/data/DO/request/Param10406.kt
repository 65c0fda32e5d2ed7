/*
 * Pairs the integer pushSpos and handleType values in one immutable holder.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10406(val pushSpos: Int, val handleType: Int)
