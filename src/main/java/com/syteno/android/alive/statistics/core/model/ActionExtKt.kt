/*
 * Extension helpers on Action. acquire stamps app, device, session and time metadata onto the
 * instance, and toActionLogInfo copies its fields into the request object that the uploader sends.
 */
package com.syteno.android.alive.statistics.core.model

import com.syteno.android.alive.AppDelegate
import com.syteno.android.alive.repository.data.DO.request.ActionLogInfo
import com.syteno.android.alive.statistics.AliveAgent
import com.syteno.android.alive.util.AndroidUtil
import com.syteno.android.alive.util.DeviceUtil

fun Action.acquire() : Action{

    val context = AppDelegate.getAppContext()
    // Changes this instance in place and returns it, so the caller's own Action is the one that
    // gets enriched.
    this.apply {
        version = AndroidUtil.getVersionName(context)
        release = AndroidUtil.getVersionCode(context)
        platform = 1
        device = AndroidUtil.getPhoneBrand() + " " + AndroidUtil.getPhoneModel()
        timestamp = System.currentTimeMillis()
        // Location is not collected, so longitude and latitude are always written as 0.
        longitude = 0f
        latitude = 0f
        // When there is no current session, the field gets an empty string rather than null.
        session = AliveAgent.SESSION ?: ""
        deviceId = DeviceUtil.getDeviceId(context)
    }

    return this
}

fun Action.toActionLogInfo() : ActionLogInfo {
    // The arguments are positional, so this order must match the parameters of ActionLogInfo's
    // constructor.
    return ActionLogInfo(
            session, timestamp, version, release, device, userID, actionID, pageID, extra, platform, longitude, latitude, deviceId
    )
}
