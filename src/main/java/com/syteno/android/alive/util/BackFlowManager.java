/*
 * Turns an incoming URI into navigation. Its jumpType query parameter picks a screen, other
 * parameters supply ids, and the screen opens from the activity AppManager reports as the last
 * one. Missing ids and unknown types end the call without navigating, and any exception is caught
 * and dropped.
 */
package com.syteno.android.alive.util;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.syteno.android.alive.ui.Intents;
import com.syteno.android.alive.ui.activity.ArticleActivity;
import com.syteno.android.alive.ui.activity.BaseActivity;
import com.syteno.android.alive.ui.activity.ProfileSettingsActivity;
import com.syteno.android.alive.ui.activity.UserProfileActivity;
import com.syteno.android.alive.ui.activity.base.AppManager;

public class BackFlowManager {
    private static BackFlowManager instance;

    private BackFlowManager() {}

    public static BackFlowManager getInstance() {
        if (instance == null) {
            instance = new BackFlowManager();
        }
        return instance;
    }

    public void dispatchMessage(Uri msgUri) {
        if (msgUri == null) {
            return;
        }

        try {
            // Values "1" to "10" are handled, "6" does nothing, and any other value falls through
            // the switch.
            String jumpType = msgUri.getQueryParameter("jumpType");
            Activity activity = AppManager.getInstance().getLastActivity();
            if (!TextUtils.isEmpty(jumpType)) {
                switch (jumpType) {
                    case "1":
                        String userKey = msgUri.getQueryParameter("userKey");
                        int[] location = {0, 0};
                        // Opens the profile for userKey with a start location of (0, 0).
                        UserProfileActivity.startActivityFromLocation(location, userKey, activity);
                        break;
                    case "2":
                        String articleId = msgUri.getQueryParameter("articleId");
                        ArticleActivity.startActivityWithArticleId(articleId, "", activity);
                        break;
                    case "3":
                        String challengeId = msgUri.getQueryParameter("challengeId");
                        // The video list needs both challengeId and articleId, each parsed as an
                        // int; a non-numeric value throws and is caught below.
                        if (TextUtils.isEmpty(challengeId)) {
                            return;
                        }

                        String articleId2 = msgUri.getQueryParameter("articleId");
                        if (TextUtils.isEmpty(articleId2)) {
                            return;
                        }

                        Intents.toChallengeVideoList(activity, Integer.parseInt(challengeId), Integer.parseInt(articleId2), "");
                        break;
                    case "4":
                        String challengeId1 = msgUri.getQueryParameter("challengeId");
                        if (TextUtils.isEmpty(challengeId1)) {
                            return;
                        }

                        // The challenge intro needs only challengeId.
                        Intents.toChallengeIntro(activity, Integer.parseInt(challengeId1));
                        break;
                    case "5":
                        Intents.toAllChallenge(activity);
                        break;
                    case "6":
                        break;
                    case "7":
                        // Opens settings unless the last activity is already
                        // ProfileSettingsActivity.
                        if (!(activity instanceof ProfileSettingsActivity))
                            ProfileSettingsActivity.startActivity(activity, true);
                        break;
                    case "8":
                        Intents.toInfluence(activity);
                        break;
                    case "9":
                        Intents.toMyInfluence(activity);
                        break;
                    case "10":
                        ((BaseActivity)activity).onCreateClick();
                        break;
                }
            }
        } catch (Exception e) {
            return;
        }
    }
}
