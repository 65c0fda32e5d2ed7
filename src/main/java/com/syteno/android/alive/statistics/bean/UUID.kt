/*
 * Immutable holder for one non-null creatingUUID string set at construction.
 */
package com.syteno.android.alive.statistics.bean

class UUID (creatingUUID:String){

    /**
     * 用户跳转到编辑页时接口返回的creatingUUID
     */
    val creatingUUID:String=creatingUUID
}
