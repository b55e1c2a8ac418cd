package com.welvotor.easythingslib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class CheckPackage {

    /**
     * True if the app with this package name is installed. From Android 11 on, the package must be
     * visible to this app (a queries entry in the manifest), or it reads as not installed.
     */
    public static boolean isFound(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra package details, since only presence matters here.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // Any other exception is not caught and reaches the caller.
            return false;
        }
    }
}
