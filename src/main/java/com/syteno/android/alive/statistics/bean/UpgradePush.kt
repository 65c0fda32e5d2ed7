/*
 * Immutable holder for one integer upgradePush flag set by the constructor.
 */
package com.syteno.android.alive.statistics.bean

class UpgradePush(upgradePush: Int) {
    /**
     * 0 表示已关闭推送
     * 1表示允许推送
     */
    val upgradePush:Int=upgradePush

}
