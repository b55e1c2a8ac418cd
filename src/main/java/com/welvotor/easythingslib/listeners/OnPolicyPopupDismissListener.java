package com.welvotor.easythingslib.listeners;

// Called when the privacy-policy popup is dismissed.
public interface OnPolicyPopupDismissListener {
    /**
     * Carries no answer; it only signals that the popup closed.
     */
    void onDismiss();
}
