/*
 * Shows a full-screen popup with five difficulty cards and a close card, and launches a normal
 * game in BoardActivity at the chosen level. A tap plays a click, hides close, resets second
 * chances and mistakes, and stores an intent that carries achievement and stats extras. On the
 * first run the game starts at once. Otherwise a spinner appears and an internet check runs: when
 * offline the game starts, and when online a non-rewarded video ad is loaded and the game starts
 * once the ad listener allows it. startGame waits 500 ms and launches only if the popup is still
 * showing. Dismissal disables the ad and releases the sound pool.
 */
package com.welvotor.killersudoku.ui_popups;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.welvotor.easythingslib.listeners.OnBasicVideoAdListener;
import com.welvotor.easythingslib.listeners.OnInternetStatusListener;
import com.welvotor.easythingslib.utils.CheckInternet;
import com.welvotor.easythingslib.utils.CommonSharedData;
import com.welvotor.killersudoku.BoardActivity;
import com.welvotor.killersudoku.R;
import com.welvotor.killersudoku.app_ads.google_admob.NonRewardVideoAd;
import com.welvotor.killersudoku.game_db.achievements.AchievementId;
import com.welvotor.killersudoku.sudoku_core.SudokuDifficultyLevel;
import com.welvotor.killersudoku.utils.DimPopupWindow;
import com.welvotor.killersudoku.utils.LiveSharedData;
import com.welvotor.killersudoku.utils.MakeLog;
import com.welvotor.killersudoku.utils.PlaySound;
import com.welvotor.killersudoku.utils.SharedData;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public class PopupDifficultyLevelChooser {
    private Context context;
    private Activity activity;
    /**
     * Written by setActivityIntent on every level tap and read later by startGame, so a tap must
     * always come before a launch.
     */
    private Intent intent;

    private LinearLayoutCompat contentLayout;
    private CircularProgressIndicator progressIndicator;
    private MaterialCardView closeCV;

    /**
     * Used both before the ad load and before the game launch. On the online path, a tap at 0 ms
     * loads the ad at 500 ms, and the game opens 500 ms after onProceedAfter.
     */
    private final int delayMilliSeconds = 500;
    private NonRewardVideoAd nonRewardVideoAd;

    private View view;
    private PopupWindow popupWindow;

    private static final String TAG = "PopupDifficultyLevelChooser";

    private int soundId = -1;
    private SoundPool soundPool;
    private AudioAttributes audioAttributes;

    /**
     * The internet check may call back off the UI thread. Both branches therefore hop to it,
     * because startVideoAd and startGame create Handlers on the calling thread's Looper and
     * startGame dismisses the window. Nothing runs when activity is null.
     */
    private final OnInternetStatusListener onInternetStatusListener = new OnInternetStatusListener() {
        @Override
        public void onOnline() {

            if (activity != null) {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startVideoAd();
                    }
                });
            }

        }

        @Override
        public void onOffline() {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startGame();
                    }
                });
            }
        }
    };

    private final OnBasicVideoAdListener onBasicVideoAdListener = new OnBasicVideoAdListener() {
        @Override
        public void onShowRequest() {

        }

        // Hides the spinner and proceeds only while the ad is not disabled. disableAd is called
        // from the dismiss listener.
        @Override
        public void onProceedAfter() {
            if (nonRewardVideoAd != null) {
                if (!nonRewardVideoAd.isDisabled()) {
                    progressIndicator.setVisibility(View.INVISIBLE);
                    startGame();
                } else {
                    MakeLog.info(TAG, "Can't load board as Ad is disabled.");
                }
            }
        }
    };

    public PopupDifficultyLevelChooser(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        preparePopupWindow();
        setSoundProfile();
    }

    /**
     * When context is null no pool is built and soundId stays -1. SoundPool loads the click
     * asynchronously, so a very early tap may not sound.
     */
    private void setSoundProfile() {
        if (context == null)
            return;

        audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();

        soundPool = new SoundPool.Builder()
                .setMaxStreams(8)
                .setAudioAttributes(audioAttributes).build();

        soundId = soundPool.load(context, R.raw.ui_click, 1);
    }

    private void releaseSoundProfile() {
        if (soundPool != null)
            soundPool.release();
    }

    private void preparePopupWindow() {

        if (context == null) {
            MakeLog.error(TAG, "Context is NULL.");
            return;
        }

        view = LayoutInflater.from(context).inflate(R.layout.popup_view_difficulty_level_chooser, null);

        if (view == null) {
            MakeLog.error(TAG, "View is NULL.");
            return;
        }

        // Fills the screen in both directions and is not focusable.
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, false);
        // Cleanup happens on every dismissal, whether from close, startGame or elsewhere. The pool
        // is released here and never rebuilt, so this instance has no click sound after it has
        // been dismissed once.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                if (nonRewardVideoAd != null) {
                    nonRewardVideoAd.disableAd();
                }

                releaseSoundProfile();
            }
        });

        contentLayout = view.findViewById(R.id.level_slabs_container);
        progressIndicator = view.findViewById(R.id.progress_circular);


        closeCV = view.findViewById(R.id.close_cv);
        MaterialCardView eCV = view.findViewById(R.id.easy_cv);
        MaterialCardView mCV = view.findViewById(R.id.medium_cv);
        MaterialCardView hCV = view.findViewById(R.id.hard_cv);
        MaterialCardView exCV = view.findViewById(R.id.expert_cv);
        MaterialCardView lCV = view.findViewById(R.id.legend_cv);

        closeCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaySound.now(soundPool, soundId);
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }
        });

        // Each card captures its own level constant and localized title in the listener that
        // addActionListener creates.
        addActionListener(eCV, SudokuDifficultyLevel.EASY, context.getString(R.string.easy_level));
        addActionListener(mCV, SudokuDifficultyLevel.MEDIUM, context.getString(R.string.medium_level));
        addActionListener(hCV, SudokuDifficultyLevel.HARD, context.getString(R.string.hard_level));
        addActionListener(exCV, SudokuDifficultyLevel.EXPERT, context.getString(R.string.expert_level));
        addActionListener(lCV, SudokuDifficultyLevel.LEGEND, context.getString(R.string.legend_level));
    }

    private void showLoading() {
        contentLayout.setVisibility(View.INVISIBLE);
        progressIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * A new ad object is built on every online tap. Its load is delayed by delayMilliSeconds on a
     * Handler bound to the UI thread, which reaches here through runOnUiThread.
     */
    private void startVideoAd() {
        nonRewardVideoAd = new NonRewardVideoAd().withContext(view.getContext()).withActivity(activity).setPlacementId("YOUR_ADMOB_PLACEMENT_ID").setOnBasicVideoAdListener(onBasicVideoAdListener);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nonRewardVideoAd.load();
            }
        }, delayMilliSeconds);
    }

    private void addActionListener(MaterialCardView materialCardView, int difficultyLevel, String difficultyLevelTitle) {
        materialCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaySound.now(soundPool, soundId);
                // Hiding close after a pick means the popup can no longer be closed by hand once
                // the game launch has started.
                hideCloseCV();
                setActivityIntent(difficultyLevel, difficultyLevelTitle);

                // First launch skips the ad and starts the game directly
                if (new CommonSharedData(materialCardView.getContext(), "Killer_SUDOKU_GUJMCQ_PREF").isFirstTime()) {
                    startGame();
                } else {
                    showLoading();
                    new CheckInternet().setOnInternetStatusListener(onInternetStatusListener).now();
                }
            }
        });
    }

    private void hideCloseCV() {
        if (closeCV != null) {
            if (closeCV.getVisibility() == View.VISIBLE) {
                closeCV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resets second chances to 2 and mistakes to 0, then refreshes live shared data, before
     * BoardActivity is created from this intent.
     */
    private void setActivityIntent(int difficultyLevel, String difficultyLevelTitle) {
        new SharedData(context).setSecondChance(2);
        new SharedData(context).setMistakes(0);

        LiveSharedData.updateLiveSharedData(context);


        Intent intent = new Intent(context, BoardActivity.class);

        intent.putExtra("difficulty_level_id", difficultyLevel);
        intent.putExtra("difficulty_level_title", difficultyLevelTitle);
        intent.putExtra("is_daily_game", false);
        intent.putExtra("launch_session_type", 12);

        intent = setAchievementAndStatsFlag(intent, difficultyLevel);

        this.intent = intent;
    }

    /**
     * Dismissal comes before startActivity, so the dismiss listener disables the ad and releases
     * sounds first. If the popup is no longer showing when the delay ends, nothing is launched.
     */
    private void startGame() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        view.getContext().startActivity(intent);
                    }
                }
            }
        }, delayMilliSeconds);
    }

    /**
     * Fills in the same Intent it is given and returns it. stats_id equals the level itself, and a
     * level outside the five known constants gets neither extra.
     */
    private Intent setAchievementAndStatsFlag(Intent intent, int difficultyLevel) {

        if (difficultyLevel == SudokuDifficultyLevel.EASY) {
            intent.putExtra("achievement_id", AchievementId.TOTAL_EASY_LEVEL);
            intent.putExtra("stats_id", SudokuDifficultyLevel.EASY);
        } else if (difficultyLevel == SudokuDifficultyLevel.MEDIUM) {
            intent.putExtra("achievement_id", AchievementId.TOTAL_MEDIUM_LEVEL);
            intent.putExtra("stats_id", SudokuDifficultyLevel.MEDIUM);
        } else if (difficultyLevel == SudokuDifficultyLevel.HARD) {
            intent.putExtra("achievement_id", AchievementId.TOTAL_HARD_LEVEL);
            intent.putExtra("stats_id", SudokuDifficultyLevel.HARD);
        } else if (difficultyLevel == SudokuDifficultyLevel.EXPERT) {
            intent.putExtra("achievement_id", AchievementId.TOTAL_EXPERT_LEVEL);
            intent.putExtra("stats_id", SudokuDifficultyLevel.EXPERT);
        } else if (difficultyLevel == SudokuDifficultyLevel.LEGEND) {
            intent.putExtra("achievement_id", AchievementId.TOTAL_LEGEND_LEVEL);
            intent.putExtra("stats_id", SudokuDifficultyLevel.LEGEND);
        }

        return intent;
    }

    /**
     * anchorView is only checked for null. The popup is placed at the bottom through its own view,
     * with zero offsets.
     */
    public void show(View anchorView) {
        if (popupWindow == null) {
            MakeLog.error(TAG, "PopupWindow is NULL");
            return;
        }

        if (view == null) {
            MakeLog.error(TAG, "HolderView is NULL");
            return;
        }

        if (anchorView == null) {
            MakeLog.error(TAG, "AnchorView is NULL");
            return;
        }

        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        DimPopupWindow.lightDimBehind(popupWindow);
        MakeLog.info(TAG, "Popup is Showing.");
    }
}
