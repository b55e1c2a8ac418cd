package com.welvotor.killersudoku.listeners;

// Buttons shown under the board after a win.
public interface OnSessionBottomButtonActionListener {
    void onClose();

    void onShare();

    void onNewSession();
}
