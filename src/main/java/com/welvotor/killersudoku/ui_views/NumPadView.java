/*
 * Builds the number pad from the view_game_buttons layout and reports a tap on any of keys 1 to 9
 * as onPress(number) to the owner's OnNumberPressListener. The constructor inflates without a
 * parent, looks up the frame and the nine key cards and digit texts, paints them from the saved
 * theme and attaches the click listeners. It does not set layout params itself; sizing comes from
 * the owner's call to setLayoutParams before getMainView is placed. Pencil mode shows only as a
 * recoloring of the digits through colorNumPadForPencilOnUse and colorNumPadForPencilOffUse, while
 * refreshViewsColor repaints everything in the normal colors.
 */
package com.welvotor.killersudoku.ui_views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.welvotor.easythingslib.utils.CommonSharedData;
import com.welvotor.easythingslib.utils.ScreenParams;
import com.welvotor.killersudoku.R;
import com.welvotor.killersudoku.app_color.AppColor;
import com.welvotor.killersudoku.listeners.OnNumberPressListener;
import com.google.android.material.card.MaterialCardView;

public class NumPadView {

    /**
     * Read at click time, so it can be set or replaced after construction; while it is null, taps
     * do nothing.
     */
    private OnNumberPressListener onNumberPressListener;
    private View mainView;

    private FrameLayout parentFL;

    /**
     * Each key is a card that takes the click and the background and stroke colors, wrapping a
     * TextView for the digit.
     */
    private MaterialCardView btn1CV;
    private MaterialCardView btn2CV;
    private MaterialCardView btn3CV;
    private MaterialCardView btn4CV;
    private MaterialCardView btn5CV;
    private MaterialCardView btn6CV;
    private MaterialCardView btn7CV;
    private MaterialCardView btn8CV;
    private MaterialCardView btn9CV;
    private MaterialCardView btnACV;
    private MaterialCardView btnBCV;
    private MaterialCardView btnCCV;
    private MaterialCardView btnDCV;
    private MaterialCardView btnECV;
    private MaterialCardView btnFCV;
    private MaterialCardView btnGCV;

    private TextView btn1TV;
    private TextView btn2TV;
    private TextView btn3TV;
    private TextView btn4TV;
    private TextView btn5TV;
    private TextView btn6TV;
    private TextView btn7TV;
    private TextView btn8TV;
    private TextView btn9TV;
    private TextView btnATV;
    private TextView btnBTV;
    private TextView btnCTV;
    private TextView btnDTV;
    private TextView btnETV;
    private TextView btnFTV;
    private TextView btnGTV;


    //-------------------------------------------------------------------------------------------//
    //---------------------------------------- World class --------------------------------------//

    public NumPadView(Context context) {
        // A null parent drops the root's XML layout_ attributes, and nothing in the constructor
        // sets new ones.
        mainView = LayoutInflater.from(context).inflate(R.layout.view_game_buttons, null);
        // prepare comes first, since refreshViewsColor and setViewClickListeners use the views it
        // finds.
        prepare();
        refreshViewsColor();
        setViewClickListeners();
    }


    //-------------------------------------------------------------------------------------------//
    //---------------------------------------- Work class ---------------------------------------//

    //................................................................................... getters ..
    //................................................... Start ..

    public void setLayoutParams(View squareView) {
        // With no square view the pad gets display width by wrapped height, e.g. 1080 pixels wide
        // on a 1080-pixel display.
        if (squareView == null) {
            var layoutParams = new LinearLayoutCompat.LayoutParams(
                    ScreenParams.getDisplayWidthPixels(mainView.getContext()),
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            );
            mainView.setLayoutParams(layoutParams);
        } else {
            // Reuses squareView's own LayoutParams object, so both views then hold one instance
            // and later changes to it apply to both. squareView must already have layout params,
            // because View.setLayoutParams rejects null.
            mainView.setLayoutParams(squareView.getLayoutParams());
        }
    }

    public View getMainView() {
        return mainView;
    }

    //................................................................................... getters ..
    //................................................... End ..

    //................................................................................... setters ..
    //................................................... Start ..

    public void setOnNumberPressListener(OnNumberPressListener onNumberPressListener) {
        this.onNumberPressListener = onNumberPressListener;
    }

    //................................................................................... setters ..
    //................................................... End ..

    //................................................................................... events  ..
    //................................................... Start ..

    private void setViewClickListeners() {
        // Each key card is bound to its digit, so the number passed matches the field name, e.g. a
        // tap on btn5CV reports 5.
        setListener(btn1CV, 1);
        setListener(btn2CV, 2);
        setListener(btn3CV, 3);

        setListener(btn4CV, 4);
        setListener(btn5CV, 5);
        setListener(btn6CV, 6);

        setListener(btn7CV, 7);
        setListener(btn8CV, 8);
        setListener(btn9CV, 9);
    }

    private void setListener(View view, int number) {
        // The digit is captured separately in each listener. The click parameter shadows the outer
        // view and is not used.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onNumberPressListener != null) {
                    onNumberPressListener.onPress(number);
                }
            }
        });
    }

    //................................................................................... events  ..
    //................................................... End ..

    //................................................................................... paint   ..
    //................................................... Start ..

    private void setNumPadBtnColors(AppColor appColor, MaterialCardView CV, TextView TV) {
        // Missing pieces are skipped rather than failing: a null palette paints nothing, and a
        // null card or text is left alone while its partner is still painted.
        if (appColor == null) return;
        if (CV != null) {
            // Card fill and stroke come from separate palette entries. The digit color set below
            // is the normal one, the same one colorNumPadForPencilOffUse restores.
            CV.setCardBackgroundColor(CV.getContext().getColor(appColor.getNumPadCVBackgroundColor()));
            CV.setStrokeColor(CV.getContext().getColor(appColor.getNumPadCVStrokeColor()));
        }

        if (TV != null) {
            TV.setTextColor(TV.getContext().getColor(appColor.getNumPadTextColor()));
        }
    }

    public void refreshViewsColor() {
        // The theme id is reread from shared preferences on each call, so calling this after a
        // theme switch repaints with the new palette.
        var appColor = new AppColor();
        appColor.setThemeId(new CommonSharedData(
                mainView.getContext(), "Killer_SUDOKU_GUJMCQ_PREF").getAppCurrentTheme());

        var context = mainView.getContext();

        // The frame behind the keys uses the app background color, the same entry BoardAppBarView
        // uses for its bar.
        parentFL.setBackgroundColor(context.getColor(appColor.getAppBackgroundColor()));

        // Digits go back to the normal text color here. Calling this while pencil mode is on
        // therefore drops the pencil coloring until colorNumPadForPencilOnUse runs again.
        setNumPadBtnColors(appColor, btn1CV, btn1TV);
        setNumPadBtnColors(appColor, btn2CV, btn2TV);
        setNumPadBtnColors(appColor, btn3CV, btn3TV);
        setNumPadBtnColors(appColor, btn4CV, btn4TV);
        setNumPadBtnColors(appColor, btn5CV, btn5TV);
        setNumPadBtnColors(appColor, btn6CV, btn6TV);
        setNumPadBtnColors(appColor, btn7CV, btn7TV);
        setNumPadBtnColors(appColor, btn8CV, btn8TV);
        setNumPadBtnColors(appColor, btn9CV, btn9TV);
    }

    //................................................................................... paint   ..
    //................................................... End ..

    //................................................................................... fields  ..
    //................................................... Start ..

    private void prepare() {
        // An id absent from the layout leaves a null field. setNumPadBtnColors and the pencil
        // helpers skip such fields, but setListener dereferences its card directly.
        parentFL = mainView.findViewById(R.id.parent_fl);

        btn1CV = mainView.findViewById(R.id.btn_1_cv);
        btn2CV = mainView.findViewById(R.id.btn_2_cv);
        btn3CV = mainView.findViewById(R.id.btn_3_cv);
        btn4CV = mainView.findViewById(R.id.btn_4_cv);
        btn5CV = mainView.findViewById(R.id.btn_5_cv);
        btn6CV = mainView.findViewById(R.id.btn_6_cv);
        btn7CV = mainView.findViewById(R.id.btn_7_cv);
        btn8CV = mainView.findViewById(R.id.btn_8_cv);
        btn9CV = mainView.findViewById(R.id.btn_9_cv);

        btn1TV = mainView.findViewById(R.id.num_1_text);
        btn2TV = mainView.findViewById(R.id.num_2_text);
        btn3TV = mainView.findViewById(R.id.num_3_text);
        btn4TV = mainView.findViewById(R.id.num_4_text);
        btn5TV = mainView.findViewById(R.id.num_5_text);
        btn6TV = mainView.findViewById(R.id.num_6_text);
        btn7TV = mainView.findViewById(R.id.num_7_text);
        btn8TV = mainView.findViewById(R.id.num_8_text);
        btn9TV = mainView.findViewById(R.id.num_9_text);
    }

    private void hideView(View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    //................................................................................... fields  ..
    //................................................... End ..

    //-------------------------------------------------------------------------------------------//
    //---------------------------------------- Tools class --------------------------------------//

    public void colorNumPadForPencilOnUse() {
        // Each of the nine digit texts is recolored on its own; makeNumPadForPencilOnUse decides
        // which ones change.
        makeNumPadForPencilOnUse(btn1TV);
        makeNumPadForPencilOnUse(btn2TV);
        makeNumPadForPencilOnUse(btn3TV);
        makeNumPadForPencilOnUse(btn4TV);
        makeNumPadForPencilOnUse(btn5TV);
        makeNumPadForPencilOnUse(btn6TV);
        makeNumPadForPencilOnUse(btn7TV);
        makeNumPadForPencilOnUse(btn8TV);
        makeNumPadForPencilOnUse(btn9TV);
    }

    public void colorNumPadForPencilOffUse() {
        makeNumPadForPencilOffUse(btn1TV);
        makeNumPadForPencilOffUse(btn2TV);
        makeNumPadForPencilOffUse(btn3TV);
        makeNumPadForPencilOffUse(btn4TV);
        makeNumPadForPencilOffUse(btn5TV);
        makeNumPadForPencilOffUse(btn6TV);
        makeNumPadForPencilOffUse(btn7TV);
        makeNumPadForPencilOffUse(btn8TV);
        makeNumPadForPencilOffUse(btn9TV);
    }

    /**
     * Builds a fresh AppColor and reads the preferences for each text view, nine times per call.
     * The color therefore follows the theme saved at the moment of the call.
     */
    private void makeNumPadForPencilOnUse(TextView textView) {
        if (textView != null) {
            var appColor = new AppColor();
            appColor.setThemeId(new CommonSharedData(
                    textView.getContext(), "Killer_SUDOKU_GUJMCQ_PREF").getAppCurrentTheme());
            // Only visible digits change. A hidden digit keeps its old color and does not show the
            // pencil color when it becomes visible again.
            if (textView.getVisibility() == View.VISIBLE) {
                textView.setTextColor(textView.getContext()
                        .getColor(appColor.getNumPadPencilUseTextColor()));
            }
        }
    }

    /**
     * Mirrors the pencil-on helper but uses the normal numpad text color, the entry
     * setNumPadBtnColors uses. Switching pencil mode off therefore restores the digit color
     * refreshViewsColor paints for the current theme.
     */
    private void makeNumPadForPencilOffUse(TextView textView) {
        if (textView != null) {
            var appColor = new AppColor();
            appColor.setThemeId(new CommonSharedData(
                    textView.getContext(), "Killer_SUDOKU_GUJMCQ_PREF").getAppCurrentTheme());
            // Same visibility check as in the pencil-on helper: hidden digits keep whatever color
            // they had.
            if (textView.getVisibility() == View.VISIBLE) {
                textView.setTextColor(textView.getContext()
                        .getColor(appColor.getNumPadTextColor()));
            }
        }
    }
}
