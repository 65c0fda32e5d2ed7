/*
 * Builds Chinese relative-time and date labels by appending each number directly to a fixed
 * Chinese unit, with no singular or plural forms. Month and day are printed as given, so any int
 * is accepted.
 */
package com.syteno.android.alive.component.time;

public class ChineseTimeFormatter implements TimeFormatter {

    @Override
    public String justnow() {
        return "刚刚";
    }

    @Override
    public String minuteAgo(int minutes) {
        return minutes + "分钟前";
    }

    @Override
    public String hourAgo(int hours) {
        return hours + "小时前";
    }

    @Override
    public String dayAgo(int days) {
        return days + "天前";
    }

    @Override
    public String monthAndDay(int month, int day) {
        return month + "月" + day + "日";
    }

    @Override
    public String yearAndMonthAndDay(int year, int month, int day) {
        return year + "年" + month + "月" + day + "日";
    }
}
