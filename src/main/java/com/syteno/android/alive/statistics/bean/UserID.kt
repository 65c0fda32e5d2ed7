/*
 * Immutable holder for one nullable user ID string, passed in unchanged.
 */
package com.syteno.android.alive.statistics.bean

class UserID(userID:String?) {
    val userID:String?=userID
}
