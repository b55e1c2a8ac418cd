/*
 * Feeds the statistics pager one fragment per difficulty, built anew whenever FragmentStateAdapter
 * asks for a page. The switch fixes which page sits at each position, and the constructor fixes
 * how many pages exist.
 */
package com.welvotor.killersudoku.fragment_adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.welvotor.killersudoku.fragments.stats.EasySudokuStatsFragment;
import com.welvotor.killersudoku.fragments.stats.ExpertSudokuStatsFragment;
import com.welvotor.killersudoku.fragments.stats.HardSudokuStatsFragment;
import com.welvotor.killersudoku.fragments.stats.LegendSudokuStatsFragment;
import com.welvotor.killersudoku.fragments.stats.MediumSudokuStatsFragment;

/**
 * One statistics page per difficulty, in the tab order easy, medium, hard, expert, legend.
 */
public class StatisticsAdapter extends FragmentStateAdapter {

    private final int totalTabs;

    public StatisticsAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, int totalTabs) {
        super(fragmentManager, lifecycle);
        // The count must agree with the five cases below; a count of 3, for example, hides the
        // expert and legend pages.
        this.totalTabs = totalTabs;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns a new instance on each call; restoring a page's state is left to
        // FragmentStateAdapter.
        switch (position) {
            case 1:
                return new MediumSudokuStatsFragment();
            case 2:
                return new HardSudokuStatsFragment();
            case 3:
                return new ExpertSudokuStatsFragment();
            case 4:
                return new LegendSudokuStatsFragment();
            // Position 0 lands here, as does any position above 4.
            default:
                return new EasySudokuStatsFragment();
        }
    }

    @Override
    public int getItemCount() {
        return totalTabs;
    }
}
