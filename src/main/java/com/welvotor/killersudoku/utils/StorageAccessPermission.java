package com.welvotor.killersudoku.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * Saving the shared image to the gallery needs WRITE_EXTERNAL_STORAGE up to Android 9; from
 * Android 10 the app may add its own images without it.
 */
public class StorageAccessPermission {

    private final Activity activity;

    public StorageAccessPermission(Activity activity) {
        this.activity = activity;
    }

    public boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        // Only checks the current state; it never asks for the permission.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
