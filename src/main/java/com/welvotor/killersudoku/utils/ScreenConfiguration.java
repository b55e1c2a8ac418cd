package com.welvotor.killersudoku.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

/**
 * Screen setup shared by the game screens: portrait only (either way up, as the user holds it),
 * and the device type read from the current configuration.
 */
public class ScreenConfiguration {

    public static void set(Context context, Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        // smallestScreenWidthDp does not depend on orientation, so this holds either way up.
        DeviceType.update(context);
    }
}
