// Stand-in for the reward SDK's Utils: the device's location (country) code sent with ad events.
package com.torlelor.behavior.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public final class Utils {

    private Utils() {
    }

    /** The network's country code, or the locale's country when there is no network country. */
    public static String getLocationCode(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony != null ? telephony.getNetworkCountryIso() : null;
        if (TextUtils.isEmpty(country)) {
            country = context.getResources().getConfiguration().locale.getCountry();
        }
        return country.toUpperCase(Locale.US);
    }
}
