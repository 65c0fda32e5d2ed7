/*
 * Sets out the labels a language-specific formatter must supply for relative times and calendar
 * dates.
 */
package com.syteno.android.alive.component.time;

public interface TimeFormatter {

    String justnow();

    String minuteAgo(int minutes);

    String hourAgo(int hours);

    String dayAgo(int days);

    String monthAndDay(int month, int day);

    String yearAndMonthAndDay(int year, int month, int day);
}
