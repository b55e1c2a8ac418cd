package com.welvotor.easythingslib.listeners;

// Called when the ad consent flow has finished.
public interface OnAdConsentDialogListener {
    /**
     * No result is passed; the listener only learns the flow ended.
     */
    void onDone();
}
