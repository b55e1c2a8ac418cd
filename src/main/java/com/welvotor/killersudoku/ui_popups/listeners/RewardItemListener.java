package com.welvotor.killersudoku.ui_popups.listeners;

// Outcome of the Sudo Box reward.
public interface RewardItemListener {
    void onRewarded();

    void onRewardFailed();
}
