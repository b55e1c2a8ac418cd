package com.welvotor.easythingslib.listeners;

// Result of CheckInternet; may be called off the UI thread.
public interface OnInternetStatusListener {
    /**
     * Touching views from here needs a switch to the UI thread.
     */
    void onOnline();

    void onOffline();
}
