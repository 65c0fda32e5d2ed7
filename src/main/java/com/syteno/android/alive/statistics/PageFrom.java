/*
 * Maps the current screen to a page id for statistics by testing the context against activity
 * classes in a fixed order. The first match wins, so if one listed activity extends another, the
 * earlier check decides. Any other context, including a non-activity context, gets null.
 */
package com.syteno.android.alive.statistics;

import android.content.Context;

import com.syteno.android.alive.ui.activity.AliveMainActivity;
import com.syteno.android.alive.ui.activity.ArticleActivity;
import com.syteno.android.alive.ui.activity.ChallengeVideoListActivity;
import com.syteno.android.alive.ui.activity.MyProfileActivity;
import com.syteno.android.alive.ui.activity.SearchActivity;
import com.syteno.android.alive.ui.activity.TagActivity;
import com.syteno.android.alive.ui.activity.TypedArticleActivity;
import com.syteno.android.alive.ui.activity.UserProfileActivity;
import com.syteno.android.alive.ui.activity.WeeklyActivity;

public class PageFrom {

    public static String getPageId(Context context) {
        if (context instanceof AliveMainActivity) {
            return Events.Page.ID_105;
        } else if (context instanceof TagActivity) {
            return Events.Page.ID_114;
        } else if (context instanceof UserProfileActivity) {
            // Profile pages of other users give ID_111; the user's own profile gives ID_110, the
            // same id as MyProfileActivity.
            if (((UserProfileActivity) context).mProfilePageType
                    != UserProfileActivity.ProfilePageType.MINE) {
                return Events.Page.ID_111;
            } else {
                return Events.Page.ID_110;
            }
        } else if (context instanceof MyProfileActivity) {
            return Events.Page.ID_110;
        } else if (context instanceof WeeklyActivity || context instanceof TypedArticleActivity) {
            return Events.Page.ID_106;
        } else if (context instanceof ArticleActivity) {
            return Events.Page.ID_106;
        } else if (context instanceof SearchActivity) {
            return Events.Page.ID_108;
        } else if (context instanceof ChallengeVideoListActivity) {
            return Events.Page.ID_140;
        } else {
            return null;
        }
    }

}
