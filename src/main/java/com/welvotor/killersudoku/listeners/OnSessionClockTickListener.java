package com.welvotor.killersudoku.listeners;

// Called every second with the session time in seconds.
public interface OnSessionClockTickListener {
    void onTick(int seconds);
}
