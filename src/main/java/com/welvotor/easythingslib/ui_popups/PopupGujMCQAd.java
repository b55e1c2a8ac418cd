/*
 * Shows a full-screen PopupWindow promoting an app, with a get-app button that opens its store
 * page and a reward button that unlocks after a countdown. Callers configure it through chained
 * setters (colors, ad contents, time limit, listener) and then call start, which shows the window
 * and begins a once-per-second countdown on a Handler. The tick counter rewardTime drives both the
 * reward button's label and whether a click on it counts as success; a successful click sets
 * shouldReward and dismisses the window. The dismiss listener reports the outcome to the
 * registered OnRewardedAdItemAccountListener, either as a reward or as a failure with code 100.
 */
package com.welvotor.easythingslib.ui_popups;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvotor.easythingslib.R;
import com.welvotor.easythingslib.listeners.OnRewardedAdItemAccountListener;
import com.welvotor.easythingslib.ui_popups.structure.GujMCQAdSet;
import com.welvotor.easythingslib.utils.OpenExternalUrl;
import com.google.android.material.button.MaterialButton;

public class PopupGujMCQAd {

    private MaterialButton getAppMB, rewardMB;
    private ImageView appIconIV;
    private PopupWindow popupWindow;
    private final View popupView;

    private TextView appTitleTV, appTagLineTV, appPopularCountryTV;
    /**
     * Written only by reward-button clicks and read only in the dismiss listener; it stays false
     * unless a click came after the limit.
     */
    private boolean shouldReward = false;

    private OnRewardedAdItemAccountListener onRewardedAdItemAccountListener;

    /**
     * Empty until setAppPackage runs, so a get-app click before then passes an empty string to
     * OpenExternalUrl.
     */
    private String appPlayStoreLink = "";

    /**
     * rewardTime counts one-second ticks since start; rewardTimeLimit is the tick at which the
     * button shows the rewarded state, 10 by default.
     */
    private int rewardTime = 0, rewardTimeLimit = 10;

    private FrameLayout parentFL;

    public PopupGujMCQAd(Context context, boolean shouldGoWithLandscape) {
        // Inflated with a null parent, so the root's XML layout params are not applied. prepare
        // must run before setViewsClickListener, because the listener setup uses the popupWindow
        // that prepare creates.
        popupView = LayoutInflater.from(context).inflate(shouldGoWithLandscape ? R.layout.popup_gujmcq_ad_landscape : R.layout.popup_gujmcq_ad, null);
        prepare();
        setViewsClickListener();
    }

    public PopupGujMCQAd setOnRewardedAdItemAccountListener(OnRewardedAdItemAccountListener onRewardedAdItemAccountListener) {
        this.onRewardedAdItemAccountListener = onRewardedAdItemAccountListener;
        return this;
    }

    private void prepare() {
        getAppMB = popupView.findViewById(R.id.get_app_mb);
        rewardMB = popupView.findViewById(R.id.reward_mb);
        appIconIV = popupView.findViewById(R.id.app_logo_iv);
        appTitleTV = popupView.findViewById(R.id.app_title_tv);
        appTagLineTV = popupView.findViewById(R.id.app_tagline_tv);
        appPopularCountryTV = popupView.findViewById(R.id.country_popular_tv);
        parentFL = popupView.findViewById(R.id.parent_fl);
        // Full-screen in both dimensions and created non-focusable, as the last argument is false.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
    }

    /**
     * Each color setter takes color resource IDs, resolved through the view's context, not raw
     * ARGB values.
     */
    public PopupGujMCQAd setBackgroundColor(int colorResId) {
        parentFL.setBackgroundColor(parentFL.getContext().getColor(colorResId));
        return this;
    }

    public PopupGujMCQAd setGetAppMBColor(int backgroundTintColorResId, int textColorResId, int iconTintColorResId) {
        getAppMB.setBackgroundTintList(ColorStateList.valueOf(getAppMB.getContext().getColor(backgroundTintColorResId)));
        getAppMB.setTextColor(ColorStateList.valueOf(getAppMB.getContext().getColor(textColorResId)));
        getAppMB.setIconTint(ColorStateList.valueOf(getAppMB.getContext().getColor(iconTintColorResId)));
        return this;
    }

    public PopupGujMCQAd setAppTitleTextColor(int colorResId) {
        appTitleTV.setTextColor(ColorStateList.valueOf(appTitleTV.getContext().getColor(colorResId)));
        return this;
    }

    public PopupGujMCQAd setAppTagLineTextColor(int colorResId) {
        appTagLineTV.setTextColor(ColorStateList.valueOf(appTagLineTV.getContext().getColor(colorResId)));
        return this;
    }

    public PopupGujMCQAd setAppPopularityTextColor(int colorResId) {
        appPopularCountryTV.setTextColor(ColorStateList.valueOf(appPopularCountryTV.getContext().getColor(colorResId)));
        return this;
    }

    public PopupGujMCQAd setRewardMBColor(int backgroundTintColorResId, int textColorResId, int iconTintColorResId) {
        rewardMB.setBackgroundTintList(ColorStateList.valueOf(rewardMB.getContext().getColor(backgroundTintColorResId)));
        rewardMB.setTextColor(ColorStateList.valueOf(rewardMB.getContext().getColor(textColorResId)));
        rewardMB.setIconTint(ColorStateList.valueOf(rewardMB.getContext().getColor(iconTintColorResId)));
        return this;
    }

    /**
     * Read on every tick and on every reward click, so changing it after start shifts the
     * remaining countdown. With a limit of 0 or less, the first tick goes straight to the close
     * branch.
     */
    public PopupGujMCQAd setRewardTimeLimit(int limitTime) {
        this.rewardTimeLimit = limitTime;
        return this;
    }

    /**
     * Fills the views from the ad set; the text setters skip null values, and a flag of -1 leaves
     * the country label without an image.
     */
    public PopupGujMCQAd setAdSet(GujMCQAdSet gujMCQAdSet) {
        setAppIcon(gujMCQAdSet.getAppIcon())
                .setAppPackage(gujMCQAdSet.getAppPackage())
                .setAppTagLine(gujMCQAdSet.getAppSubTitle())
                .setAppTitle(gujMCQAdSet.getAppTitle())
                .setPopularCountry(gujMCQAdSet.getAppPopularity(), gujMCQAdSet.getCountryFlag());
        return this;
    }

    public PopupGujMCQAd start() {
        // The countdown is scheduled before the guards, so it begins even when the window is
        // already showing and nothing new is displayed.
        countRewardTime();
        if (popupView == null) return this;
        if (popupWindow == null) return this;
        if (popupWindow.isShowing()) return this;
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        return this;
    }

    public PopupGujMCQAd setAppPackage(String appPackage) {
        // Builds the store details URL by appending the package as the id query parameter.
        this.appPlayStoreLink = "https://play.google.com/store/apps/details?id=" + appPackage;
        return this;
    }

    private void countRewardTime() {
        // A Handler built without a looper argument binds to the calling thread's looper, so start
        // must be called from a thread that has one, normally the main thread. Each run
        // reschedules itself one second later, which forms a chain.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rewardTime++;
                if (rewardMB == null) return;
                boolean shouldRepeat = true;
                String buttonText = "Close";
                // Trace with limit 10: ticks 1 to 9 show "Reward in 9" down to "Reward in 1", tick
                // 10 shows "Rewarded" with a check icon, and tick 11 shows "Close" with a close
                // icon and stops the chain. Whenever the window is not showing, the label falls
                // back to "Close".
                if (rewardTime < rewardTimeLimit) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        buttonText = "Reward in " + (rewardTimeLimit - rewardTime);
                    }
                }else if (rewardTime == rewardTimeLimit) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        rewardMB.setIcon(rewardMB.getContext().getDrawable(R.drawable.ic_checked_circle));
                        buttonText = "Rewarded";
                    }
                } else {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        rewardMB.setIcon(rewardMB.getContext().getDrawable(R.drawable.ic_close));
                        // This is the only place the chain ends, and it ends only while the window
                        // is showing.
                        shouldRepeat = false;
                    }
                }
                if (rewardMB != null) {
                    rewardMB.setText(buttonText);
                }
                if (shouldRepeat) {
                    countRewardTime();
                }
            }
        }, 1000);
    }

    public PopupGujMCQAd setAppIcon(int imageResId) {
        if (appIconIV == null) return this;
        appIconIV.setImageDrawable(popupView.getContext().getDrawable(imageResId));
        return this;
    }

    public PopupGujMCQAd setAppTitle(String titleText) {
        if (appTitleTV == null || titleText == null) return this;
        appTitleTV.setText(titleText);
        return this;
    }

    public PopupGujMCQAd setAppTagLine(String tagLine) {
        if (tagLine == null || appTagLineTV == null) return this;
        appTagLineTV.setText(tagLine);
        return this;
    }

    public PopupGujMCQAd setPopularCountry(String popularCountry, int flagResId) {
        if (popularCountry == null || appPopularCountryTV == null) return this;

        appPopularCountryTV.setText(popularCountry);
        // -1 means no flag; any other value places the flag on the end (right) side of the text at
        // its intrinsic size.
        if (flagResId != -1) {
            appPopularCountryTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, flagResId, 0);
        }
        return this;
    }

    private void setViewsClickListener() {
        rewardMB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The test is strictly greater, so success needs one tick past the limit, matching
                // when the button turns to "Close" (tick 11 with the default limit). Earlier
                // clicks only clear shouldReward and leave the window open.
                if (rewardTime > rewardTimeLimit) {
                    // Success
                    shouldReward = true;
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                } else {
                    // Failed
                    shouldReward = false;
                }
            }
        });
        getAppMB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenExternalUrl.open(view.getContext(), appPlayStoreLink);
            }
        });
        // Runs on any dismissal, so the reported outcome depends only on shouldReward at that
        // moment; if no listener is set, nothing is reported.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (shouldReward) {
                    if (onRewardedAdItemAccountListener != null) {
                        // Success
                        onRewardedAdItemAccountListener.onItemRewarded(true);
                    }
                } else {
                    if (onRewardedAdItemAccountListener != null) {
                        // Failed, and also failed to reward the item
                        onRewardedAdItemAccountListener.onFailed(100);
                    }
                }
            }
        });
    }
}
