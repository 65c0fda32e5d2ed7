/*
 * Loads the banner ad unit ids from a string array resource and hands them out in rotation by
 * index.
 */
package com.syteno.android.alive.util;

import android.content.Context;

import com.syteno.android.alive.R;

public class AdBannerManager {
    private static AdBannerManager instance;

    private String[] adBannerIds;

    public AdBannerManager(Context context) {
        adBannerIds = context.getResources().getStringArray(R.array.banner_ad_unit_ids);
    }

    /**
     * Only the first caller's context loads the ids.
     */
    public static AdBannerManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdBannerManager(context);
        }
        return instance;
    }

    public String nextAdBannerId(int index) {

        // With three ids, indices 0 to 4 give ids 0, 1, 2, 0, 1.
        return adBannerIds[index % adBannerIds.length];
    }
}
