/*
 * Shows three usage counters as achievement cards: hints, pencils and fast pencils used.
 * onCreateView inflates the layout, puts a spinner over the empty container and loads the three
 * records from AchievementGameDB on the spot. A runnable posted for 300 ms later then adds one
 * card per counter through addView and reveals the container. Each card holds a title, the
 * recorded date and five bars for the thresholds 5, 10, 20, 50 and 100, with labels from
 * getProgressString.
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

public class FeaturesFragment extends Fragment {

    private View mainView;
    /**
     * Spinner that covers the container until the delayed runnable runs. It is never assigned when
     * the fragment had no context.
     */
    private CircularProgressIndicator circularProgressIndicator;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_features, container, false);
        // With no attached context the inflated layout is returned as is, and nothing is read or
        // posted.
        if (getContext() == null){
            return mainView;
        }
        circularProgressIndicator = mainView.findViewById(R.id.progress_circular);
        LinearLayoutCompat viewsContainer = mainView.findViewById(R.id.container);
        // The order matters: the container starts hidden and the spinner visible, and the runnable
        // flips both after adding the cards.
        toggleView(viewsContainer,false);
        toggleView(circularProgressIndicator,true);

        AchievementGameDB db = new AchievementGameDB(getContext());

        // The three records are fetched synchronously here. Only view building is deferred.
        Achievement a_hints_used = db.getRecord(AchievementId.TOTAL_HINTS_USED);
        Achievement a_pencils_used = db.getRecord(AchievementId.TOTAL_PENCILS_USED);
        Achievement a_fast_pencils_used = db.getRecord(AchievementId.TOTAL_FAST_PENCILS_USED);

        // The Handler uses the current thread's Looper, so the posted runnable runs back on the UI
        // thread that called onCreateView.
        Handler handler = new Handler();
        // The cards are built 300 ms after onCreateView returns, using records already loaded
        // above and the container's context, which a detached fragment no longer gives.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Cards appear top to bottom as hints, pencils, fast pencils, matching the call
                // order.
                addView(viewsContainer.getContext(),viewsContainer,"Total Hints Used", a_hints_used.getHigherLimit(), a_hints_used.getCurrentValue(), FormattedData.getFormattedDate(a_hints_used.getDate()));
                addView(viewsContainer.getContext(), viewsContainer, "Total Pencils Used", a_pencils_used.getHigherLimit(), a_pencils_used.getCurrentValue(), FormattedData.getFormattedDate(a_pencils_used.getDate()));
                addView(viewsContainer.getContext(), viewsContainer, "Total Fast Pencils Used", a_fast_pencils_used.getHigherLimit(), a_fast_pencils_used.getCurrentValue(), FormattedData.getFormattedDate(a_fast_pencils_used.getDate()));

                toggleView(viewsContainer,true);
                toggleView(circularProgressIndicator,false);
            }
        },300);
        return mainView;
    }

    /**
     * Inflates one card, fills its title (kept from the layout when null) and date line, then adds
     * one capped bar for each threshold in hintsState. The finished card is appended to
     * whereToAdd.
     */
    private void addView(Context context, ViewGroup whereToAdd, String levelTitle, int maxProgress, int progressValue,String progressTime) {
        // With a null root, the XML root's layout attributes are not applied, and the container
        // gives default params on addView.
        View view = LayoutInflater.from(context).inflate(R.layout.dynamic_multipart_progress_container, null);
        LinearLayoutCompat containerChildrenLl = view.findViewById(R.id.container_progress_children);
        TextView containerTitleTv = view.findViewById(R.id.container_title);
        TextView achievementTimeText = view.findViewById(R.id.achievement_time_text);
        if (levelTitle!=null){
            containerTitleTv.setText(levelTitle);
        }
        achievementTimeText.setText("Achievement recorded on " + progressTime);
        int[] hintsState = {5,10,20,50,100};
        for (int i=0;i<hintsState.length;i++){
            View childView = LayoutInflater.from(context).inflate(R.layout.dynamic_multipart_progress_child, null);
            TextView progressTv = childView.findViewById(R.id.progress_text);
            LinearProgressIndicator childViewProgress = childView.findViewById(R.id.progress_horizontal);
            childViewProgress.setMax(hintsState[i]);
            // Each bar is clamped to its threshold. progressValue 7 yields 5/5, 7/10, 7/20, 7/50
            // and 7/100, and 0 leaves every bar at 0.
            childViewProgress.setProgress(Math.min(progressValue, hintsState[i]));
            progressTv.setText(getProgressString(Math.min(progressValue, hintsState[i]),hintsState[i]));
            containerChildrenLl.addView(childView);
        }
        whereToAdd.addView(view);
    }

    /**
     * Plain "current/max" with no unit. For example, 7 and 10 give "7/10".
     */
    private String getProgressString(int currentProgress, int maxProgress){
        return currentProgress + "/" + maxProgress;
    }

    /**
     * Shows with VISIBLE or removes from layout with GONE, touching visibility only when it
     * differs from the request.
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
