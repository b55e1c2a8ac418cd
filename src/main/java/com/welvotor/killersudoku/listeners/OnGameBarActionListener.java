package com.welvotor.killersudoku.listeners;

// Actions from the board's top bar.
public interface OnGameBarActionListener {
    void onPause();

    void onBack();

    void onThemeChange();
}
