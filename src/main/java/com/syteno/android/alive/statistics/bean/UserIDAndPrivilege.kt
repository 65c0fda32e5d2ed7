package com.syteno.android.alive.statistics.bean

/**
 * A null privilege is one of the listed categories, not just a missing value.
 */
class UserIDAndPrivilege(userID:String?, privilege:String?) {
    val userID:String?=userID
    /**
     * 总共 4个分类 :
     *      null
     *      free
     *      free junior
     *      premium
     */
    val privilege:String?=privilege

}
