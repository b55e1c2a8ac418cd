package com.welvotor.easythingslib.listeners;

// Called when a popup is shown.
public interface OnDialogShowListener {
    /**
     * Takes no arguments; it only signals that the popup opened.
     */
    void onShow();
}
