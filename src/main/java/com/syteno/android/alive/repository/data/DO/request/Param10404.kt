/*
 * Wraps one push key string, the same shape as Param10403.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10404(val pushKey: String)
