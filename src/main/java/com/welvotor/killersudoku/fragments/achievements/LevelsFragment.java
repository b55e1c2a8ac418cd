/*
 * Shows difficulty achievements in two sections built from the same five records: easy, medium,
 * hard, expert and legend. onCreateView reads the records from AchievementGameDB at once, covers
 * the container with a spinner and posts a runnable for 300 ms later. The runnable first adds five
 * status cards through the three-argument addView, each lit when its record's value is above zero.
 * It then adds five progress cards through the title-first addView, each with capped bars at 5,
 * 10, 20, 50 and 100. Finally it swaps the spinner for the container. The two addView overloads
 * are told apart only by their parameter lists.
 */
package com.welvotor.killersudoku.fragments.achievements;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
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
import com.google.android.material.progressindicator.LinearProgressIndicator;

public class LevelsFragment extends Fragment {

    /**
     * Root view, inflated and returned by onCreateView.
     */
    private View mainView;
    /**
     * Spinner shown during the delay. It stays null when the context check returns early.
     */
    private CircularProgressIndicator circularProgressIndicator;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_levels, container, false);
        // A missing context means the fragment is detached. The plain layout is returned, and
        // nothing is queried or posted.
        if (getContext() == null){
            return mainView;
        }
        circularProgressIndicator = mainView.findViewById(R.id.progress_circular);
        LinearLayoutCompat viewsContainer = mainView.findViewById(R.id.container);
        // The container stays hidden and the spinner visible until the runnable has added all ten
        // cards.
        toggleView(viewsContainer,false);
        toggleView(circularProgressIndicator,true);
        AchievementGameDB db = new AchievementGameDB(getContext());
        db.getRecord(AchievementId.TOTAL_6_X_6_LEVEL);
        // Each of these five records feeds two cards: a status card and a progress card.
        Achievement a_first_easy_sudoku = db.getRecord(AchievementId.TOTAL_EASY_LEVEL);
        Achievement a_first_medium_sudoku = db.getRecord(AchievementId.TOTAL_MEDIUM_LEVEL);
        Achievement a_first_hard_sudoku = db.getRecord(AchievementId.TOTAL_HARD_LEVEL);
        Achievement a_first_expert_sudoku = db.getRecord(AchievementId.TOTAL_EXPERT_LEVEL);
        Achievement a_first_legend_sudoku = db.getRecord(AchievementId.TOTAL_LEGEND_LEVEL);
        db.getRecord(AchievementId.TOTAL_16_X_16_LEVEL);

        // The Handler is tied to the current thread's Looper, so the deferred build runs on the UI
        // thread that created the view.
        Handler handler = new Handler();
        // The view building is deferred by 300 ms while the spinner shows. The records above were
        // already read synchronously, and the container's context stays set even if the fragment
        // is detached by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The (int, String, String) argument list selects the status-card overload. A
                // current value of 1 lights "First Easy Level", while 0 leaves it muted.
                addView(viewsContainer.getContext(),viewsContainer,a_first_easy_sudoku.getCurrentValue(),"First Easy Level",FormattedData.getFormattedDate(a_first_easy_sudoku.getDate()));
                addView(viewsContainer.getContext(),viewsContainer,a_first_medium_sudoku.getCurrentValue(),"First Medium Level",FormattedData.getFormattedDate(a_first_medium_sudoku.getDate()));
                addView(viewsContainer.getContext(),viewsContainer,a_first_hard_sudoku.getCurrentValue(),"First Hard Level",FormattedData.getFormattedDate(a_first_hard_sudoku.getDate()));
                addView(viewsContainer.getContext(),viewsContainer,a_first_expert_sudoku.getCurrentValue(),"First Expert Level",FormattedData.getFormattedDate(a_first_expert_sudoku.getDate()));
                addView(viewsContainer.getContext(),viewsContainer,a_first_legend_sudoku.getCurrentValue(),"First Legend Level",FormattedData.getFormattedDate(a_first_legend_sudoku.getDate()));
                // The (String, int, int, String) argument list selects the progress-card overload.
                // These five cards land below the five status cards, in the same difficulty order.
                addView(viewsContainer.getContext(),viewsContainer,"Easy",a_first_easy_sudoku.getHigherLimit(),a_first_easy_sudoku.getCurrentValue(),FormattedData.getFormattedDate(a_first_easy_sudoku.getDate()));
                addView(viewsContainer.getContext(),viewsContainer,"Medium",a_first_medium_sudoku.getHigherLimit(),a_first_medium_sudoku.getCurrentValue(),FormattedData.getFormattedDate(a_first_medium_sudoku.getDate()));
                addView(viewsContainer.getContext(),viewsContainer,"Hard",a_first_hard_sudoku.getHigherLimit(),a_first_hard_sudoku.getCurrentValue(),FormattedData.getFormattedDate(a_first_hard_sudoku.getDate()));
                addView(viewsContainer.getContext(),viewsContainer,"Expert",a_first_expert_sudoku.getHigherLimit(),a_first_expert_sudoku.getCurrentValue(),FormattedData.getFormattedDate(a_first_expert_sudoku.getDate()));
                addView(viewsContainer.getContext(),viewsContainer,"Legend",a_first_legend_sudoku.getHigherLimit(),a_first_legend_sudoku.getCurrentValue(),FormattedData.getFormattedDate(a_first_legend_sudoku.getDate()));

                // Revealed only after all ten cards are attached.
                toggleView(viewsContainer,true);
                toggleView(circularProgressIndicator,false);
            }
        },300);
        return mainView;
    }

    /**
     * Status card for one difficulty. It inflates dynamic_child_for_achievement, applies theme
     * colors from the stored theme id, sets the title and appends the card. The icon tint depends
     * only on whether progressValue is above zero.
     */
    private void addView(Context context, ViewGroup whereToAdd, int progressValue, String progressText, String progressTime) {
        View view = LayoutInflater.from(context).inflate(R.layout.dynamic_child_for_achievement, null);
        ImageView statusImage = view.findViewById(R.id.achievement_status_iv);
        MaterialCardView parentCv = view.findViewById(R.id.parent_cv);
        TextView achievementTitle = view.findViewById(R.id.achievement_title);

        // A fresh AppColor and preferences read happen on every call, which means five times
        // during the deferred build.
        AppColor appColor = new AppColor();
        appColor.setThemeId(new CommonSharedData(context,"Killer_SUDOKU_GUJMCQ_PREF").getAppCurrentTheme());

        // The getters yield color resource ids, resolved here through context.getColor.
        parentCv.setCardBackgroundColor(context.getColor(appColor.getStatsCardBackgroundColor()));
        achievementTitle.setText(progressText);
        // highlight the status icon once any progress has been made
        if (progressValue>0) {statusImage.setImageTintList(ColorStateList.valueOf(context.getColor(appColor.getPrimaryBtnBackgroundColor())));
        }else {statusImage.setImageTintList(ColorStateList.valueOf(context.getColor(appColor.getStatsCardParamTitleColor())));}
        // The title always uses the muted color, so the icon tint alone marks a reached level.
        achievementTitle.setTextColor(ColorStateList.valueOf(context.getColor(appColor.getStatsCardParamTitleColor())));

        whereToAdd.addView(view);
    }

    /**
     * Progress card for one difficulty. It sets the title (left as in the layout when null) and
     * the recorded-date line, then adds one bar per entry in ranges before appending the card to
     * whereToAdd.
     */
    private void addView(Context context, ViewGroup whereToAdd, String levelTitle, int maxProgress, int progressValue,String progressTime) {
        // With a null root, the inflated card's own layout attributes are dropped, and the
        // container supplies defaults on addView.
        View view = LayoutInflater.from(context).inflate(R.layout.dynamic_multipart_progress_container, null);
        LinearLayoutCompat containerChildrenLl = view.findViewById(R.id.container_progress_children);
        TextView containerTitleTv = view.findViewById(R.id.container_title);
        TextView achievementTimeText = view.findViewById(R.id.achievement_time_text);
        if (levelTitle!=null){
            containerTitleTv.setText(levelTitle);
        }
        achievementTimeText.setText("Achievement recorded on " + progressTime);
        // Each bar shows progress clamped to its threshold. A value of 37 gives 5/5, 10/10, 20/20,
        // 37/50 and 37/100.
        int[] ranges = {5,10,20,50,100};
        for (int i=0;i<ranges.length;i++){
            View childView = LayoutInflater.from(context).inflate(R.layout.dynamic_multipart_progress_child, null);
            TextView progressTv = childView.findViewById(R.id.progress_text);
            LinearProgressIndicator childViewProgress = childView.findViewById(R.id.progress_horizontal);
            childViewProgress.setMax(ranges[i]);
            childViewProgress.setProgress(Math.min(progressValue, ranges[i]));
            progressTv.setText(getProgressString(Math.min(progressValue, ranges[i]),ranges[i]));
            containerChildrenLl.addView(childView);
        }
        whereToAdd.addView(view);
    }

    /**
     * Formats as "current/max" without units. For example, 37 and 50 become "37/50".
     */
    private String getProgressString(int currentProgress, int maxProgress){
        return currentProgress + "/" + maxProgress;
    }

    /**
     * A false request hides with GONE, so no layout space is kept. Visibility is written only when
     * it differs from the request.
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
}
