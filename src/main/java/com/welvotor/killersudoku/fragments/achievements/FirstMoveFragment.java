/*
 * Lists five first-time milestones as status cards: first number, row, column, box and sudoku.
 * Unlike the other achievement pages, it builds everything synchronously inside onCreateView. It
 * reads the five records from AchievementGameDB, adds one card per record through addView, then
 * hides the spinner and shows the container before returning. Each card's title and colors come
 * from the stored app theme, and its status icon is highlighted only when the record's current
 * value is above zero.
 */
package com.welvotor.killersudoku.fragments.achievements;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import com.welvotor.easythingslib.utils.CommonSharedData;
import com.welvotor.killersudoku.R;
import com.welvotor.killersudoku.app_color.AppColor;
import com.welvotor.killersudoku.game_db.achievements.Achievement;
import com.welvotor.killersudoku.game_db.achievements.AchievementGameDB;
import com.welvotor.killersudoku.game_db.achievements.AchievementId;
import com.welvotor.killersudoku.utils.FormattedData;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public class FirstMoveFragment extends Fragment {
    /**
     * Root view inflated in onCreateView and handed back to the framework.
     */
    private View mainView;
    /**
     * Spinner looked up before the context check, so it is set even when no cards are built.
     */
    private CircularProgressIndicator circularProgressIndicator;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_first_move, container, false);
        circularProgressIndicator = mainView.findViewById(R.id.progress_circular);
        LinearLayoutCompat firstMoveContainer = mainView.findViewById(R.id.container);
        // These toggles run before the null-context check. When getContext() is null, the returned
        // view keeps the spinner visible and the container hidden.
        toggleView(firstMoveContainer,false);
        toggleView(circularProgressIndicator,true);

        // getContext() is null for a detached fragment. No database access or cards happen in that
        // case.
        if (getContext() == null){
            return mainView;
        }
        AchievementGameDB db = new AchievementGameDB(getContext());

        // All five records are loaded here, on the calling thread, before any card is built.
        Achievement a_first_number = db.getRecord(AchievementId.FIRST_NUMBER);
        Achievement a_first_row = db.getRecord(AchievementId.FIRST_ROW);
        Achievement a_first_column = db.getRecord(AchievementId.FIRST_COL);
        Achievement a_first_box = db.getRecord(AchievementId.FIRST_BOX);
        Achievement a_first_sudoku = db.getRecord(AchievementId.FIRST_SUDOKU);

        // Cards are stacked in call order: number, row, column, box, sudoku.
        addView(getContext(), firstMoveContainer, a_first_number.getHigherLimit(), a_first_number.getCurrentValue(), "First Number", FormattedData.getFormattedDate(a_first_number.getDate()));
        addView(getContext(), firstMoveContainer, a_first_row.getHigherLimit(), a_first_row.getCurrentValue(), "First Row", FormattedData.getFormattedDate(a_first_row.getDate()));
        addView(getContext(), firstMoveContainer, a_first_column.getHigherLimit(), a_first_column.getCurrentValue(), "First Column", FormattedData.getFormattedDate(a_first_column.getDate()));
        addView(getContext(), firstMoveContainer, a_first_box.getHigherLimit(), a_first_box.getCurrentValue(), "First Box", FormattedData.getFormattedDate(a_first_box.getDate()));
        addView(getContext(), firstMoveContainer, a_first_sudoku.getHigherLimit(), a_first_sudoku.getCurrentValue(), "First Sudoku", FormattedData.getFormattedDate(a_first_sudoku.getDate()));

        // All cards already exist at this point, so the container is visible and the spinner gone
        // by the time the view is returned.
        toggleView(circularProgressIndicator,false);
        toggleView(firstMoveContainer,true);
        return mainView;
    }

    /**
     * GONE removes the view from layout. The visibility setter runs only when the state would
     * change.
     */
    private void toggleView(View whichView, boolean show){
        if (show){
            if (whichView.getVisibility() != View.VISIBLE)
                whichView.setVisibility(View.VISIBLE);
        }else {
            if (whichView.getVisibility() == View.VISIBLE)
                whichView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one status card from dynamic_child_for_achievement, sets its title and theme colors,
     * and appends it to whereToAdd. Only progressValue affects the look: any value above zero gets
     * the highlight tint, and zero or below gets the muted one.
     */
    private void addView(Context context, ViewGroup whereToAdd, int maxProgress, int progressValue, String progressText, String progressTime) {
        View view = LayoutInflater.from(context).inflate(R.layout.dynamic_child_for_achievement, null);
        ImageView statusImage = view.findViewById(R.id.achievement_status_iv);
        MaterialCardView parentCv = view.findViewById(R.id.parent_cv);
        TextView achievementTitle = view.findViewById(R.id.achievement_title);

        // A new AppColor is set up for every card. The theme id is read from the named preferences
        // store each time, so five cards mean five reads.
        AppColor appColor = new AppColor();
        appColor.setThemeId(new CommonSharedData(context,"Killer_SUDOKU_GUJMCQ_PREF").getAppCurrentTheme());

        // AppColor getters return color resource ids, which context.getColor resolves for this
        // context.
        parentCv.setCardBackgroundColor(context.getColor(appColor.getStatsCardBackgroundColor()));
        achievementTitle.setText(progressText);
        // highlight the status icon once any progress has been made
        if (progressValue>0) {statusImage.setImageTintList(ColorStateList.valueOf(context.getColor(appColor.getPrimaryBtnBackgroundColor())));
        }else {statusImage.setImageTintList(ColorStateList.valueOf(context.getColor(appColor.getStatsCardParamTitleColor())));}
        // The title color is the same muted color whatever the progress, so only the icon marks
        // completion.
        achievementTitle.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getStatsCardParamTitleColor())));

        whereToAdd.addView(view);
    }
}
