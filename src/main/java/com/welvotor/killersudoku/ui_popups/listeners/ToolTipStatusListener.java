package com.welvotor.killersudoku.ui_popups.listeners;

// Tooltip popup shown or dismissed.
public interface ToolTipStatusListener {
    void onShow();

    void onDismiss();
}
