/*
 * Builds an achievements page with two progress cards that track how many days the player has
 * played: one for general sudoku and one for the daily challenge. onCreateView inflates the
 * layout, hides the card container behind a spinner and reads both records from AchievementGameDB
 * at once. It then posts a runnable that runs 300 ms later, calls addView for each card and swaps
 * the spinner for the container. addView builds each card as a title, a recorded-date line and one
 * capped bar for each day threshold from 7 to 365. toggleView is the shared visibility switch used
 * for the swap.
 */
package com.welvotor.killersudoku.fragments.achievements;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import com.welvotor.killersudoku.R;
import com.welvotor.killersudoku.game_db.achievements.Achievement;
import com.welvotor.killersudoku.game_db.achievements.AchievementGameDB;
import com.welvotor.killersudoku.game_db.achievements.AchievementId;
import com.welvotor.killersudoku.utils.FormattedData;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public class DaysFragment extends Fragment {

    /**
     * Root inflated in onCreateView and returned to the framework. It is replaced on every call.
     */
    private View mainView;
    /**
     * Spinner shown while the cards are pending. It stays null when getContext() was null, because
     * the lookup comes after that check.
     */
    private CircularProgressIndicator circularProgressIndicator;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_days, container, false);
        // getContext() is null when the fragment is not attached. In that case the bare layout is
        // returned with no spinner setup, no database read and no cards.
        if (getContext() == null){
            return mainView;
        }
        circularProgressIndicator = mainView.findViewById(R.id.progress_circular);
        LinearLayoutCompat viewsContainer = mainView.findViewById(R.id.container);
        // The container is hidden and the spinner shown before the delay, so the spinner is what
        // is visible for those 300 ms. The runnable reverses both.
        toggleView(viewsContainer,false);
        toggleView(circularProgressIndicator,true);
        AchievementGameDB db = new AchievementGameDB(getContext());

        // Both records are read here on the calling thread, before the delay. The runnable
        // captures them as effectively final locals.
        Achievement a_general_sudoku_played_for_days = db.getRecord(AchievementId.PLAY_GENERAL_SUDOKU_FOR_DAYS);
        Achievement a_daily_sudoku_played_for_days = db.getRecord(AchievementId.PLAY_DAILY_CHALLENGE_SUDOKU_FOR_DAYS);

        // A Handler built with no arguments binds to the current thread's Looper, so the runnable
        // later runs on that same thread, the UI thread for onCreateView.
        Handler handler = new Handler();
        // The views are added 300 ms later, with the container's context, which stays set even if
        // the fragment has been detached by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Cards are appended in call order, so the general sudoku card sits above the
                // daily challenge card.
                addView(viewsContainer.getContext(),
                        viewsContainer,
                        "Play General Sudoku For",
                        a_general_sudoku_played_for_days.getHigherLimit(),
                        a_general_sudoku_played_for_days.getCurrentValue(),
                        FormattedData.getFormattedDate(a_general_sudoku_played_for_days.getDate()));
                addView(viewsContainer.getContext(), viewsContainer, "Play Daily Sudoku Challenge For",
                        a_daily_sudoku_played_for_days.getHigherLimit(),
                        a_daily_sudoku_played_for_days.getCurrentValue(),
                        FormattedData.getFormattedDate(a_daily_sudoku_played_for_days.getDate()));
                toggleView(viewsContainer,true);
                toggleView(circularProgressIndicator,false);
            }
        },300);
        return mainView;
    }

    /**
     * Builds one card and appends it to whereToAdd. A null title leaves the layout's own title
     * text. The date text follows the fixed "Achievement recorded on " prefix, and the card gets
     * one child bar for each day threshold.
     */
    private void addView(Context context, ViewGroup whereToAdd, String levelTitle, int maxProgress, int progressValue,String progressTime) {
        // Inflating with a null root means the parent supplies default layout params when the card
        // is added.
        View view = LayoutInflater.from(context).inflate(R.layout.dynamic_multipart_progress_container, null);
        LinearLayoutCompat containerChildrenLl = view.findViewById(R.id.container_progress_children);
        TextView containerTitleTv = view.findViewById(R.id.container_title);
        TextView achievementTimeText = view.findViewById(R.id.achievement_time_text);
        if (levelTitle!=null){
            containerTitleTv.setText(levelTitle);
        }
        achievementTimeText.setText("Achievement recorded on " + progressTime);
        int[] dayStates = {7,14,30,60,180,365};
        for (int i=0;i<dayStates.length;i++){
            View childView = LayoutInflater.from(context).inflate(R.layout.dynamic_multipart_progress_child, null);
            TextView progressTv = childView.findViewById(R.id.progress_text);
            LinearProgressIndicator childViewProgress = childView.findViewById(R.id.progress_horizontal);
            childViewProgress.setMax(dayStates[i]);
            // Math.min caps each bar at its own threshold. For progressValue 20 the bars read 7/7,
            // 14/14, 20/30, 20/60, 20/180 and 20/365 days.
            childViewProgress.setProgress(Math.min(progressValue, dayStates[i]));
            progressTv.setText(Math.min(progressValue, dayStates[i]) + "/" + dayStates[i] + " days");
            containerChildrenLl.addView(childView);
        }
        whereToAdd.addView(view);
    }

    /**
     * Hiding uses GONE, so the view gives up its layout space. setVisibility is called only when
     * the state actually changes.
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
