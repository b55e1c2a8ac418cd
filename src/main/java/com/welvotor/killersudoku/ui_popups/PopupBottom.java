/*
 * Shows a centred, full-screen popup with a message and a close button, coloured from the theme id
 * stored in the app's shared preferences. The constructor inflates the layout, finds the views,
 * builds the window, wires the button and applies colours; setMessage then both sets the text and
 * opens the popup, and the close button dismisses it.
 */
package com.welvotor.killersudoku.ui_popups;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvotor.easythingslib.utils.CommonSharedData;
import com.welvotor.easythingslib.utils.DimPopupWindow;
import com.welvotor.killersudoku.R;
import com.welvotor.killersudoku.app_color.AppColor;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public class PopupBottom {

    private View view;

    private MaterialCardView popupCV;
    private PopupWindow popupWindow;

    private TextView popupBodyTV;
    private MaterialButton closeMB;

    public PopupBottom(Context _context) {

        LayoutInflater layoutInflater = LayoutInflater.from(_context);
        view = layoutInflater.inflate(R.layout.daily_challenge_bottom_popup, null);

        prepare();

        setViewsClickListener();
        refreshViewsColor();

    }

    //              *****    Prepare   *****
    private void prepare() {

        popupCV = view.findViewById(R.id.popup_cv);
        popupBodyTV = view.findViewById(R.id.popup_body);
        closeMB = view.findViewById(R.id.close_mb);

        // The window is created once here and reused by every setMessage call.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);

    }

    //              *****   Refresh colors:
    private void refreshViewsColor() {

        // Colours are read again from the stored theme on each call, so a theme change made after
        // construction shows up on the next display.
        int appCurrentTheme;

        AppColor tempAppColor = new AppColor();
        CommonSharedData tempCommonSharedData = new CommonSharedData(view.getContext(), "Killer_SUDOKU_GUJMCQ_PREF");
        appCurrentTheme = tempCommonSharedData.getAppCurrentTheme();
        tempAppColor.setThemeId(appCurrentTheme);

        Context context = view.getContext();

        popupCV.setCardBackgroundColor(ColorStateList.valueOf(context.getColor(tempAppColor.getPopupCardBackgroundColor())));

        popupBodyTV.setTextColor(ColorStateList.valueOf(context.getColor(tempAppColor.getPopupBodyTextColor())));

        closeMB.setBackgroundTintList(ColorStateList.valueOf(context.getColor(tempAppColor.getPrimaryBtnBackgroundColor())));
        closeMB.setTextColor(ColorStateList.valueOf(context.getColor(tempAppColor.getPopupPrimaryButtonTextColor())));

    }

    public void setMessage(String message) {

        // A null message keeps whatever text the body already had.
        if (message != null) {

            popupBodyTV.setText(message);
        }

        if (view == null) return;

        if (popupWindow == null) return;
        // If the popup is already open, the call returns after updating the text, so it is not
        // shown twice; the new text still appears in the open popup.
        if (popupWindow.isShowing()) return;

        refreshViewsColor();

        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // Dims the content behind the popup at half strength.
        DimPopupWindow.dimBehindWithFactor(popupWindow, 0.50f);

    }

    private void setViewsClickListener() {

        closeMB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

    }

    private void dismiss() {

        // Closes only an open window; calling it when the window is already hidden does nothing.
        if (popupWindow == null) return;

        if (popupWindow.isShowing()) {

            popupWindow.dismiss();
            return;
        }

    }

}
