/*
 * Immutable holder for one filter ID string, which may be null.
 */
package com.syteno.android.alive.statistics.bean

class Filter(filterID:String?) {

    val filterID:String?=filterID
}
