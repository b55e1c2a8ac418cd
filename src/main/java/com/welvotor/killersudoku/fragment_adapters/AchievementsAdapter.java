/*
 * Supplies the achievements pager with a new fragment for each position, created on demand by
 * FragmentStateAdapter. The page count comes from the caller, not from the switch.
 */
package com.welvotor.killersudoku.fragment_adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.welvotor.killersudoku.fragments.achievements.DaysFragment;
import com.welvotor.killersudoku.fragments.achievements.FeaturesFragment;
import com.welvotor.killersudoku.fragments.achievements.FirstMoveFragment;
import com.welvotor.killersudoku.fragments.achievements.LevelsFragment;

/**
 * One achievements page per tab, in the order first moves, levels, days, features.
 */
public class AchievementsAdapter extends FragmentStateAdapter {

    private final int totalTabs;

    public AchievementsAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, int totalTabs) {
        super(fragmentManager, lifecycle);
        // AchievementsActivity passes its tab count, 4, which matches the four cases of
        // createFragment.
        this.totalTabs = totalTabs;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 1:
                return new LevelsFragment();
            case 2:
                return new DaysFragment();
            case 3:
                return new FeaturesFragment();
            // Covers position 0 and any position past 3, so a larger count repeats the first-moves
            // page instead of failing.
            default:
                return new FirstMoveFragment();
        }
    }

    @Override
    public int getItemCount() {
        return totalTabs;
    }
}
