/*
 * Static helpers used across the app: converting and formatting dates, turning a timestamp into a
 * locale-aware "time ago" label, shortening large counts, comparing dotted version strings,
 * parsing HTML, making UUIDs, finding prefixed tag spans and boxing long arrays. The date
 * formatters and the suffix table are built once in the static block and shared by every caller.
 * Relative labels flow from dateToString(String) or dateToString(Date), which picks the app's
 * locale, into dateToString(Locale, Date). That method shifts the time with
 * convertToCurrentTimeZone and asks a TimeFormatter for the text.
 */
package com.syteno.android.alive.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.annotation.NonNull;

import com.syteno.android.alive.AppDelegate;
import com.syteno.android.alive.component.time.TimeFormatter;
import com.syteno.android.alive.component.time.TimeFormatterFactory;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

public class Utils {
    /**
     * Year, month, day, 24-hour hour, minute and second with no separators; every parse or format
     * here that uses it drops milliseconds.
     */
    public static final String DATE_FORMAT = "yyyyMMddHHmmss";
    public static SimpleDateFormat GMT_DATE_TIME_FORMAT;
    /**
     * The zone is read once at class load, so a later change of the JVM default zone is not seen
     * by this formatter.
     */
    public static SimpleDateFormat DEFAULT_DATE_TIME_FORMAT;

    public static SimpleDateFormat SIMPLE_DATE_TIME_FORMAT;

    /**
     * Sorted by threshold so floorEntry returns the largest power of 1000 not above a value.
     */
    private static final NavigableMap<Long, String> UNIT_SUFFIXES;

    static {
        GMT_DATE_TIME_FORMAT = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        GMT_DATE_TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));

        DEFAULT_DATE_TIME_FORMAT = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        DEFAULT_DATE_TIME_FORMAT.setTimeZone(TimeZone.getDefault());

        SIMPLE_DATE_TIME_FORMAT = new SimpleDateFormat("yyyyMMddHH", Locale.US);

        UNIT_SUFFIXES = new TreeMap<Long, String>();
        UNIT_SUFFIXES.put(1000L, "k");
        UNIT_SUFFIXES.put(1000 * 1000L, "M");
        UNIT_SUFFIXES.put(1000 * 1000 * 1000L, "G");
        // The leading 1000L makes the whole product long; from this entry on, an int product would
        // overflow.
        UNIT_SUFFIXES.put(1000L * 1000 * 1000 * 1000, "T");
        UNIT_SUFFIXES.put(1000L * 1000 * 1000 * 1000 * 1000, "P");
        UNIT_SUFFIXES.put(1000L * 1000 * 1000 * 1000 * 1000 * 1000, "E");
    }

    /**
     * Formats the instant as wall-clock digits in the default zone and reparses those digits as
     * GMT, so the result is shifted by the default zone's offset: with a zone of GMT+9, midnight
     * GMT comes back as 09:00 GMT. Returns 0 if the reparse fails.
     */
    public static long convertToCurrentTimeZone(Date date) {
        try {
            return GMT_DATE_TIME_FORMAT.parse(DEFAULT_DATE_TIME_FORMAT.format(date)).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    /**
     * The reverse shift: GMT wall-clock digits are reparsed in the default zone, so with GMT+9,
     * 09:00 GMT comes back as midnight GMT.
     */
    public static long convertToGmtTimeZone(Date date) {
        try {
            return DEFAULT_DATE_TIME_FORMAT.parse(GMT_DATE_TIME_FORMAT.format(date)).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    /**
     * Uses the default locale and zone.
     */
    public static String dateFormat(Date date, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(date);
}

    /**
     * Counts calendar-day steps from fDate to oDate in the default zone, positive when oDate is
     * later and negative when earlier; time of day is ignored. Whole years between the two are
     * added as 365 or 366 days, then the day-of-year difference corrects the total: from the last
     * day of a 365-day year (day 365) to the first day of the next (day 1) gives 365 + (1 - 365) =
     * 1.
     */
    public static int dateInterval(Date fDate, Date oDate) {
        Calendar aCal = Calendar.getInstance();
        aCal.setTime(fDate);

        Calendar bCal = Calendar.getInstance();
        bCal.setTime(oDate);

        int aDayOfYear = aCal.get(Calendar.DAY_OF_YEAR);
        int bDayOfYear = bCal.get(Calendar.DAY_OF_YEAR);

        int aYear = aCal.get(Calendar.YEAR);
        int bYear = bCal.get(Calendar.YEAR);

        if (aYear != bYear) {
            int result = 0;
            for (int i=aYear; i<bYear; i++) {
                if (i%4==0 && i%100!=0 || i%400==0) { // 윤년
                    result += 366;
                } else {
                    result += 365;
                }
            }
            // Runs only when fDate's year is later, subtracting each year's length to give a
            // negative count.
            for (int i=bYear; i<aYear; i++) {
                if (i%4==0 && i%100!=0 || i%400==0) { // 윤년
                    result -= 366;
                } else {
                    result -= 365;
                }
            }
            return result + (bDayOfYear-aDayOfYear);
        } else {
            return bDayOfYear - aDayOfYear;
        }
    }

    /**
     * A null date gives an empty string.
     */
    public static String dateToString(Locale locale, Date date) {
        if (date == null){
            return "";
        }
        TimeFormatter formatter = TimeFormatterFactory.getTimeFormatter(locale);
        long currentTimeMillis = System.currentTimeMillis();
        // The compared time is the shifted value from convertToCurrentTimeZone, not the raw
        // instant.
        long createdAtMillis = convertToCurrentTimeZone(date);
        Calendar createdAtDate = Calendar.getInstance();
        createdAtDate.setTimeInMillis(createdAtMillis);
        // Integer division truncates, so 7,199 seconds counts as 1 hour. A time in the future
        // makes this negative, which falls into the first branch.
        long deltaSeconds = (currentTimeMillis - createdAtMillis) / 1000;

        String result;

        // Each bucket reports whole units: 7,200 seconds goes to hourAgo(2), 200,000 seconds to
        // dayAgo(2).
        if (deltaSeconds < 60) {
            // 1분 이내
            result = formatter.justnow();
        } else if (deltaSeconds < 3600) {
            //1시간이내
            int minutes = (int) (deltaSeconds / 60);
            result = formatter.minuteAgo(minutes);
        } else if (deltaSeconds < 86400) {
            //24시간이내
            int hours = (int) (deltaSeconds / 3600);
            result = formatter.hourAgo(hours);
        } else if (deltaSeconds < 604800) {
            //일주일이내
            int days = (int) (deltaSeconds / 86400);
            result = formatter.dayAgo(days);
        } else {
            // 같은 해면 월/일, 아니면 연/월/일
            Calendar currentDate = Calendar.getInstance();
            if (createdAtDate.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR)) {
                // Calendar.MONTH counts from 0, hence the + 1.
                result = formatter.monthAndDay(createdAtDate.get(Calendar.MONTH) + 1, createdAtDate.get(Calendar.DAY_OF_MONTH));
            } else {
                result = formatter.yearAndMonthAndDay(createdAtDate.get(Calendar.YEAR), createdAtDate.get(Calendar.MONTH) + 1, createdAtDate.get(Calendar.DAY_OF_MONTH));
            }
        }
        return result;
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String text) {
        Spanned result;

        // From API 24 the flags form is used; legacy mode keeps the layout of the one-argument
        // call used on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(text);
        }

        return result;
    }

    public static String generateUUID(boolean isEraseBar) {
        String uuid = UUID.randomUUID().toString();

        if (isEraseBar == true) {
            // A random UUID string is 36 characters with four hyphens; removing them leaves 32 hex
            // digits.
            uuid = uuid.replaceAll("\\-", "");
        }

        return uuid;
    }

    /**
     * Finds the field name in Build.VERSION_CODES whose int value equals the running SDK level, or
     * an empty string when none matches.
     */
    public static String getSDKCodeName() {
        Field[] declaredFields = Build.VERSION_CODES.class.getFields();
        String codeName = "";

        for (Field f : declaredFields) {
            String name = f.getName();
            int value = -1;
            try {
                // Static fields ignore the instance argument; a field that is not an int throws
                // here, keeps -1 and cannot match.
                value = f.getInt(new Object());
            } catch (IllegalAccessException | IllegalArgumentException e) {
                e.printStackTrace();
            }

            if (value == Build.VERSION.SDK_INT) {
                // There is no break, so when several fields share the value, the last one in
                // reflection order wins.
                codeName = name;
            }
        }

        return codeName;
    }

    public static boolean isEmailValid(String email) {
        boolean result = false;
        // Null or empty input returns false without running the pattern.
        if (TextUtils.isEmpty(email) == false && email.length() >= 1) {
            result = Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }
        return result;
    }

    public static boolean isEmpty(Collection<?> collection)
    {
        // Null counts as empty.
        return collection == null || collection.isEmpty();
    }

    // ex) Current OS = 4.1.2, param = 2.3.3, result : true
    // ex) Current OS = 4.1.2, param = 6.5.2, result : false
    public static boolean isUpperThanMinVersion(String currentOSVersion, String limitOSVersion) {
        boolean result = false;
        String[] osVersion = currentOSVersion.split("\\.");
        String[] minVersion= limitOSVersion.split("\\.");
        int versionLength = 0;
        // Skips leading components that are equal as strings.
        while (versionLength < osVersion.length && versionLength < minVersion.length && osVersion[versionLength].equals(minVersion[versionLength])) {
            versionLength++;
        }
        // If both still have a component at the first difference, the two are compared as
        // integers, so "4.01" passes against "4.1" and "10.0" beats "9.1". Otherwise one is a
        // prefix of the other and the longer or equal one passes, so "4.1" is below "4.1.0". A
        // non-numeric component throws NumberFormatException.
        if ((versionLength < osVersion.length) && (versionLength < minVersion.length)
                ? (Integer.signum(Integer.valueOf(osVersion[versionLength]).compareTo(Integer.valueOf(minVersion[versionLength])))) >= 0
                : (Integer.signum(osVersion.length - minVersion.length)) >= 0) {
            result = true;
        }
        return result;
    }

    public static String number5Format(long source) {

        long unit = 1000;
        long base = 1000 * 100;
        long temp = base;

        // Negative values also land here and are returned as plain digits.
        if (source < base) {
            return String.valueOf(source);

        } else if (source < unit * unit) {
            // 100,000 ~ 999,999 => 100.0K

            return String.format(Locale.getDefault(), "%.1fK", source / (double) unit);

        } else {
            // 1,000,000 ~ => 1.0M

            temp = source / (unit * unit);

            // From 100 million upward the whole number of millions is shown without a decimal:
            // 123,456,789 gives "123M", while 12,345,678 gives "12.3M". Output uses the default
            // locale, so the decimal separator can be a comma.
            if (temp >= 100) {
                return String.format(Locale.getDefault(), "%dM", temp);

            } else {
                return String.format(Locale.getDefault(), "%.1fM", source / (double) (unit * unit));
            }
        }

    }

    //ex) numberFormat(10101) == '10k'
    public static String numberFormat(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return numberFormat(Long.MIN_VALUE + 1);
        // A negative value is formatted by its magnitude with a leading minus.
        if (value < 0) return "-" + numberFormat(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        // Never null here, since value is at least 1000 and 1000 is the smallest key.
        Map.Entry<Long, String> e = UNIT_SUFFIXES.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Dividing by a tenth of the unit keeps one extra digit and truncates rather than rounds:
        // 1,550 with unit 1000 gives 15.
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal shows only when the number part is below 10 and its tenth is not zero: 15
        // gives "1.5k", 20 gives "2k", and 10,101 gives 101, so "10k".
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    public static String onlyDateFormat(Date date){
        // Dot-separated year, month and day in the default locale and zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        return dateFormat.format(date);
    }

    /**
     * Parses the 14-digit DATE_FORMAT and returns null when the text does not parse.
     */
    public static Date toDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);

        Date newDate = null;
        try {
            newDate = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return newDate;
    }

    public static String dateFormat(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        return dateFormat.format(date);
    }

    /**
     * Parses the 14-digit pattern and hands the result to the app-locale overload; unparseable
     * text gives an empty string.
     */
    public static String dateToString(String dateStr) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        Date date;
        try {
            date = format.parse(dateStr);
            return dateToString(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

    }

    @NonNull
    public static String dateToString(Date date) {
        // The locale comes from the app's current resource configuration, with English as the
        // fallback when it is absent.
        Locale locale = AppDelegate.getAppContext().getResources().getConfiguration().locale;
        if (locale == null) {
            locale = Locale.ENGLISH;
        }
        return dateToString(locale, date);
    }
    /**
     * Where a video downloaded from this URL is saved; the same place as
     * FileUtils.getVideoDownloadPath.
     */
    public static String getOutputPath(String videoUrl) {
        return FileUtils.getVideoDownloadPath(videoUrl);
    }

    /**
     * [start, end) of every word that starts with the prefix and has at least one letter, digit or
     * '_' after it; e.g. "#a b #cd" with '#' gives [0,2] and [5,8].
     */
    public static ArrayList<int[]> getSpans(String text, char prefix) {
        ArrayList<int[]> spans = new ArrayList<>();
        if (text == null) {
            return spans;
        }
        int length = text.length();
        int i = 0;
        while (i < length) {
            if (text.charAt(i) == prefix) {
                int end = i + 1;
                while (end < length && HashTagUtil.isTagChar(text.charAt(end))) {
                    end++;
                }
                if (end > i + 1) {
                    spans.add(new int[]{i, end});
                }
                // Resuming at end means characters already inside a span are never rescanned, so
                // spans never overlap.
                i = end;
            } else {
                i++;
            }
        }
        return spans;
    }

    /**
     * A null array gives null; null elements are not expected.
     */
    public static Long[] toObject(long[] array) {
        if (array == null) {
            return null;
        }
        Long[] result = new Long[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i];
        }
        return result;
    }

    public static long[] toPrimitive(Long[] array) {
        if (array == null) {
            return null;
        }
        long[] result = new long[array.length];
        for (int i = 0; i < array.length; i++) {
            // Unboxing throws NullPointerException on a null element.
            result[i] = array[i];
        }
        return result;
    }
}
