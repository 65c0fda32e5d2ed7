package com.syteno.android.alive.util;

import android.app.Activity;

import com.syteno.android.alive.ui.activity.EmailActivity;
import com.syteno.android.alive.ui.activity.EmailProveActivity;
import com.syteno.android.alive.ui.activity.base.AppManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Leaves the e-mail verification flow once it is done: every open e-mail screen is finished, so
 * the user is back where the flow was started.
 */
public class NavHelper {

    public static void nav() {
        // A copy, because finishing an activity removes it from the live list later on.
        List<Activity> activities = new ArrayList<>(AppManager.getInstance().allActivity());
        for (Activity activity : activities) {
            if (activity instanceof EmailActivity || activity instanceof EmailProveActivity) {
                activity.finish();
            }
        }
    }
}
