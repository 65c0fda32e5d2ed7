/*
 * Immutable holder of an integer code and a nullable reason string.
 */
package com.syteno.android.alive.statistics.bean

class Resp(code:Int,reason:String?) {

    /**(接口返回码)**/
    val code=code
    val reason:String?=reason
}
