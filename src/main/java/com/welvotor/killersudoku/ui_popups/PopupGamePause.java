/*
 * Builds a full-screen pause popup once, when the object is constructed: it inflates the layout,
 * finds its views, wires their clicks and colors them from the saved theme. Callers fill in the
 * score, time and level through chained setters and then call show(). The resume and new-session
 * buttons both close the popup and record the choice in the shared shouldResume flag. The window's
 * dismiss listener then calls the generic dismiss listener first and the pause listener second,
 * passing that flag. The review and contact cards open other screens and leave the popup alone.
 */
package com.welvotor.killersudoku.ui_popups;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvotor.easythingslib.ContactActivity;
import com.welvotor.easythingslib.listeners.OnDialogDismissListener;
import com.welvotor.easythingslib.listeners.OnDialogShowListener;
import com.welvotor.easythingslib.utils.CommonSharedData;
import com.welvotor.killersudoku.R;
import com.welvotor.killersudoku.app_color.AppColor;
import com.welvotor.killersudoku.ui_popups.listeners.GamePauseListener;
import com.welvotor.killersudoku.utils.DimPopupWindow;
import com.welvotor.killersudoku.utils.MakeLog;
import com.welvotor.killersudoku.utils.OpenExternalUrl;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public class PopupGamePause {
    private static final String TAG = "PopupGamePause";

    private Context context;
    /**
     * Inflated content view. It stays null if the context is null or inflation returns null, and
     * show() then logs and returns.
     */
    private View view;
    /**
     * Created only after a successful inflation, so it is null in the same failure cases as view.
     */
    private PopupWindow popupWindow;
    private TextView popupHeaderTV;
    private TextView timeHeaderTV, timeValueTV;
    private TextView scoreHeaderTV, scoreValueTV;
    private TextView levelHeaderTV, levelValueTV;
    private MaterialButton resumeMB, newSessionMB;
    private MaterialCardView parentCV;
    private MaterialCardView storeReviewCV;
    private TextView storeReviewTV;
    private MaterialCardView feedbackCV;
    private TextView feedbackTV;
    private OnDialogShowListener onDialogShowListener;
    private OnDialogDismissListener onDialogDismissListener;
    private GamePauseListener gamePauseListener;

    /**
     * Result passed to the pause listener on dismissal: true means resume, false means start a new
     * session. Each show() call resets it to true.
     */
    private boolean shouldResume = true;

    /**
     * All building happens here, so the setters below only update views that already exist and
     * show() only displays them.
     */
    public PopupGamePause(Context context) {
        this.context = context;
        preparePopup();
    }

    public PopupGamePause setOnDialogShowListener(OnDialogShowListener onDialogShowListener) {
        this.onDialogShowListener = onDialogShowListener;
        return this;
    }

    public PopupGamePause setOnDialogDismissListener(OnDialogDismissListener onDialogDismissListener) {
        this.onDialogDismissListener = onDialogDismissListener;
        return this;
    }

    /**
     * This listener receives shouldResume once per dismissal, after the dismiss listener has run.
     */
    public PopupGamePause setGamePauseListener(GamePauseListener gamePauseListener) {
        this.gamePauseListener = gamePauseListener;
        return this;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Order matters: the window must exist before setViewsClickListener attaches its dismiss
     * listener, and views must be found before they are wired and colored. An early return leaves
     * every view field null.
     */
    private void preparePopup() {
        if (context == null) {
            MakeLog.error(TAG, "Context is NULL.");
            return;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        view = layoutInflater.inflate(R.layout.popup_view_game_pause, null);
        if (view == null) {
            MakeLog.error(TAG, "View is NULL.");
            return;
        }

        // A focusable window that fills the screen. With outside touches off, it closes through
        // the two buttons or through dismissals the focusable window handles itself, such as the
        // back key.
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        popupWindow.setOutsideTouchable(false);

        popupHeaderTV = view.findViewById(R.id.popup_header_tv);

        parentCV = view.findViewById(R.id.parent_cv);

        timeHeaderTV = view.findViewById(R.id.game_time_header_tv);
        timeValueTV = view.findViewById(R.id.game_time_value_tv);
        scoreHeaderTV = view.findViewById(R.id.score_header_tv);
        scoreValueTV = view.findViewById(R.id.score_value_tv);
        levelHeaderTV = view.findViewById(R.id.level_header_tv);
        levelValueTV = view.findViewById(R.id.level_value_tv);

        resumeMB = view.findViewById(R.id.resume_game);
        newSessionMB = view.findViewById(R.id.start_new_game_session);

        storeReviewCV = view.findViewById(R.id.tap_for_store_review_cv);
        storeReviewTV = view.findViewById(R.id.tap_for_store_review_tv);

        feedbackCV = view.findViewById(R.id.tap_for_contact_cv);
        feedbackTV = view.findViewById(R.id.tap_for_contact_tv);

        setViewsClickListener();
        refreshViewsColor();
    }

    private void setViewsClickListener() {
        // The review and contact cards keep the popup open and do not change shouldResume.
        storeReviewCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenExternalUrl.open(view.getContext(),
                        "https://play.google.com/store/apps/details?id=com.welvotor.killersudoku");
            }
        });
        feedbackCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.getContext().startActivity(new Intent(view.getContext(),
                        ContactActivity.class));
            }
        });

        resumeMB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before dismiss() so that the dismiss listener, which reads this flag, sees
                // the button's choice.
                shouldResume = true;
                // The isShowing check stops a repeated tap from dismissing the window a second
                // time.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        newSessionMB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // False makes the pause listener receive status(false) once the window closes.
                shouldResume = false;
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        // Runs for every dismissal, including ones the buttons did not cause. Those report
        // whatever shouldResume holds, which is true unless the new-session button was tapped
        // since show().
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onDialogDismissListener != null) {
                    onDialogDismissListener.onDismiss();
                }
                if (gamePauseListener != null) {
                    gamePauseListener.status(shouldResume);
                }
            }
        });
    }

    /**
     * Formats the int in decimal with String.valueOf, so 1250 becomes "1250" and -5 becomes "-5".
     * Does nothing if the popup failed to build, and returns this either way so calls can be
     * chained.
     */
    public PopupGamePause setGameScore(int scoreValue) {
        if (scoreValueTV != null) {
            scoreValueTV.setText(String.valueOf(scoreValue));
        }
        return this;
    }

    /**
     * Shows the string exactly as given, with no formatting. Like the other setters, it can be
     * called before or after show().
     */
    public PopupGamePause setGameTime(String timeValue) {
        if (timeValueTV != null) {
            timeValueTV.setText(timeValue);
        }
        return this;
    }

    public PopupGamePause setGameDifficultyLevel(String levelValue) {
        if (levelValueTV != null) {
            levelValueTV.setText(levelValue);
        }
        return this;
    }

    /**
     * Runs only once, from preparePopup, so a theme change saved later does not reach this
     * instance. The theme id read from shared preferences selects which color resource ids
     * AppColor returns, and context.getColor resolves each id.
     */
    private void refreshViewsColor() {
        AppColor appColor = new AppColor();
        CommonSharedData sharedData = new CommonSharedData(view.getContext(), "Killer_SUDOKU_GUJMCQ_PREF");
        appColor.setThemeId(sharedData.getAppCurrentTheme());

        // The three header labels share one sub-header color and the three values share another,
        // so each value stands apart from its label.
        if (parentCV != null) {
            parentCV.setCardBackgroundColor(ColorStateList.valueOf(context.getColor(appColor.getPopupCardBackgroundColor())));
        }

        if (popupHeaderTV != null) {
            popupHeaderTV.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getPopupTitleTextColor())));
        }
        if (timeHeaderTV != null) {
            timeHeaderTV.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getPopupSubHeaderTextColor())));
        }
        if (timeValueTV != null) {
            timeValueTV.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getPopupSubHeaderValueTextColor())));
        }
        if (scoreHeaderTV != null) {
            scoreHeaderTV.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getPopupSubHeaderTextColor())));
        }
        if (scoreValueTV != null) {
            scoreValueTV.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getPopupSubHeaderValueTextColor())));
        }
        if (levelHeaderTV != null) {
            levelHeaderTV.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getPopupSubHeaderTextColor())));
        }
        if (levelValueTV != null) {
            levelValueTV.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getPopupSubHeaderValueTextColor())));
        }

        // The resume button takes the primary button colors and the new-session button the
        // secondary ones.
        if (resumeMB != null) {
            resumeMB.setBackgroundTintList(ColorStateList.valueOf(context.getColor(appColor.getPrimaryBtnBackgroundColor())));
            resumeMB.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getPrimaryBtnTextColor())));
        }
        if (newSessionMB != null) {
            newSessionMB.setBackgroundTintList(ColorStateList.valueOf(context.getColor(appColor.getSecondaryBtnBackgroundColor())));
            newSessionMB.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getSecondaryBtnTextColor())));
        }

        if (storeReviewCV != null) {
            storeReviewCV.setCardBackgroundColor(ColorStateList.valueOf(context.getColor(appColor.getPopupCardBackgroundColor())));
        }
        if (storeReviewTV != null) {
            // The compound drawable tint matches the text color, so the card's icon follows the
            // theme too.
            storeReviewTV.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getPopupBodyTextColor())));
            storeReviewTV.setCompoundDrawableTintList(ColorStateList.valueOf(context.getColor(appColor.getPopupBodyTextColor())));
        }

        if (feedbackCV != null) {
            feedbackCV.setCardBackgroundColor(ColorStateList.valueOf(context.getColor(appColor.getPopupCardBackgroundColor())));
        }
        if (feedbackTV != null) {
            feedbackTV.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getPopupBodyTextColor())));
            feedbackTV.setCompoundDrawableTintList(ColorStateList.valueOf(context.getColor(appColor.getPopupBodyTextColor())));
        }
    }

    /**
     * Needs a successful build; otherwise it logs and returns without calling the show listener.
     */
    public void show() {
        if (popupWindow == null) {
            MakeLog.error(TAG, "PopupWindow is NULL");
            return;
        }

        if (view == null) {
            MakeLog.error(TAG, "HolderView is NULL");
            return;
        }

        // Each showing starts as resume, so only a new-session click in it turns it off.
        shouldResume = true;
        // Placed at the center with no offset. Because the window is MATCH_PARENT in both
        // directions, it covers the screen.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // Dimming is applied only after the window has been shown.
        DimPopupWindow.dimBehind(popupWindow);

        MakeLog.info(TAG, "Popup is Showing.");

        // The show listener is notified only after the window is up and dimmed.
        if (onDialogShowListener != null) {
            onDialogShowListener.onShow();
        }
    }
}
