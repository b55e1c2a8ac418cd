package com.welvotor.killersudoku.utils;

import android.content.Context;

/**
 * Phone (10) or tablet (11), from the smallest screen width; ScreenConfiguration.set refreshes it.
 */
public class DeviceType {

    public static final int PHONE = 10;
    public static final int TABLET = 11;

    /**
     * Stays PHONE until update runs.
     */
    public static int TYPE = PHONE;

    public static void update(Context context) {
        // 600dp is the usual smallest width of a 7" tablet
        TYPE = context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? TABLET : PHONE;
    }
}
