package com.welvotor.killersudoku.custom_calender.utils;

import com.welvotor.killersudoku.custom_calender.data_formats.DateData;

import java.util.Calendar;

public class CurrentCalendar {

    /**
     * Today on the device's calendar. Calendar counts months from 0, DateData from 1.
     */
    public static DateData getCurrentDateData() {
        // Uses the device's default time zone, so the day turns at local midnight.
        Calendar calendar = Calendar.getInstance();
        return new DateData(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)
        );
    }
}
