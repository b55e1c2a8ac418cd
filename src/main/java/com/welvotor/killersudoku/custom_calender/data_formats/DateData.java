package com.welvotor.killersudoku.custom_calender.data_formats;

/**
 * A calendar day. Months run from 1 (Jan) to 12 (Dec).
 */
public class DateData {
    /**
     * Values are not checked; a month of 0 or 13 is kept as given.
     */
    private final int year, month, day;

    public DateData(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    // Two dates are equal when they name the same day.
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DateData)) {
            return false;
        }
        DateData date = (DateData) o;
        return year == date.year && month == date.month && day == date.day;
    }

    @Override
    public int hashCode() {
        // Matches equals: dates naming the same day give the same hash.
        return (year * 100 + month) * 100 + day;
    }
}
