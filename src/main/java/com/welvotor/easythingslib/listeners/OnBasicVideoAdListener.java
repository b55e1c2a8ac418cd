package com.welvotor.easythingslib.listeners;

// Events of a non-rewarded video ad.
public interface OnBasicVideoAdListener {
    /**
     * Sent right before the ad is shown; a failed load never sends it.
     */
    void onShowRequest();

    // The ad flow is over (shown, skipped or failed); the caller may go on.
    void onProceedAfter();
}
