/*
 * Shows a full-screen, dimmed popup that reports how many second chances remain out of 2 and
 * passes the player's choice to a PopupUseSecondChanceListener. The constructor runs prepare(),
 * which inflates and binds the views, installs the click handlers and fills colours and texts, and
 * then builds the SoundPool for the click sound. show() displays and dims the window. Each button
 * plays the click, dismisses the window and then calls one listener method. Dismissal notifies the
 * dismiss listener and releases the SoundPool, which is not rebuilt afterwards.
 */
package com.welvotor.killersudoku.ui_popups;

import android.content.Context;
import android.content.res.ColorStateList;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.welvotor.easythingslib.listeners.OnDialogDismissListener;
import com.welvotor.easythingslib.listeners.OnDialogShowListener;
import com.welvotor.easythingslib.utils.CommonSharedData;
import com.welvotor.killersudoku.R;
import com.welvotor.killersudoku.app_color.AppColor;
import com.welvotor.killersudoku.ui_popups.listeners.PopupUseSecondChanceListener;
import com.welvotor.killersudoku.utils.DimPopupWindow;
import com.welvotor.killersudoku.utils.LiveSharedData;
import com.welvotor.killersudoku.utils.MakeLog;
import com.welvotor.killersudoku.utils.PlaySound;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public class PopupUseSecondChance {

    private static final String TAG = "PopupUseSecondChance";
    private View view;
    private PopupWindow popupWindow;
    private Context context;
    private OnDialogShowListener onDialogShowListener;
    private OnDialogDismissListener onDialogDismissListener;
    private PopupUseSecondChanceListener popupUseSecondChanceListener;
    private SoundPool soundPool;
    /**
     * Stays -1 when context is null, because setSoundProfile returns before loading.
     */
    private int soundId = -1;
    private AudioAttributes audioAttributes;

    private MaterialCardView parentCV;
    private TextView popupTitleTV;
    private TextView totalAvailChancesTV, whatToDoNextTV, orTV;
    private LinearLayoutCompat bottomDynamicLL;
    private MaterialButton actionMB, startNewGameMB, startNewSessionMB;
    private LinearProgressIndicator availChanceProgressIndicator;
    private View dividerView1, dividerView2;
    private TextView note1TV;

    /**
     * prepare() runs before setSoundProfile(), so soundPool is still null while views are bound;
     * this is harmless because it is only read inside click handlers, which run later.
     */
    public PopupUseSecondChance(Context context) {
        this.context = context;
        prepare();
        setSoundProfile();
    }

    private void setSoundProfile() {
        if (context == null) {
            return;
        }

        audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        // Allows up to 8 overlapping streams; SoundPool.load is asynchronous, so a click made
        // before loading finishes may play nothing.
        soundPool = new SoundPool.Builder().setMaxStreams(8).setAudioAttributes(audioAttributes).build();
        soundId = soundPool.load(context, R.raw.ui_click, 1);
    }

    /**
     * Public so a caller can reapply the current theme and the SECOND_CHANCE state to an existing
     * instance; the constructor calls it once through prepare().
     */
    public void resetViews() {
        refreshViewsColor();
        calculateViewsData();
    }

    /**
     * Requires the views bound in prepare(); if inflation failed, actionMB is null here.
     */
    public void calculateViewsData() {
        // Zero or a negative count selects the Sudo Box wording. The bottom layout is only made
        // visible here; the other branch leaves its visibility unchanged.
        if (LiveSharedData.SECOND_CHANCE <= 0) {
            actionMB.setText("Get Chances from Sudo Box");
            whatToDoNextTV.setText("You've NO second chance left for use. Hence, need to get it from Sudo Box.");
            bottomDynamicLL.setVisibility(View.VISIBLE);
        } else {
            actionMB.setText("Consume available chance");
            whatToDoNextTV.setText("You've second chance available for use. Using so, you can resume the session.");
        }

        // The denominator is fixed at 2, so a count of 1 reads "Total available chances: 1/2".
        String text = "Total available chances: "+LiveSharedData.SECOND_CHANCE + "/2";
        totalAvailChancesTV.setText(text);

        // Dividing by 2f keeps the fraction; integer division would turn 1/2 into 0. For example,
        // 1 gives 0.5 * 100 = 50, 2 gives 100 and 0 gives 0.
        float progress = LiveSharedData.SECOND_CHANCE/2f * 100;
        availChanceProgressIndicator.setProgressCompat((int) progress, true);
    }

    private void releaseSoundProfile() {
        if (soundPool != null) {
            soundPool.release();
        }
    }

    /**
     * Needs the window built in prepare(); it stays null when the context or the inflated view was
     * null.
     */
    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Each setter returns this, so the three listeners can be chained before show().
     */
    public PopupUseSecondChance setOnDialogShowListener(OnDialogShowListener listener) {
        this.onDialogShowListener = listener;
        return this;
    }

    public PopupUseSecondChance setOnDialogDismissListener(OnDialogDismissListener listener) {
        this.onDialogDismissListener = listener;
        return this;
    }

    public PopupUseSecondChance setPopupUseSecondChanceListener(PopupUseSecondChanceListener listener) {
        this.popupUseSecondChanceListener = listener;
        return this;
    }

    private void prepare() {
        if (context == null) {
            MakeLog.error(TAG, "Context is NULL.");
            return;
        }

        // Views must be bound before setViewsClickListener() and resetViews() run at the end,
        // because both dereference them.
        LayoutInflater inflater =LayoutInflater.from(context);
        this.view = inflater.inflate(R.layout.popup_use_second_chance, null);
        if (this.view == null) {
            MakeLog.error(TAG, "View is NULL.");
            return;
        }

        parentCV = view.findViewById(R.id.popup_cv);
        popupTitleTV = view.findViewById(R.id.popup_title_tv);
        note1TV = view.findViewById(R.id.poup_note_1_tv);
        totalAvailChancesTV = view.findViewById(R.id.total_avail_chances_tv);
        whatToDoNextTV = view.findViewById(R.id.what_to_do_text_tv);
        orTV = view.findViewById(R.id.or_tv);
        dividerView1 = view.findViewById(R.id.divider_view_1);
        dividerView2 = view.findViewById(R.id.divider_view_2);
        bottomDynamicLL = view.findViewById(R.id.dynamic_bottom_ll);

        actionMB = view.findViewById(R.id.action_mb);
        startNewGameMB = view.findViewById(R.id.new_game_mb);
        startNewSessionMB = view.findViewById(R.id.new_session_mb);
        availChanceProgressIndicator = view.findViewById(R.id.chances_progrress_indicator);

        // Sized to the whole screen and created non-focusable.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        // Runs on every dismissal, including the one each button triggers before its choice
        // callback. It releases the click sound, so later clicks on this instance have no loaded
        // sound.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onDialogDismissListener != null) {
                    onDialogDismissListener.onDismiss();
                }

                releaseSoundProfile();
            }
        });

        setViewsClickListener();
        resetViews();
    }

    private void setViewsClickListener() {
        // All three handlers dismiss first, so the listener's callback runs with the popup already
        // closed.
        startNewGameMB.setOnClickListener(v -> {
            PlaySound.now(soundPool, soundId);
            popupWindow.dismiss();

            if (popupUseSecondChanceListener != null) {
                popupUseSecondChanceListener.onNewGameStart();
            }
        });

        startNewSessionMB.setOnClickListener(v -> {
            PlaySound.now(soundPool, soundId);
            popupWindow.dismiss();

            if (popupUseSecondChanceListener != null) {
                popupUseSecondChanceListener.onNewSessionStart();
            }
        });

        actionMB.setOnClickListener(v -> {
            PlaySound.now(soundPool, soundId);
            popupWindow.dismiss();

            // The count is read again at click time rather than taken from the label set in
            // calculateViewsData(). If SECOND_CHANCE changed after the last reset, the chosen
            // callback can differ from the button text.
            if (LiveSharedData.SECOND_CHANCE <= 0) {
                if (popupUseSecondChanceListener != null) {
                    popupUseSecondChanceListener.onProceedForSudoBoxPurchase();
                }
            } else {
                if (popupUseSecondChanceListener != null) {
                    popupUseSecondChanceListener.onUseAvailableSecondChance();
                }
            }
        });
    }

    /**
     * The theme id is read from the shared preferences on each call and mapped by AppColor to
     * colour resources. Each view is recoloured only when non-null, so an id missing from the
     * layout is skipped.
     */
    private void refreshViewsColor() {
        AppColor appColor = new AppColor();
        CommonSharedData commonSharedData = new CommonSharedData(context, "Killer_SUDOKU_GUJMCQ_PREF");
        int currentThemeId = commonSharedData.getAppCurrentTheme();
        appColor.setThemeId(currentThemeId);

        if (parentCV != null) {
            parentCV.setCardBackgroundColor(ColorStateList.valueOf(context.getColor(appColor.getPopupCardBackgroundColor())));
        }

        if (actionMB != null) {
            actionMB.setBackgroundTintList(ColorStateList.valueOf(context.getColor(appColor.getPrimaryBtnBackgroundColor())));
            actionMB.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getPopupPrimaryButtonTextColor())));
        }

        if (startNewGameMB != null) {
            startNewGameMB.setBackgroundTintList(ColorStateList.valueOf(context.getColor(appColor.getPrimaryBtnBackgroundColor())));
            startNewGameMB.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getPopupPrimaryButtonTextColor())));
        }

        if (startNewSessionMB != null) {
            startNewSessionMB.setBackgroundTintList(ColorStateList.valueOf(context.getColor(appColor.getPrimaryBtnBackgroundColor())));
            startNewSessionMB.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getPopupPrimaryButtonTextColor())));
        }

        if (popupTitleTV != null) {
            popupTitleTV.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getPopupTitleTextColor())));
        }

        if (note1TV != null) {
            note1TV.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getPopupBodyTextColor())));
        }

        if (orTV != null) {
            orTV.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getPopupBodyTextColor())));
            // The "or" label is painted with the card colour, so it matches the card.
            orTV.setBackgroundColor(context.getColor(appColor.getPopupCardBackgroundColor()));
        }

        if (totalAvailChancesTV != null) {
            totalAvailChancesTV.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getPopupBodyTextColor())));
        }

        if (whatToDoNextTV != null) {
            whatToDoNextTV.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getPopupBodyTextColor())));
        }

        if (availChanceProgressIndicator != null) {
            // The progress bar uses the theme's circular-indicator colour.
            availChanceProgressIndicator.setIndicatorColor(context.getColor(appColor.getProgressCircularIndicatorColor()));
        }

        if (dividerView1 != null) {
            dividerView1.setBackgroundColor(context.getColor(appColor.getBottomNavigationDividerViewColor()));
        }

        if (dividerView2 != null) {
            dividerView2.setBackgroundColor(context.getColor(appColor.getBottomNavigationDividerViewColor()));
        }
    }

    /**
     * Returns with a log when prepare() could not build the view or the window, so an unprepared
     * instance never shows.
     */
    public void show() {
        if (popupWindow == null) {
            MakeLog.error(TAG, "PopupWindow is NULL");
            return;
        }

        if (this.view == null) {
            MakeLog.error(TAG, "HolderView is NULL");
            return;
        }

        // Centred on screen. Dimming is applied after showing, and the show listener is called
        // last.
        popupWindow.showAtLocation(this.view, Gravity.CENTER, 0, 0);
        DimPopupWindow.dimBehind(popupWindow);
        MakeLog.info(TAG, "Popup is Showing.");

        if (onDialogShowListener != null) {
            onDialogShowListener.onShow();
        }
    }
}
