package com.welvotor.killersudoku.utils;

import com.welvotor.killersudoku.custom_calender.data_formats.DateData;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * Turns stored numbers into display text: times, month names and dates.
 */
public class FormattedData {

    /**
     * English short names, so the text does not follow the device locale.
     */
    private static final String[] MONTHS = new DateFormatSymbols(Locale.ENGLISH).getShortMonths();

    // 312 seconds gives "05:12"; an hour or more adds hours, e.g. "01:02:03".
    public static String getFormattedTime(int seconds) {
        // Hours are not capped: 90000 seconds gives "25:00:00".
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int secs = seconds % 60;

        if (hours > 0) {
            return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes, secs);
    }

    // Months run from 1 (Jan) to 12 (Dec).
    public static String getMonth(int month) {
        // Month must be 1..12; 0 is outside the array and throws.
        return MONTHS[month - 1];
    }

    // Same layout as dd-MMM-yyyy, e.g. "05-Mar-2024".
    public static String getFormattedDate(DateData date) {
        return String.format(Locale.ENGLISH, "%02d-%s-%d", date.getDay(), getMonth(date.getMonth()), date.getYear());
    }
}
