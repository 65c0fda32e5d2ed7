/*
 * Immutable holder for one nullable privilege string, stored exactly as given.
 */
package com.syteno.android.alive.statistics.bean

class Privilege(privilege:String?) {
    /**
     * creator
     * premium
     * free
     */
    val privilege:String?=privilege
}
