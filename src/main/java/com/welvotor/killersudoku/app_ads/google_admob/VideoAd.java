/*
 * Requests a rewarded ad with a fixed placement and shows it as soon as it loads, on the activity
 * given at construction. The result reaches the caller only through the listener. The disabled
 * flag is set from outside and checked each time the SDK calls back, so a caller can stop
 * listening while a load is still pending.
 */
package com.welvotor.killersudoku.app_ads.google_admob;

import android.app.Activity;
import android.content.Context;

import com.welvotor.easythingslib.listeners.OnRewardedAdItemAccountListener;
import com.welvotor.killersudoku.utils.MakeLog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Loads and shows one rewarded ad. The listener gets onItemRewarded when the reward is earned, or
 * onFailed with the SDK error code (3 is no fill). Nothing is reported once the ad is disabled.
 */
public class VideoAd {

    private static final String TAG = "VideoAd";
    private static final String PLACEMENT_ID = "ca-app-pub-0000000000000000/0000000000";

    private final Context context;
    private final Activity activity;
    private OnRewardedAdItemAccountListener onRewardedAdItemAccountListener;
    /**
     * Checked on load, on reward and on load failure; once true it never goes back to false.
     */
    private boolean isDisabled = false;

    public VideoAd(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public VideoAd setOnRewardedAdItemAccountListener(OnRewardedAdItemAccountListener onRewardedAdItemAccountListener) {
        this.onRewardedAdItemAccountListener = onRewardedAdItemAccountListener;
        return this;
    }

    public void disableAd() {
        isDisabled = true;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    /**
     * Each call starts a fresh request and nothing is cached, so two calls can show two ads.
     */
    public void loadAd() {
        RewardedAd.load(context, PLACEMENT_ID, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                if (isDisabled) {
                    MakeLog.info(TAG, "Ad loaded but disabled.");
                    return;
                }

                // Only an earned reward is reported from the shown ad; no callback here tells the
                // caller that the ad was closed.
                rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                        MakeLog.info(TAG, "Reward earned.");
                        // Checked again because the caller may disable the ad while it is on
                        // screen.
                        if (!isDisabled && onRewardedAdItemAccountListener != null) {
                            onRewardedAdItemAccountListener.onItemRewarded(true);
                        }
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                MakeLog.info(TAG, "Ad failed to load: " + loadAdError.getCode() + " " + loadAdError.getMessage());
                // The raw SDK code is passed on unchanged for the caller to branch on.
                if (!isDisabled && onRewardedAdItemAccountListener != null) {
                    onRewardedAdItemAccountListener.onFailed(loadAdError.getCode());
                }
            }
        });
    }
}
