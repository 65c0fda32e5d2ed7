/*
 * Builds the text for a challenge's end time: a formatted date, an ended notice, or the remaining
 * minutes, hours or days.
 */
package com.syteno.android.alive.util;

import android.content.Context;

import com.syteno.android.alive.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间计算工具类
 */
public class ChallengeTimeHelper {

    public static String endString(Context context, Date endTime) {

        Calendar end = Calendar.getInstance();
        end.setTime(endTime);

        Calendar current = Calendar.getInstance();
        current.setTime(new Date());


        //不是今年
        if (end.get(Calendar.YEAR) != current.get(Calendar.YEAR)) {
            // An end in another year, past or future, always shows the formatted date and never
            // the ended text.
            SimpleDateFormat sdf = new SimpleDateFormat(context.getResources().getString(R.string.yyyy_end));
            String dateString = sdf.format(endTime);
            return dateString;
        }

        // Remaining milliseconds: more than 3 days shows a date, 0 or less means ended, and
        // otherwise the count is rounded up.
        long millis = end.getTimeInMillis() - current.getTimeInMillis();

        //大于3天的显示结束日期
        if (millis > 3 * 24 * 60 * 60 * 1000) {

            SimpleDateFormat sdf = new SimpleDateFormat(context.getResources().getString(R.string.mm_end));
            String dateString = sdf.format(endTime);
            return dateString;
        } else if (millis <= 0) {
            return context.getString(R.string.challenge_ended);
        } else if (millis < 60 * 60 * 1000) {
            // 90 seconds gives ceil(1.5) = 2 minutes.
            int minute = (int) Math.ceil(millis / (60 * 1000f));
            if (minute == 0) {
                minute = 1;
            }
            return context.getString(R.string.rest_minute, minute);

        } else if (millis < 24 * 60 * 60 * 1000) {
            // 90 minutes gives 2 hours; in the last branch, 2.5 days gives 3 days.
            int hour = (int) Math.ceil(millis / (60 * 60 * 1000f));

            return context.getString(R.string.rest_hour, hour);
        } else {
            int day = (int) Math.ceil(millis / (24 * 60 * 60 * 1000f));
            return context.getString(R.string.rest_day, day);
        }
    }

    /**
     * end is in epoch milliseconds; an end equal to now already counts as ended.
     */
    public static boolean isEnd(long end) {
        return (end - System.currentTimeMillis()) <= 0;
    }
}
