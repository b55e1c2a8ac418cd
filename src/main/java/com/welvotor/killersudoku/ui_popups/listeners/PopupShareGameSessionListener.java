package com.welvotor.killersudoku.ui_popups.listeners;

import android.graphics.Bitmap;

// Sharing needs the storage permission; the snapshot to share once it is granted.
public interface PopupShareGameSessionListener {
    void onAskForPermission(Bitmap bitmap);
}
