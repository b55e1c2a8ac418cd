package com.welvotor.killersudoku.listeners;

// Called when board generation runs past its time limit.
public interface OnMatrixPrepareTimeLimitListener {
    void onTimeUp();
}
