package com.syteno.android.alive.statistics.bean

/**
 * Only 1 and 0 are described, yet any Int is stored.
 */
class FirstLaunch(isFirstLaunch: Int) {
    /**
     * isFirstLaunch 1 首次登录
     * isFirstLaunch 0 非首次登录
     */
    val isFirstLaunch:Int=isFirstLaunch

}
