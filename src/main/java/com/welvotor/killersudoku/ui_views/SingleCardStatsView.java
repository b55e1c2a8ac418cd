/*
 * Builds one stats card with a title and a value, sized to the full display width and colored once
 * from the saved theme when constructed. Callers fill it with setData and add getMainView() to a
 * layout.
 */
package com.welvotor.killersudoku.ui_views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.welvotor.easythingslib.utils.CommonSharedData;
import com.welvotor.easythingslib.utils.ScreenParams;
import com.welvotor.killersudoku.R;
import com.welvotor.killersudoku.app_color.AppColor;
import com.google.android.material.card.MaterialCardView;

public class SingleCardStatsView {


    private View mainView;
    private TextView valueTV, titleTV;
    private MaterialCardView parentCV;

    /**
     * Order matters: prepare fills the fields that refreshViewsColor uses, and the layout
     * parameters are set last because inflation without a parent leaves none.
     */
    public SingleCardStatsView(Context context) {
        mainView = LayoutInflater.from(context).inflate(R.layout.dynamic_stats_child_all_time_best, null);
        prepare();
        refreshViewsColor();
        setLayoutParams();
    }

    private void setLayoutParams() {
        LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(ScreenParams.getDisplayWidthPixels(mainView.getContext()), ViewGroup.LayoutParams.WRAP_CONTENT);
        mainView.setLayoutParams(layoutParams);
    }


    /**
     * A null argument leaves that text as it is, so setData(null, "12") changes only the value.
     */
    public void setData(String title, String value) {
        if (title != null) {
            titleTV.setText(title);
        }
        if (value != null) {
            valueTV.setText(value);
        }

    }

    public View getMainView() {
        return mainView;
    }

    /**
     * The theme is read once here; a later theme change needs a new card.
     */
    private void refreshViewsColor() {
        AppColor appColor=new AppColor();
        Context context=mainView.getContext();
        appColor.setThemeId(new CommonSharedData(context,"Killer_SUDOKU_GUJMCQ_PREF").getAppCurrentTheme());
        parentCV.setCardBackgroundColor(context.getColor(appColor.getStatsCardBackgroundColor()));
        valueTV.setTextColor(context.getColor(appColor.getStatsCardParamValueColor()));
        titleTV.setTextColor(context.getColor(appColor.getStatsCardParamTitleColor()));
    }

    private void prepare() {
        parentCV = mainView.findViewById(R.id.parent_cv);
        valueTV = mainView.findViewById(R.id.stats_value);
        titleTV = mainView.findViewById(R.id.stats_title);
    }
}
