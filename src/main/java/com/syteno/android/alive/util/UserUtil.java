/*
 * Two user helpers: one opens the email verification flow at the step that fits the email stored
 * in PrefHelper, the other maps a server UserInfoDO response onto the app's UserInfo model.
 */
package com.syteno.android.alive.util;

import android.content.Context;
import android.text.TextUtils;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.model.UserInfo;
import com.syteno.android.alive.repository.data.DO.response.UserInfoDO;
import com.syteno.android.alive.ui.Intents;

public class UserUtil {

    public static void gotoEmailVerify(Context context) {
        String email = PrefHelper.getInstance().getEmailVerify();
        // With no stored email the flow starts at email entry; with one it goes to the proof step
        // for that address.
        if (TextUtils.isEmpty(email)) {
            Intents.toEmail(context);
        } else {
            Intents.toEmailProve(context, email);
        }
    }

    /**
     * Fields are copied as they are except three: isBlocked and doIFollowUser are true only when
     * the raw int is exactly 1, and risingStar only for a positive rank. raw must not be null.
     */
    public static UserInfo transform(final UserInfoDO raw) {


        UserInfo dto = new UserInfo();
        dto.userName = raw.userName;
        dto.aboutMe = raw.aboutMe;
        dto.articleCount = raw.articleCount;
        dto.backgroundPicPath = raw.backgroundPicPath;
        dto.followerCount = raw.followerCount;
        dto.followingCount = raw.followingCount;
        dto.isBlocked = raw.isBlocked == 1;
        dto.largeProfilePicPath = raw.largeProfilePicPath;
        dto.profilePicPath = raw.profilePicPath;
        dto.likedArticleCount = raw.likedArticleCount;
        dto.userScore = raw.userScore;
        dto.doIFollowUser = raw.doIFollow == 1;
        dto.powerRank = raw.powerRank;
        dto.powerScore = raw.powerScore;
        dto.powerLvBigIcon = raw.getPowerLvBigIcon();
        dto.originPowerLvBigIcon = raw.getOriginPowerLvBigIcon();
        dto.powerLvSmallIcon = raw.powerLvSmallIcon;
        dto.risingStar = raw.powerRisingStarsRank > 0;
        dto.powerLv = raw.powerLv;

        return dto;
    }

}
