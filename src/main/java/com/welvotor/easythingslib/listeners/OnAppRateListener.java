package com.welvotor.easythingslib.listeners;

// Called when the user gives the app a rating.
public interface OnAppRateListener {
    /**
     * No rating value is passed; it only signals that rating happened.
     */
    void onRated();
}
