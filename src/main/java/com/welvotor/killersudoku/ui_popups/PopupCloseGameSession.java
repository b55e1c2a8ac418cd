/*
 * Asks the player to confirm closing a game session with a centred popup holding a yes and a no
 * button. The constructor builds the view, window and button handlers through preparePopup; show
 * recolours the views from the stored theme, displays and dims the popup and calls the show
 * listener. Either button closes the popup, which fires the dismiss listener, and then reports the
 * choice to PopupGameSessionListener, true for yes and false for no. Listener setters return this
 * for chaining, and each listener is read only when its event happens, so it can be set before or
 * after show.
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

import com.welvotor.easythingslib.listeners.OnDialogDismissListener;
import com.welvotor.easythingslib.listeners.OnDialogShowListener;
import com.welvotor.easythingslib.utils.CommonSharedData;
import com.welvotor.killersudoku.R;
import com.welvotor.killersudoku.app_color.AppColor;
import com.welvotor.killersudoku.ui_popups.listeners.PopupGameSessionListener;
import com.welvotor.killersudoku.utils.DimPopupWindow;
import com.welvotor.killersudoku.utils.MakeLog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public class PopupCloseGameSession {

    private static final String TAG = "PopupThemeControl";


    /**
     * Final and set before preparePopup runs, which needs it to inflate the layout.
     */
    private final Context context;
    private View view;
    private PopupWindow popupWindow;

    private TextView popupHeaderTV;
    private TextView popupBodyTV;

    private MaterialCardView parentCV;
    private MaterialButton yesMB;
    private MaterialButton noMB;

    private OnDialogDismissListener onDialogDismissListener;
    private PopupGameSessionListener popupGameSessionListener;
    private OnDialogShowListener onDialogShowListener;


    //  *********     Constructors and Callbacks Assigners   ********
    public PopupCloseGameSession(Context _context) {


        context = _context;
        preparePopup();
    }

    public PopupCloseGameSession setOnDialogDismissListener(OnDialogDismissListener _onDialogDismissListener) {

        onDialogDismissListener = _onDialogDismissListener;
        return this;

    }

    public PopupCloseGameSession setOnDialogShowListener(OnDialogShowListener _onDialogShowListener) {

        onDialogShowListener = _onDialogShowListener;
        return this;

    }


    public PopupCloseGameSession setPopupGameSessionListener(PopupGameSessionListener _popupGameSessionListener) {

        popupGameSessionListener = _popupGameSessionListener;
        return this;

    }


    //   ********   Instantiate Popup Views and Prepare for Display    ********
    public void preparePopup() {

        // With no context nothing is built, which leaves popupWindow null, so a later show logs an
        // error and returns.
        if (context == null) {

            MakeLog.error(TAG, "Context is NULL.");

            return;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        view = layoutInflater.inflate(R.layout.popup_close_game_session, null);

        if (view == null) {

            MakeLog.error(TAG, "View is NULL.");
            return;
        }


        // Full screen and unfocusable (false); view and popupWindow are replaced if preparePopup
        // is called again.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);


        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                // Runs for every dismissal, including those made by the two buttons.
                if (onDialogDismissListener != null) {

                    onDialogDismissListener.onDismiss();
                }

            }
        });


        popupHeaderTV = view.findViewById(R.id.popup_header);
        popupBodyTV = view.findViewById(R.id.popup_body);

        parentCV = view.findViewById(R.id.parent_cv);
        yesMB = view.findViewById(R.id.yes_mb);
        noMB = view.findViewById(R.id.no_mb);


        yesMB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismissing first means the dismiss listener runs before the session listener
                // hears the answer.
                if (popupWindow != null && popupWindow.isShowing()) {


                    popupWindow.dismiss();
                }

                if (popupGameSessionListener != null) {

                    popupGameSessionListener.status(true);
                }


            }
        });

        noMB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (popupWindow != null && popupWindow.isShowing()) {


                    popupWindow.dismiss();
                }

                if (popupGameSessionListener != null) {

                    // Same order as the yes button, but reports false.
                    popupGameSessionListener.status(false);
                }

            }
        });


    }

    //  ********   Checks for Pop-up is showing    ********
    public boolean isShowing() {

        // Reads the window built by preparePopup, so it depends on that call having succeeded.
        return popupWindow.isShowing();
    }


    //       ********   Refresh Views Colors    ********
    private void refreshViewsColor() {

        int appCurrentTheme;

        AppColor tempAppColor = new AppColor();
        // The theme id is read from shared preferences on every show, so a theme changed since
        // construction is applied.
        CommonSharedData tempCommonSharedData = new CommonSharedData(view.getContext(), "Killer_SUDOKU_GUJMCQ_PREF");
        appCurrentTheme = tempCommonSharedData.getAppCurrentTheme();
        tempAppColor.setThemeId(appCurrentTheme);

        Context context = view.getContext();

        // Each view is null-checked because findViewById returns null when the id is not in the
        // inflated layout.
        if (popupHeaderTV != null) {

            popupHeaderTV.setTextColor(ColorStateList.valueOf(context.getColor(tempAppColor.getPopupTitleTextColor())));
        }

        if (popupBodyTV != null) {

            popupBodyTV.setTextColor(ColorStateList.valueOf(context.getColor(tempAppColor.getPopupBodyTextColor())));
        }

        if (parentCV != null) {


            parentCV.setCardBackgroundColor(ColorStateList.valueOf(context.getColor(tempAppColor.getPopupCardBackgroundColor())));
        }

        if (yesMB != null) {


            // Yes takes the secondary button colours and no takes the primary ones.
            yesMB.setBackgroundTintList(ColorStateList.valueOf(context.getColor(tempAppColor.getSecondaryBtnBackgroundColor())));
            yesMB.setTextColor(ColorStateList.valueOf(context.getColor(tempAppColor.getSecondaryBtnTextColor())));
        }

        if (noMB != null) {


            noMB.setBackgroundTintList(ColorStateList.valueOf(context.getColor(tempAppColor.getPrimaryBtnBackgroundColor())));
            noMB.setTextColor(ColorStateList.valueOf(context.getColor(tempAppColor.getPrimaryBtnTextColor())));
        }

    }

    //  ********   Render Pop-up Windows to View     ********
    public void show() {


        if (popupWindow == null) {

            MakeLog.error(TAG, "PopupWindow is NULL");
            return;
        }

        if (view == null) {

            MakeLog.error(TAG, "HolderView is NULL");
            return;
        }

        // Colours are applied before the window is shown, so the popup opens in the current theme.
        refreshViewsColor();

        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        DimPopupWindow.dimBehind(popupWindow);

        MakeLog.info(TAG, "Popup is Showing.");

        // The show listener is called only after the window is displayed and dimmed.
        if (onDialogShowListener != null) {


            onDialogShowListener.onShow();
        }

    }


}
