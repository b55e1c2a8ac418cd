/*
 * Builds one statistics card from the dynamic_stats_child_time_factor layout: a title, four
 * label/value pairs and an info line. The constructor inflates the layout without a parent, looks
 * up the child views, paints them from the saved theme and then sizes the root to the display
 * width. The owner fills the texts with setData and places the card through getMainView. Colors
 * are applied only at construction, since refreshViewsColor is private and only the constructor
 * calls it.
 */
package com.welvotor.killersudoku.ui_views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.welvotor.easythingslib.utils.CommonSharedData;
import com.welvotor.easythingslib.utils.ScreenParams;
import com.welvotor.killersudoku.R;
import com.welvotor.killersudoku.app_color.AppColor;
import com.google.android.material.card.MaterialCardView;

public class MultipleStatsView {

    private View mainView;

    private MaterialCardView parentCV;

    private TextView cardTitleTV;

    /**
     * Label views for the four parameters; this class colors them but never sets their text.
     */
    private TextView minTitleTV;
    private TextView maxTitleTV;
    private TextView avgTitleTV;
    private TextView totalTitleTV;

    /**
     * Value views for the four parameters, filled by setData in order from param_1 to param_4.
     */
    private TextView minValueTV;
    private TextView maxValueTV;
    private TextView avgValueTV;
    private TextView totalValueTV;

    private TextView infoTV;

    //-------------------------------------------------------------------------------------------//
    //---------------------------------------- World class --------------------------------------//

    public MultipleStatsView(Context context) {
        // With a null parent the layout's root loses its XML layout_ attributes, so
        // setLayoutParams replaces them.
        mainView = LayoutInflater.from(context).inflate(R.layout.dynamic_stats_child_time_factor, null);
        // prepare must come before refreshViewsColor, which dereferences every looked-up view
        // without a null check.
        prepare();
        refreshViewsColor();
        setLayoutParams();
    }

    //-------------------------------------------------------------------------------------------//
    //---------------------------------------- Work class ---------------------------------------//

    private void setLayoutParams() {
        // Full display width from ScreenParams by wrapped height, so each card spans the screen
        // whatever its container is.
        var layoutParams = new LinearLayoutCompat.LayoutParams(
                ScreenParams.getDisplayWidthPixels(mainView.getContext()),
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT
        );
        mainView.setLayoutParams(layoutParams);
    }

    //-------------------------------------------------------------------------------------------//
    //---------------------------------------- Tools class --------------------------------------//

    public void setData(String cardTitle,
                        String param_1_value,
                        String param_2_value,
                        String param_3_value,
                        String param_4_value,
                        String info) {

        // Each argument is applied on its own, and a null one leaves that view's current text. A
        // caller can therefore update only the total by passing null for the other five.
        if (cardTitle != null) {
            cardTitleTV.setText(cardTitle);
        }

        // param_1 to param_4 map in order onto the min, max, avg and total value views.
        if (param_1_value != null) {
            minValueTV.setText(param_1_value);
        }

        if (param_2_value != null) {
            maxValueTV.setText(param_2_value);
        }

        if (param_3_value != null) {
            avgValueTV.setText(param_3_value);
        }

        if (param_4_value != null) {
            totalValueTV.setText(param_4_value);
        }

        if (info != null) {
            infoTV.setText(info);
        }
    }


    //................................................................................... getters ..
    //................................................... Start ..

    public View getMainView() {
        return mainView;
    }

    //................................................................................... getters ..
    //................................................... End ..

    //................................................................................... colors  ..
    //................................................... Start ..

    private void refreshViewsColor() {
        var appColor = new AppColor();
        // The theme id is read from shared preferences once, when the card is built, so a later
        // theme change leaves an existing card's colors as they are.
        appColor.setThemeId(new CommonSharedData(
                mainView.getContext(), "Killer_SUDOKU_GUJMCQ_PREF").getAppCurrentTheme());

        var context = mainView.getContext();

        parentCV.setCardBackgroundColor(context.getColor(appColor.getStatsCardBackgroundColor()));

        // The card title uses the parameter-title color, the same one colorParamTitle gives the
        // four labels.
        cardTitleTV.setTextColor(context.getColor(appColor.getStatsCardParamTitleColor()));


        infoTV.setTextColor(context.getColor(appColor.getStatsCardInfoTextColor()));
        // The info line's compound drawables get the same color as its text, so icon and text
        // match.
        infoTV.setCompoundDrawableTintList(
                ColorStateList.valueOf(
                        context.getColor(appColor.getStatsCardInfoTextColor())));

        // Labels and values use two different palette entries, which lets a theme set them apart.
        colorParamTitle(minTitleTV, appColor);
        colorParamTitle(maxTitleTV, appColor);
        colorParamTitle(avgTitleTV, appColor);
        colorParamTitle(totalTitleTV, appColor);

        colorParamValue(minValueTV, appColor);
        colorParamValue(maxValueTV, appColor);
        colorParamValue(avgValueTV, appColor);
        colorParamValue(totalValueTV, appColor);
    }

    /**
     * Takes the Context from the text view itself; both helpers dereference the view without a
     * null check.
     */
    private void colorParamTitle(TextView textView, AppColor appColor) {
        textView.setTextColor(textView.getContext()
                .getColor(appColor.getStatsCardParamTitleColor()));
    }

    private void colorParamValue(TextView textView, AppColor appColor) {
        textView.setTextColor(textView.getContext()
                .getColor(appColor.getStatsCardParamValueColor()));
    }

    //................................................................................... colors  ..
    //................................................... End ..

    //................................................................................... findings ..
    //................................................... Start ..

    private void prepare() {
        // Ids follow the param_N_title_tv and param_N_value_tv pattern, and the min, max, avg and
        // total field names fix N in order from 1 to 4.
        parentCV = mainView.findViewById(R.id.parent_cv);

        cardTitleTV = mainView.findViewById(R.id.card_title_tv);

        minTitleTV = mainView.findViewById(R.id.param_1_title_tv);
        minValueTV = mainView.findViewById(R.id.param_1_value_tv);

        maxTitleTV = mainView.findViewById(R.id.param_2_title_tv);
        maxValueTV = mainView.findViewById(R.id.param_2_value_tv);

        avgTitleTV = mainView.findViewById(R.id.param_3_title_tv);
        avgValueTV = mainView.findViewById(R.id.param_3_value_tv);

        totalTitleTV = mainView.findViewById(R.id.param_4_title_tv);
        totalValueTV = mainView.findViewById(R.id.param_4_value_tv);

        infoTV = mainView.findViewById(R.id.info_tv);
    }

    //................................................................................... findings ..
    //................................................... End ..
}
