/*
 * Holds one action-log entry with session, time, version, device and user, action and page ids;
 * platform defaults to 1, coordinates to zero.
 */
package com.syteno.android.alive.repository.data.DO.request

data class ActionLogInfo(
	val session: String?,
	val timestamp: Long,
	val version: String?,
	val release: Int,
	val device: String?,
	val userKey: String?,
	val actionID: Int,
	val pageID: Int,
	val extra: String?,
	val platform: Int = 1,
	val longitude: Float = 0f,
	val latitude: Float = 0f,
    val deviceId:String?
)
