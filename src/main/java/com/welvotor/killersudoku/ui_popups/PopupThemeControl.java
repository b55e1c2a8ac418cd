/*
 * Builds a theme chooser popup once in the constructor and shows it on demand over an anchor view.
 * The constructor inflates the layout, then prepare finds the views, checks the button of the
 * saved theme, creates the PopupWindow, colours the buttons and only then attaches the checked
 * listener. When the player checks a button, the listener writes the theme id through SharedData,
 * dismisses the popup and calls the OnThemeChangeListener if one is set.
 */
package com.welvotor.killersudoku.ui_popups;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.welvotor.easythingslib.listeners.OnThemeChangeListener;
import com.welvotor.easythingslib.utils.CommonSharedData;
import com.welvotor.killersudoku.R;
import com.welvotor.killersudoku.app_color.AppColor;
import com.welvotor.killersudoku.utils.DimPopupWindow;
import com.welvotor.killersudoku.utils.MakeLog;
import com.welvotor.killersudoku.utils.SharedData;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;

/**
 * A small popup with a toggle for the two app themes: light (id 10) and dark (id 11). Choosing one
 * saves it to preferences, closes the popup and reports the change.
 */
public class PopupThemeControl {

    private static final String TAG = "PopupThemeControl";
    private PopupWindow popupWindow;
    private View mainView;
    private MaterialButtonToggleGroup materialButtonToggleGroup;
    private MaterialButton themeDefaultMB;
    private MaterialButton themeStyle3MB;
    private MaterialCardView parentCV;
    /**
     * Optional; set through the chaining setter and skipped when null.
     */
    private OnThemeChangeListener onThemeChangeListener;

    public PopupThemeControl(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the popup's size comes from the WRAP_CONTENT values given to
        // the PopupWindow.
        mainView = inflater.inflate(R.layout.popup_view_theme_control, null);
        prepare();
    }

    public PopupThemeControl setOnThemeChangeListener(OnThemeChangeListener onThemeChangeListener) {
        this.onThemeChangeListener = onThemeChangeListener;
        return this;
    }

    private void prepare() {
        materialButtonToggleGroup = mainView.findViewById(R.id.material_toggle_group);
        themeDefaultMB = mainView.findViewById(R.id.theme_default_mb);
        themeStyle3MB = mainView.findViewById(R.id.theme_style3_mb);
        parentCV = mainView.findViewById(R.id.parent_cv);

        // The saved theme is checked before the listener is added, so this check saves nothing.
        CommonSharedData commonSharedData = new CommonSharedData(mainView.getContext(), "Killer_SUDOKU_GUJMCQ_PREF");
        // Any saved value other than 10 checks the dark button, e.g. 0 as well as 11.
        if (commonSharedData.getAppCurrentTheme() == 10) {
            materialButtonToggleGroup.check(R.id.theme_default_mb);
        } else {
            materialButtonToggleGroup.check(R.id.theme_style3_mb);
        }

        // Focusable, so a touch outside or the back key closes it without a change.
        popupWindow = new PopupWindow(mainView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Colours are read from the saved theme once, at construction; a changed theme is not
        // repainted here, as the popup closes on change.
        refreshViewsColors();
        setViewsClickListener();
    }

    public void show(View anchorView) {
        // Guards against a call before the popup exists; each guard logs and returns without
        // showing.
        if (popupWindow == null) {
            MakeLog.error(TAG, "PopupWindow is NULL");
            return;
        }

        if (anchorView == null) {
            MakeLog.error(TAG, "AnchorView is NULL");
            return;
        }

        // Makes the popup open over the anchor instead of below it.
        popupWindow.setOverlapAnchor(true);
        popupWindow.showAsDropDown(anchorView);
        DimPopupWindow.lightDimBehind(popupWindow);

        MakeLog.info(TAG, "Popup is Showing.");
    }

    private void setViewsClickListener() {
        materialButtonToggleGroup.addOnButtonCheckedListener(new MaterialButtonToggleGroup.OnButtonCheckedListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
                // The group also reports the other button being unchecked; only the newly checked
                // one is acted on.
                if (!isChecked) {
                    return;
                }

                SharedData sharedData = new SharedData(mainView.getContext());
                // An id matching neither button saves nothing, yet the popup still closes and the
                // listener still runs.
                if (checkedId == R.id.theme_default_mb) {
                    sharedData.setCurrentAppTheme(10);
                } else if (checkedId == R.id.theme_style3_mb) {
                    sharedData.setCurrentAppTheme(11);
                }

                // Closed before the listener is called, so whatever the listener does starts with
                // the popup gone.
                popupWindow.dismiss();

                if (onThemeChangeListener != null) {
                    onThemeChangeListener.onChanged();
                }
            }
        });
    }

    private void refreshViewsColors() {
        Context context = mainView.getContext();

        AppColor appColor = new AppColor();
        CommonSharedData commonSharedData = new CommonSharedData(context, "Killer_SUDOKU_GUJMCQ_PREF");
        // Selects the palette from which the AppColor getters below return colour resource ids.
        appColor.setThemeId(commonSharedData.getAppCurrentTheme());

        // The checked state must come before the empty wildcard state, which matches everything.
        int[][] states = {
                {android.R.attr.state_checked},
                {}
        };

        // Each array lines up with states: index 0 for checked, index 1 for every other state.
        int[] backgroundColors = {
                context.getColor(appColor.getButtonStateCheckedBackgroundColor()),
                context.getColor(appColor.getButtonStateDefaultBackgroundColor()),
        };

        int[] textColors = {
                context.getColor(appColor.getButtonStateCheckedTextColor()),
                context.getColor(appColor.getButtonStateDefaultTextColor())
        };

        // The checked border uses the checked background colour, so a checked button's outline
        // merges with its fill; unchecked buttons get a border in their text colour.
        int[] borderColors = {
                context.getColor(appColor.getButtonStateCheckedBackgroundColor()),
                context.getColor(appColor.getButtonStateDefaultTextColor())
        };

        // Both buttons share the same lists, so on screen they differ only by their checked state.
        themeDefaultMB.setTextColor(new ColorStateList(states, textColors));
        themeStyle3MB.setTextColor(new ColorStateList(states, textColors));

        themeDefaultMB.setStrokeColor(new ColorStateList(states, borderColors));
        themeStyle3MB.setStrokeColor(new ColorStateList(states, borderColors));

        themeDefaultMB.setBackgroundTintList(new ColorStateList(states, backgroundColors));
        themeStyle3MB.setBackgroundTintList(new ColorStateList(states, backgroundColors));

        // The card colour is a single value, as the card has no checked state.
        parentCV.setCardBackgroundColor(context.getColor(appColor.getPopupCardBackgroundColor()));
    }
}
