package com.welvotor.easythingslib.utils;

import android.util.Log;

/**
 * The one place the code logs from; everything goes to android.util.Log.
 */
public class MakeLog {
    private static final String TAG = "MakeLog";

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    // Logs a caught exception with its stack trace.
    public static void exception(Exception e) {
        // Uses this class's own tag, since no caller tag is passed; a null message prints as the
        // text null.
        Log.e(TAG, "Exception: " + e.getMessage(), e);
    }
}
