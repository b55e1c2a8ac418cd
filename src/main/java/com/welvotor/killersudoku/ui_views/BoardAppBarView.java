/*
 * Builds the game screen's top bar from the view_board_app_bar layout and hands its root to the
 * owner through getMainView. The constructor inflates the layout without a parent, looks up the
 * child views, sizes the root to the display width, paints the views from the saved theme and then
 * wires the clicks. Painting and wiring need the looked-up views, so this order matters. Back and
 * pause taps go to the OnGameBarActionListener the owner sets, the theme button opens
 * PopupThemeControl and the settings button starts SettingsActivity. The owner pushes in the clock
 * text and game name through setGameTime and setGameType.
 */
package com.welvotor.killersudoku.ui_views;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welvotor.easythingslib.listeners.OnThemeChangeListener;
import com.welvotor.easythingslib.utils.CommonSharedData;
import com.welvotor.easythingslib.utils.ScreenParams;
import com.welvotor.killersudoku.R;
import com.welvotor.killersudoku.SettingsActivity;
import com.welvotor.killersudoku.app_color.AppColor;
import com.welvotor.killersudoku.listeners.OnGameBarActionListener;
import com.welvotor.killersudoku.ui_popups.PopupThemeControl;
import com.welvotor.killersudoku.utils.LiveSharedData;
import com.welvotor.killersudoku.utils.SharedData;
import com.google.android.material.card.MaterialCardView;

public class BoardAppBarView {

    /**
     * Owner's callback, which may stay null. Each handler checks it at click time, so setting it
     * after construction still takes effect.
     */
    private OnGameBarActionListener onGameBarActionListener;
    private View mainView;

    private ConstraintLayout parentCL;

    private MaterialCardView backCV;
    private MaterialCardView pauseCV;
    private MaterialCardView themeCV;
    private MaterialCardView settingsCV;

    private ImageView backIV;
    private ImageView pauseIV;
    private ImageView themeIV;
    private ImageView settingsIV;

    private TextView timeTV;
    private TextView gameTypeTV;


    //-------------------------------------------------------------------------------------------//
    //---------------------------------------- World class --------------------------------------//

    public BoardAppBarView(Context context) {
        // Inflating with a null parent drops the root's XML layout_ attributes, which is why
        // setLayoutParams supplies width and height afterwards.
        mainView = LayoutInflater.from(context).inflate(R.layout.view_board_app_bar, null);
        // Must run first, because refreshViewsColor and setViewsClickListener dereference the
        // fields it fills.
        prepare();
        setLayoutParams();
        refreshViewsColor();
        setViewsClickListener();
    }


    //-------------------------------------------------------------------------------------------//
    //---------------------------------------- Work class ---------------------------------------//

    private void setLayoutParams() {
        // Width is the full display width in pixels from ScreenParams and height wraps the
        // content. For example, on a 1080-pixel-wide display the bar is 1080 pixels wide whatever
        // size its parent is.
        final var layoutParams = new LinearLayoutCompat.LayoutParams(
                ScreenParams.getDisplayWidthPixels(mainView.getContext()),
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        mainView.setLayoutParams(layoutParams);
    }

    //................................................................................... Events  ..
    //................................................... Start ..

    private void setViewsClickListener() {
        backCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onGameBarActionListener != null) onGameBarActionListener.onBack();
            }
        });

        // Unlike the other three buttons, this listener sits on the pause icon rather than its
        // card, so only taps that land on pauseIV reach onPause.
        pauseIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onGameBarActionListener != null) onGameBarActionListener.onPause();
            }
        });

        themeCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is built on every tap, and its theme-change events come back through
                // onThemeChangeListener below.
                new PopupThemeControl(view.getContext())
                        .setOnThemeChangeListener(onThemeChangeListener)
                        .show(view);
            }
        });

        settingsCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the settings screen from the tapped view's Context; the bar keeps no
                // result from it.
                view.getContext().startActivity(new Intent(view.getContext(), SettingsActivity.class));
            }
        });
    }

    //................................................... Theme ..

    final private OnThemeChangeListener onThemeChangeListener = new OnThemeChangeListener() {
        @Override
        public void onChanged() {
            // Only the clock visibility is updated here. This handler does not call
            // refreshViewsColor, so the bar's colors change only when refreshViewsColor is called
            // again, e.g. from the owner's onThemeChange.
            refreshClockVisibility();

            if (onGameBarActionListener != null) {
                onGameBarActionListener.onThemeChange();
            }
        }
    };

    //................................................................................... Events  ..
    //................................................... End ..


    //-------------------------------------------------------------------------------------------//
    //---------------------------------------- Tools class --------------------------------------//

    /**
     * Shows or hides the clock as LiveSharedData.SHOULD_SHOW_GAME_TIME says; the owner calls it
     * again when it comes back from the settings screen.
     */
    public void refreshClockVisibility() {
        if (LiveSharedData.SHOULD_SHOW_GAME_TIME) {
            // The null check covers a layout without clock_tv, and the visibility test skips
            // setting a value the view already has.
            if (timeTV != null && timeTV.getVisibility() != View.VISIBLE) {
                timeTV.setVisibility(View.VISIBLE);
            }
        } else {
            if (timeTV != null && timeTV.getVisibility() == View.VISIBLE) {
                // GONE rather than INVISIBLE, so the clock also gives up its space in the bar.
                timeTV.setVisibility(View.GONE);
            }
        }
    }

    public String getTimeFromTV() {
        // Any failure, including a null timeTV, returns null instead of throwing. Otherwise the
        // shown text is returned with outer whitespace trimmed, e.g. " 03:15 " gives "03:15".
        try {
            return timeTV.getText().toString().trim();
        } catch (Exception e) {
            return null;
        }
    }

    public void setGameTime(String time) {
        // A null time leaves the previous text on screen.
        if (time != null) {
            timeTV.setText(time);
        }
    }

    public void setGameType(String gameName) {
        // Null keeps the current label, as in setGameTime.
        if (gameName != null) {
            gameTypeTV.setText(gameName);
        }
    }

    public void refreshViewsColor() {
        // The theme id is read from shared preferences on each call, so calling this after a theme
        // change picks up the new palette without rebuilding the bar.
        var appColor = new AppColor();
        appColor.setThemeId(new CommonSharedData(
                mainView.getContext(), "Killer_SUDOKU_GUJMCQ_PREF").getAppCurrentTheme());

        var context = mainView.getContext();

        // The root and all four button cards take the app background color, so the cards blend
        // into the bar. The icons and both texts share the title color.
        parentCL.setBackgroundColor(context.getColor(appColor.getAppBackgroundColor()));
        backCV.setCardBackgroundColor(context.getColor(appColor.getAppBackgroundColor()));
        pauseCV.setCardBackgroundColor(context.getColor(appColor.getAppBackgroundColor()));
        themeCV.setCardBackgroundColor(context.getColor(appColor.getAppBackgroundColor()));
        settingsCV.setCardBackgroundColor(context.getColor(appColor.getAppBackgroundColor()));

        backIV.setImageTintList(ColorStateList.valueOf(context.
                getColor(appColor.getSudokuBoardAppBarTitleColor())));
        pauseIV.setImageTintList(ColorStateList.valueOf(context.
                getColor(appColor.getSudokuBoardAppBarTitleColor())));
        themeIV.setImageTintList(ColorStateList.valueOf(context.
                getColor(appColor.getSudokuBoardAppBarTitleColor())));
        settingsIV.setImageTintList(ColorStateList.valueOf(context.
                getColor(appColor.getSudokuBoardAppBarTitleColor())));

        timeTV.setTextColor(context.getColor(appColor.getSudokuBoardAppBarTitleColor()));
        gameTypeTV.setTextColor(context.getColor(appColor.getSudokuBoardAppBarTitleColor()));
    }

    //................................................................................... getters ..
    //................................................... Start ..

    public View getMainView() {
        return mainView;
    }

    //................................................................................... getters ..
    //................................................... End ..

    //................................................................................... setters ..
    //................................................... Start ..

    public void setOnGameBarActionListener(OnGameBarActionListener onGameBarActionListener) {
        this.onGameBarActionListener = onGameBarActionListener;
    }

    //................................................................................... setters ..
    //................................................... End ..

    //................................................................................... findings ..
    //................................................... Start ..

    private void prepare() {
        // Every view the other methods use comes from this one layout, and an id missing from it
        // leaves a null field.
        parentCL = mainView.findViewById(R.id.app_bar_layout);

        backCV = mainView.findViewById(R.id.back_cv);
        pauseCV = mainView.findViewById(R.id.pause_cv);
        themeCV = mainView.findViewById(R.id.theme_cv);
        settingsCV = mainView.findViewById(R.id.settings_cv);

        backIV = mainView.findViewById(R.id.back_iv);
        pauseIV = mainView.findViewById(R.id.pause_iv);
        themeIV = mainView.findViewById(R.id.theme_iv);
        settingsIV = mainView.findViewById(R.id.settings_iv);

        timeTV = mainView.findViewById(R.id.clock_tv);
        gameTypeTV = mainView.findViewById(R.id.session_type_tv);

        // The initial clock state comes from SharedData's stored game-time status, while
        // refreshClockVisibility later follows LiveSharedData.SHOULD_SHOW_GAME_TIME. This branch
        // only hides the clock and never shows it, so a clock visible in the layout stays visible
        // when the status is true.
        if (!new SharedData(mainView.getContext()).getGameTimeStatus()) {
            if (timeTV != null && timeTV.getVisibility() == View.VISIBLE) {
                timeTV.setVisibility(View.GONE);
            }
        }
    }

    //................................................................................... findings ..
    //................................................... End ..

}
