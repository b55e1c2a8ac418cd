package com.welvotor.easythingslib.utils;

import android.content.Context;

public class ScreenParams {

    public static int getDisplayWidthPixels(Context context) {
        // Raw pixels; divide by getDisplayDensity for dp, e.g. 1080 / 3.0 = 360 dp.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    // Pixels per dp, e.g. 3.0 on a xxhdpi screen.
    public static float getDisplayDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
