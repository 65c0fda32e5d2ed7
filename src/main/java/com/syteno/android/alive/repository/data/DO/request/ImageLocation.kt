package com.syteno.android.alive.repository.data.DO.request

/**
 * 图片的位置信息
 *
 * @param lon  经度
 * @param lat  纬度
 */
class ImageLocation(val lon: Float, val lat: Float)
