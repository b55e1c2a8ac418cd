package com.welvotor.killersudoku.listeners;

// Outcome of loading the stats views.
public interface OnStatsDataFetchListener {
    void onFetchComplete();

    void onFetchError();
}
