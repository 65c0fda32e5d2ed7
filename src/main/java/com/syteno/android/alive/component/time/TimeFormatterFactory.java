package com.syteno.android.alive.component.time;

import java.util.Locale;

/**
 * Picks the formatter for a locale: Chinese for any zh locale, English otherwise (also for null).
 */
public class TimeFormatterFactory {

    public static TimeFormatter getTimeFormatter(Locale locale) {
        if (locale != null && Locale.CHINESE.getLanguage().equals(locale.getLanguage())) {
            return new ChineseTimeFormatter();
        }
        return new EnglishTimeFormatter();
    }
}
