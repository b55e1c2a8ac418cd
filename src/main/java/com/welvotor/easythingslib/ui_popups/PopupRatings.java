/*
 * Shows a full-screen, dimmed rating popup. Picking a rating notifies the rate listener and opens
 * the stored store link, or shows a snackbar error when no link was set. About 200 ms later the
 * content block is swapped for a thanks block. The constructor inflates the layout, looks up the
 * views, creates the window and wires the listeners, so setTextData and setOnAppRateListener can
 * be chained before or after show(). The close, later and already-rated controls all dismiss
 * through dismissPopup.
 */
package com.welvotor.easythingslib.ui_popups;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.welvotor.easythingslib.R;
import com.welvotor.easythingslib.listeners.OnAppRateListener;
import com.welvotor.easythingslib.utils.ActionSnackbar;
import com.welvotor.easythingslib.utils.DimPopupWindow;
import com.welvotor.easythingslib.utils.MakeLog;
import com.welvotor.easythingslib.utils.OpenExternalUrl;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public class PopupRatings {
    private static final String TAG = "PopupRatings";

    private PopupWindow popupWindow;
    private String appPlayStoreLink;
    private View view;

    private OnAppRateListener onAppRateListener;

    private MaterialCardView parentCV;
    private MaterialCardView alreadyRatedCV;
    private MaterialCardView laterCV;
    private MaterialButton closeMB;

    private AppCompatRatingBar appCompatRatingBar;

    private TextView headerTV;
    private TextView alreadyRatedTV;
    private TextView laterTV;
    private TextView thanksTV;

    private LinearLayoutCompat contentLL;
    private LinearLayoutCompat thanksLL;

    /**
     * Guarded so that a repeated tap, or a tap after the window has closed, does not call dismiss
     * on a window that is not showing.
     */
    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }

    public PopupRatings(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.popup_app_ratings, null);
        preparePopup();
    }

    private void preparePopup() {
        parentCV = view.findViewById(R.id.parent_cv);
        laterCV = view.findViewById(R.id.later_cv);
        alreadyRatedCV = view.findViewById(R.id.already_rated_cv);
        appCompatRatingBar = view.findViewById(R.id.rating_bar);

        headerTV = view.findViewById(R.id.popup_header);
        laterTV = view.findViewById(R.id.later_tv);
        alreadyRatedTV = view.findViewById(R.id.already_rated_tv);

        contentLL = view.findViewById(R.id.content_ll);
        thanksLL = view.findViewById(R.id.thanks_ll);

        thanksTV = view.findViewById(R.id.thanks_tv);

        closeMB = view.findViewById(R.id.close_mb);

        // The window is created before the listeners are wired, so every click handler can reach
        // popupWindow through dismissPopup.
        preparePopupWindow();
        prepareViewListeners();
    }

    private void preparePopupWindow() {
        // Fills the screen in both directions, and the final false makes the window non-focusable.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
    }

    private void prepareViewListeners() {
        closeMB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
            }
        });

        laterCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
            }
        });

        alreadyRatedCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
            }
        });

        // Takes the same path for any rating value, so one star and five stars both open the link
        // and show the thanks block.
        appCompatRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (onAppRateListener != null)
                    onAppRateListener.onRated();

                // appPlayStoreLink stays null until setTextData is given a non-null link; until
                // then only the snackbar appears.
                if (appPlayStoreLink != null)
                    OpenExternalUrl.open(ratingBar.getContext(), ratingBar, appPlayStoreLink);
                else
                    new ActionSnackbar().show(ratingBar, false, "Unable to open app in Google Play Store");

                // After 200 ms the content is hidden and the thanks block shown. INVISIBLE, unlike
                // GONE, keeps the content's space in the layout, so the card keeps its size. The
                // visibility checks mean a second rating leaves this state unchanged, and the
                // popup itself stays open.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (contentLL != null && contentLL.getVisibility() == View.VISIBLE)
                            contentLL.setVisibility(View.INVISIBLE);

                        if (thanksLL != null && thanksLL.getVisibility() != View.VISIBLE)
                            thanksLL.setVisibility(View.VISIBLE);
                    }
                }, 200);
            }
        });
    }

    public PopupRatings setOnAppRateListener(OnAppRateListener onAppRateListener) {
        this.onAppRateListener = onAppRateListener;
        return this;
    }

    /**
     * A null argument leaves the current header or link as it was, so each can be set alone. The
     * header is trimmed, so "  Rate us " becomes "Rate us".
     */
    public PopupRatings setTextData(String popupHeader, String appPlayStoreLink) {
        if (popupHeader != null) {
            headerTV.setText(popupHeader.trim());
        }

        if (appPlayStoreLink != null)
            this.appPlayStoreLink = appPlayStoreLink;

        return this;
    }

    public PopupRatings show() {
        if (popupWindow == null) {
            MakeLog.error(TAG, "PopupWindow is NULL");
            return this;
        }

        // Returns early when already showing, so the dim and the log run only once per display.
        if (popupWindow.isShowing())
            return this;

        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        DimPopupWindow.dimBehind(popupWindow);
        MakeLog.info(TAG, "Popup is Showing.");
        return this;
    }
}
