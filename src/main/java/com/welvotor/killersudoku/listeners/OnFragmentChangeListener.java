package com.welvotor.killersudoku.listeners;

// Asks the host activity to open the daily game screen.
public interface OnFragmentChangeListener {
    void onDailyFragmentLaunch();
}
