/*
 * Shows a small, lightly dimmed popup with a two-button toggle that turns game sound on or off.
 * The constructor inflates the layout. prepare() binds the views, checks the button matching the
 * saved sound status, creates the window, colours the buttons and then installs the checked
 * listener. Selecting a button writes the status both to the shared preferences and to
 * LiveSharedData.GAME_SOUND_STATUS, and the listener checks a button again whenever the group
 * would be left with none checked.
 */
package com.welvotor.killersudoku.ui_popups;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.welvotor.easythingslib.utils.CommonSharedData;
import com.welvotor.killersudoku.R;
import com.welvotor.killersudoku.app_color.AppColor;
import com.welvotor.killersudoku.utils.DimPopupWindow;
import com.welvotor.killersudoku.utils.LiveSharedData;
import com.welvotor.killersudoku.utils.MakeLog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;

public class PopupVolumeControl {

    private static final String TAG = "PopupVolumeControl";
    private PopupWindow popupWindow;
    private View mainView;
    /**
     * Groups the on and off buttons as the toggle whose checked state drives the sound setting.
     */
    private MaterialButtonToggleGroup materialButtonToggleGroup;
    private MaterialButton soundOnMB;
    private MaterialButton soundOffMB;
    private MaterialCardView parentCV;

    public PopupVolumeControl(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent. Its context, read back through mainView.getContext(), is used
        // for every preference and colour lookup.
        mainView = inflater.inflate(R.layout.popup_view_volume_control, null);
        prepare();
    }

    private void prepare() {
        materialButtonToggleGroup = mainView.findViewById(R.id.material_toggle_group);
        soundOnMB = mainView.findViewById(R.id.sound_on_mb);
        soundOffMB =mainView.findViewById(R.id.sound_off_mb);
        parentCV = mainView.findViewById(R.id.parent_cv);

        if (materialButtonToggleGroup != null) {
            CommonSharedData commonSharedData = new CommonSharedData(mainView.getContext(), "Killer_SUDOKU_GUJMCQ_PREF");
            boolean isGameSoundOn = commonSharedData.getGameSoundStatus();

            // The initial check happens before setViewsClickListener() adds the listener, so
            // restoring the saved state writes nothing back.
            if (isGameSoundOn) {
                materialButtonToggleGroup.check(R.id.sound_on_mb);
            } else {
                materialButtonToggleGroup.check(R.id.sound_off_mb);
            }
        }

        // Sized to its content and created non-focusable.
        popupWindow = new PopupWindow(mainView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        refreshViewsColors();
        setViewsClickListener();
    }

    /**
     * All three references must be non-null; otherwise the call only logs and returns.
     */
    public void show(View anchorView) {
        if (popupWindow == null) {
            MakeLog.error(TAG, "PopupWindow is NULL");
            return;
        }

        if (mainView == null) {
            MakeLog.error(TAG, "HolderView is NULL");
            return;
        }

        if (anchorView == null) {
            MakeLog.error(TAG, "AnchorView is NULL");
            return;
        }

        // The popup is shown twice: first as a dropdown under the anchor, then at (0,0) of its own
        // view. Overlap and decor attachment are set before the first show, which applies them.
        popupWindow.setOverlapAnchor(true);
        popupWindow.setAttachedInDecor(true);
        popupWindow.showAsDropDown(anchorView);

        popupWindow.showAtLocation(mainView, Gravity.NO_GRAVITY, 0, 0);
        // A lighter dim than the full-screen popups use.
        DimPopupWindow.lightDimBehind(popupWindow);

        MakeLog.info(TAG, "Popup is Showing.");
    }

    private void setViewsClickListener() {
        if (materialButtonToggleGroup != null) {
            materialButtonToggleGroup.addOnButtonCheckedListener(new MaterialButtonToggleGroup.OnButtonCheckedListener() {
                @SuppressLint("NonConstantResourceId")
                @Override
                public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
                    // The listener receives both the checked and the unchecked event. Only the
                    // checked event persists a value.
                    if (isChecked) {
                        CommonSharedData commonSharedData = new CommonSharedData(mainView.getContext(), "Killer_SUDOKU_GUJMCQ_PREF");

                        refreshViewsColors();
                        group.check(checkedId);


                        // Both stores are updated together: the preference for later launches and
                        // the LiveSharedData field for code already running. Any other id writes
                        // nothing.
                        if (checkedId == R.id.sound_on_mb) {
                            commonSharedData.setGameSoundStatus(true);
                            LiveSharedData.GAME_SOUND_STATUS = true;
                        } else if (checkedId == R.id.sound_off_mb) {
                            commonSharedData.setGameSoundStatus(false);
                            LiveSharedData.GAME_SOUND_STATUS = false;
                        }
                    } else if (group.getCheckedButtonId() == View.NO_ID) {
                        // Tapping the selected button unchecks it; it is checked again.
                        group.check(checkedId);
                    }
                }
            });
        }
    }

    private void refreshViewsColors() {
        Context context = mainView.getContext();
        if (context == null) {
            return;
        }

        AppColor appColor = new AppColor();
        CommonSharedData commonSharedData = new CommonSharedData(context, "Killer_SUDOKU_GUJMCQ_PREF");
        int currentThemeId = commonSharedData.getAppCurrentTheme();
        appColor.setThemeId(currentThemeId);

        // Entries are matched in order, and the empty state set matches every button. It must stay
        // last, or it would hide the checked entry. A checked button takes index 0 of each colour
        // array, and an unchecked one falls through to index 1.
        int[][] states = {
                {android.R.attr.state_checked},
                {}
        };

        int[] backgroundColors = {
                context.getColor(appColor.getButtonStateCheckedBackgroundColor()),
                context.getColor(appColor.getButtonStateDefaultBackgroundColor()),
        };

        int[] textColors = {
                context.getColor(appColor.getButtonStateCheckedTextColor()),
                context.getColor(appColor.getButtonStateDefaultTextColor())
        };

        // A checked border uses the checked background colour, so it blends with the fill. An
        // unchecked border uses the default text colour.
        int[] borderColors = {
                context.getColor(appColor.getButtonStateCheckedBackgroundColor()),
                context.getColor(appColor.getButtonStateDefaultTextColor())
        };

        soundOnMB.setTextColor(new ColorStateList(states, textColors));
        soundOffMB.setTextColor(new ColorStateList(states, textColors));

        soundOnMB.setStrokeColor(new ColorStateList(states, borderColors));
        soundOffMB.setStrokeColor(new ColorStateList(states, borderColors));

        soundOnMB.setIconTint(new ColorStateList(states, textColors));
        soundOffMB.setIconTint(new ColorStateList(states, textColors));

        soundOnMB.setBackgroundTintList(new ColorStateList(states, backgroundColors));
        soundOffMB.setBackgroundTintList(new ColorStateList(states, backgroundColors));

        // The card colour comes from the same theme as the buttons.
        parentCV.setCardBackgroundColor(context.getColor(appColor.getPopupCardBackgroundColor()));
    }
}
