package com.welvotor.easythingslib.listeners;

// Called when a popup is dismissed.
public interface OnDialogDismissListener {
    /**
     * Takes no arguments; it only signals that the popup closed.
     */
    void onDismiss();
}
