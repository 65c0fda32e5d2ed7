/*
 * Immutable holder of a nullable name, email and Google ID string.
 */
package com.syteno.android.alive.statistics.bean

class GoogleResult(name: String?, email: String?, googleId: String?) {
    val name:String?=name

    val email:String?=email

    val googleId:String?=googleId
}
