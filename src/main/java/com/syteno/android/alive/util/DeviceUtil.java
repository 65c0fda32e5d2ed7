package com.syteno.android.alive.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtil {

    /**
     * Value some devices report for every unit; it identifies nothing.
     */
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";
    private static final String PREFS_NAME = "device";
    private static final String KEY_DEVICE_ID = "deviceId";

    private static String deviceId;

    /**
     * A stable id for this installation: ANDROID_ID where the device has a usable one, otherwise a
     * random UUID generated once and kept in private preferences.
     */
    @SuppressLint("HardwareIds")
    public static synchronized String getDeviceId(Context context) {
        if (deviceId != null) {
            return deviceId;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId) && !BROKEN_ANDROID_ID.equals(androidId)) {
            deviceId = androidId;
            return deviceId;
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String saved = prefs.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(saved)) {
            saved = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, saved).apply();
        }
        deviceId = saved;
        return deviceId;
    }
}
