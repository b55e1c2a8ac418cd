package com.welvotor.easythingslib.listeners;

// Outcome of a rewarded ad.
public interface OnRewardedAdItemAccountListener {
    /**
     * VideoAd calls this only with true; onFailed reports load errors.
     */
    void onItemRewarded(boolean success);

    void onFailed(int errCode);
}
