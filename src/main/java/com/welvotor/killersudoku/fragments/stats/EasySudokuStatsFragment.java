/*
 * Shows the statistics for the easy difficulty level. The layout is inflated with a progress
 * indicator and a stats container, and a FetchStats instance is built for that container and
 * level. Its fetch starts 400 ms later from a Handler. The listener then hides the indicator and
 * either reveals the container on success or shows a snackbar on failure.
 */
package com.welvotor.killersudoku.fragments.stats;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import com.welvotor.easythingslib.utils.ActionSnackbar;
import com.welvotor.killersudoku.R;
import com.welvotor.killersudoku.game_db.stats.FetchStats;
import com.welvotor.killersudoku.listeners.OnStatsDataFetchListener;
import com.welvotor.killersudoku.sudoku_core.SudokuDifficultyLevel;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public class EasySudokuStatsFragment extends Fragment {

    private static final String TAG = "EasySudokuStatsFragment";
    private Context context;
    private View mainView;
    private CircularProgressIndicator circularProgressIndicator;
    private LinearLayoutCompat viewsContainer;
    /**
     * Difficulty value handed to FetchStats; it is the only thing, besides the layout, that
     * separates this fragment from its siblings.
     */
    private int refId = SudokuDifficultyLevel.EASY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_easy_sudoku_stats, container, false);

        circularProgressIndicator = mainView.findViewById(R.id.progress_circular);
        viewsContainer = mainView.findViewById(R.id.container);

        // Without an attached context no fetch is set up, so the returned view keeps showing its
        // progress indicator indefinitely.
        if (getContext() == null) {
            return mainView;
        }

        context = getContext();

        FetchStats fetchStats = new FetchStats(context, viewsContainer, refId);
        fetchStats.setOnStatsDataFetchListener(new OnStatsDataFetchListener() {
            @Override
            public void onFetchComplete() {
                circularProgressIndicator.setVisibility(View.GONE);
                viewsContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFetchError() {
                circularProgressIndicator.setVisibility(View.GONE);
                ActionSnackbar snackbar = new ActionSnackbar();
                snackbar.show(mainView, false, "Failed to fetch stats.");
            }
        });

        // A Handler built without a Looper binds to the calling thread's looper, so now() runs on
        // this thread only after this method has returned the view and at least 400 ms have
        // passed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchStats.now();
            }
        }, 400L);

        return mainView;
    }
}
