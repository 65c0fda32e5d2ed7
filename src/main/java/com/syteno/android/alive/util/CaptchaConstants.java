/*
 * Caches the captcha settings in memory, loaded lazily from SpManager with a default
 * RecaptchaSwitch as fallback, so getConfig never returns null.
 */
package com.syteno.android.alive.util;

import com.syteno.android.alive.repository.data.DO.response.RecaptchaSwitch;

public class CaptchaConstants {
    private static RecaptchaSwitch config;

    public static RecaptchaSwitch getConfig() {
        if (config == null) {
            config = SpManager.getInstance().getCaptchaConfig();
        }
        if (config == null) {
            config = new RecaptchaSwitch();
        }
        return config;
    }

    /**
     * Sets only the cached value; null makes the next getConfig reload.
     */
    public static void setConfig(RecaptchaSwitch firebaseConfig) {
        config = firebaseConfig;
    }
}
