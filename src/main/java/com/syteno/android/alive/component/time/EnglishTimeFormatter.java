/*
 * Builds English relative-time and date labels, using a singular form for counts of one or less
 * and full month names for dates.
 */
package com.syteno.android.alive.component.time;

public class EnglishTimeFormatter implements TimeFormatter {

    /**
     * Indexed by month - 1, so month must be 1 to 12: month 3 gives "March", while 0 or 13 throws
     * ArrayIndexOutOfBoundsException.
     */
    static String[] monthNames = {"January", "February", "March", "April",
            "May", "June", "July", "August", "September", "October",
            "November", "December" };

    @Override
    public String justnow() {
        return "just now";
    }

    @Override
    public String minuteAgo(int minutes) {
        // Any value of 1 or less, including 0 or a negative, gives the singular text: minuteAgo(0)
        // returns "1 min ago" and minuteAgo(5) returns "5 mins ago"; hourAgo and dayAgo follow the
        // same rule.
        return (minutes <= 1) ? "1 min ago" : minutes + " mins ago";
    }

    @Override
    public String hourAgo(int hours) {
        return (hours <= 1) ? "1 hr ago" : hours + " hrs ago";
    }

    @Override
    public String dayAgo(int days) {
        return (days <= 1) ? "1 day ago" : days + " days ago";
    }

    @Override
    public String monthAndDay(int month, int day) {
        return monthNames[month - 1] + " " + day;
    }

    @Override
    public String yearAndMonthAndDay(int year, int month, int day) {
        return monthNames[month - 1] + " " + day + ", " + year;
    }
}
