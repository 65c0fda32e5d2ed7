/*
 * Immutable holder of a non-null creatingUUID string and an integer challenge ID.
 */
package com.syteno.android.alive.statistics.bean

class UUIDChallengeID(creatingUUID:String,challengeId:Int) {

    /**
     * 用户跳转到编辑页时接口返回的creatingUUID
     */
    val creatingUUID:String=creatingUUID

    /**
     * 0 表示没有对应id的challengeID
     */
    val challengeId:Int=challengeId
}
