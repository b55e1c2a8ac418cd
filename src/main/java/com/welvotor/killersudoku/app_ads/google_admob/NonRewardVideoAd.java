/*
 * Wraps one interstitial load behind a builder: callers set the context, activity, placement id
 * and listener, then call load. The load callback decides whether to show the ad, skip it or give
 * up, and every path that ends the flow goes through proceed. The disabled flag is the only state
 * shared with callers, and it is read when the ad arrives, not when load is called.
 */
package com.welvotor.killersudoku.app_ads.google_admob;

import android.app.Activity;
import android.content.Context;

import com.welvotor.easythingslib.listeners.OnBasicVideoAdListener;
import com.welvotor.killersudoku.utils.MakeLog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Loads and shows one interstitial ad. The listener gets onProceedAfter when the ad is dismissed,
 * fails to load, or was disabled before it could show, so the caller always goes on.
 */
public class NonRewardVideoAd {

    private static final String TAG = "NonRewardVideoAd";

    private Context context;
    private Activity activity;
    private String placementId;
    private OnBasicVideoAdListener onBasicVideoAdListener;
    /**
     * Read only in onAdLoaded, so calling disableAd after show has begun does not stop the dismiss
     * callback from reporting.
     */
    private boolean isDisabled = false;

    public NonRewardVideoAd withContext(Context context) {
        this.context = context;
        return this;
    }

    public NonRewardVideoAd withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public NonRewardVideoAd setPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    public NonRewardVideoAd setOnBasicVideoAdListener(OnBasicVideoAdListener onBasicVideoAdListener) {
        this.onBasicVideoAdListener = onBasicVideoAdListener;
        return this;
    }

    /**
     * Once disabled, a loaded ad is not shown; callers check this in onProceedAfter.
     */
    public void disableAd() {
        isDisabled = true;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    /**
     * The context, activity and placementId must be set before this call, since they are read here
     * and when the ad arrives.
     */
    public void load() {
        InterstitialAd.load(context, placementId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                if (isDisabled) {
                    MakeLog.info(TAG, "Ad loaded but disabled.");
                    proceed();
                    return;
                }

                // Set before show so the dismissal of the ad on screen is caught.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        MakeLog.info(TAG, "Ad dismissed.");
                        proceed();
                    }
                });

                // onShowRequest comes before show, so the caller can react before the ad covers
                // the screen.
                if (onBasicVideoAdListener != null) {
                    onBasicVideoAdListener.onShowRequest();
                }
                interstitialAd.show(activity);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                MakeLog.info(TAG, "Ad failed to load: " + loadAdError.getCode() + " " + loadAdError.getMessage());
                proceed();
            }
        });
    }

    /**
     * Single exit for the listener; with no listener set, the end of the flow goes unreported.
     */
    private void proceed() {
        if (onBasicVideoAdListener != null) {
            onBasicVideoAdListener.onProceedAfter();
        }
    }
}
