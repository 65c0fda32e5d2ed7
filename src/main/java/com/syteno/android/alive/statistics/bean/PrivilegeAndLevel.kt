/*
 * Immutable holder of a nullable privilege string and a nullable integer level, both stored as
 * given.
 */
package com.syteno.android.alive.statistics.bean

class PrivilegeAndLevel(privilege:String?,privilegeLevel:Int?) {
    /**
     * creator
     * premium
     * free
     */
    val privilege:String?=privilege
    /**
     * 1 2 3
     */
    val privilegeLevel:Int?=privilegeLevel
}
