package com.welvotor.easythingslib.listeners;

// The user's answer in the privacy-policy popup.
public interface OnPolicyStatusListener {
    /**
     * One method per answer, so the caller checks no flag.
     */
    void onAccepted();

    void onRejected();
}
