package com.syteno.android.alive.util;

import android.content.Context;
import android.text.TextUtils;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.repository.data.DO.response.HeatFormulaConstant;
import com.syteno.android.alive.ui.dialog.EmailWarnDialog;

import java.util.Date;

public class HeatUtil {

    /**
     * Shows the e-mail verification prompt, at most once a calendar day (the dialog records when it
     * was last closed), unless this user asked never to see it again.
     */
    public static void showEmailWarn(Context context) {
        if (context == null) {
            return;
        }
        String userKey = PrefHelper.getInstance().getUserKey();
        if (!TextUtils.isEmpty(userKey) && SpManager.getInstance().isNeverShowEmailWarn(userKey)) {
            return;
        }
        long lastTime = SpManager.getInstance().getEmailNotVerifyLastTime();
        if (lastTime > 0 && Utils.dateInterval(new Date(lastTime), new Date()) < 1) {
            return;
        }
        new EmailWarnDialog(context).show();
    }

    /**
     * Heat (in the article's stored units) that one like or comment by a user of this power level
     * adds: commentOrLikeK times the level's coefficient. Levels outside the table use its nearest
     * end.
     */
    public static float calcAddHeatForCommentOrLike(HeatFormulaConstant config, int powerLevel) {
        if (config == null) {
            config = new HeatFormulaConstant();
        }
        float[] coefficients = config.powerLevelHeatCoefficients;
        if (coefficients == null || coefficients.length == 0) {
            return config.commentOrLikeK;
        }
        int index = Math.max(0, Math.min(powerLevel, coefficients.length - 1));
        return config.commentOrLikeK * coefficients[index];
    }
}
