package com.welvotor.killersudoku.custom_calender;

import com.welvotor.killersudoku.custom_calender.data_formats.DateData;
import com.welvotor.killersudoku.custom_calender.utils.CurrentCalendar;

import java.util.Calendar;
import java.util.TimeZone;

public class DateValidation {

    /**
     * True when the stored date is before today, so a record kept per day may count a new day.
     */
    public static boolean isDateValidForDBRecordUpdate(DateData lastDate) {
        // Strictly before: the same day gives false, so a daily record counts once per day.
        return toDayNumber(lastDate) < toDayNumber(CurrentCalendar.getCurrentDateData());
    }

    /**
     * Number of days between the two dates, whichever comes first: the same day gives 0,
     * following days give 1.
     */
    public static int getDateDifference(DateData first, DateData second) {
        // E.g. the 28th to the 3rd of the next month, in a 31-day month, gives 6.
        return Math.abs(toDayNumber(second) - toDayNumber(first));
    }

    // Days since 1 Jan 1970. Counted in UTC, so a daylight saving change cannot shift a day.
    private static int toDayNumber(DateData date) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        // clear() drops the current time so the day starts at midnight; Calendar months count from
        // 0.
        calendar.set(date.getYear(), date.getMonth() - 1, date.getDay());
        return (int) (calendar.getTimeInMillis() / (24L * 60 * 60 * 1000));
    }
}
