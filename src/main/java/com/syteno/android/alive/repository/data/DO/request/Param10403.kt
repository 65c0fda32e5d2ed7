/*
 * Wraps a single push key string in an immutable, identity-compared holder.
 */
package com.syteno.android.alive.repository.data.DO.request

class Param10403(val pushKey: String)
