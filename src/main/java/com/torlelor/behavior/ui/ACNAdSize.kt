/*
 * Integer codes for banner shapes; ACNAdsBanner.init maps each one to an AdSize, and any other
 * value falls back to SMART_BANNER.
 */
package com.torlelor.behavior.ui

object ACNAdSize {

    /**
     * 普通形状综合广告
     */
    const val BANNER = 1

    /**
     * 大型形状综合广告
     */
    const val LARGE_BANNER = 2

    /**
     * 中型形状综合广告
     */
    const val MEDIUM_RECTANGLE = 3

    /**
     * 行业广告牌形状综合广告
     */
    const val LEADER_BOARD = 4

    /**
     *
     * 全尺寸形状综合广告
     */
    const val FULL_BANNER = 5

    /**
     *
     * 智能响应尺寸的广告条
     */
    const val SMART_BANNER = 6
}
