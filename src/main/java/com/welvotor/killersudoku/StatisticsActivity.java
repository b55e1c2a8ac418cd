/*
 * Shows game statistics in five swipeable pages, one per difficulty from Easy to Legend. The pages
 * are provided by a StatisticsAdapter. Two listeners keep a TabLayout and a ViewPager2 in step:
 * picking a tab moves the pager, and swiping the pager selects the tab. The fullscreen and theme
 * setup must run before super.onCreate and setContentView.
 */
package com.welvotor.killersudoku;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.welvotor.killersudoku.firebase_analytics.TrackScreen;
import com.welvotor.killersudoku.fragment_adapters.StatisticsAdapter;
import com.welvotor.killersudoku.utils.ScreenConfiguration;
import com.welvotor.killersudoku.utils.SharedData;
import com.welvotor.killersudoku.utils.ThemeStyle;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

public class StatisticsActivity extends AppCompatActivity {

    /**
     * Views are kept in fields because the listeners and setMaterialToolbarActions use them after
     * findViewById has run.
     */
    private MaterialToolbar materialToolbar;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Goes fullscreen; the no-title request above must come before setContentView.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //Theme set from shared preferences
        SharedData sharedData = new SharedData(this);
        // Applying the stored theme before super.onCreate lets the inflated layout use it.
        setTheme(ThemeStyle.get(sharedData.getAppCurrentTheme()));

        super.onCreate(savedInstanceState);
        TrackScreen.now(this, "StatisticsActivity");
        ScreenConfiguration.set(this, this);
        setContentView(R.layout.activity_statistics);

        // Initialize view
        materialToolbar = findViewById(R.id.material_toolbar);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        // Adding items to tab layout
        tabLayout.addTab(tabLayout.newTab().setText("Easy"));
        tabLayout.addTab(tabLayout.newTab().setText("Medium"));
        tabLayout.addTab(tabLayout.newTab().setText("Hard"));
        tabLayout.addTab(tabLayout.newTab().setText("Expert"));
        tabLayout.addTab(tabLayout.newTab().setText("Legend"));

        // GRAVITY_FILL spreads the five tabs evenly across the width.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {
                // The tab position is used as the pager index, so tab order must match the
                // adapter's page order.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(@NonNull TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(@NonNull TabLayout.Tab tab) {

            }
        });

        // Initialize Adapter
        final StatisticsAdapter statisticsAdapter = new StatisticsAdapter(getSupportFragmentManager(), getLifecycle(), tabLayout.getTabCount());
        // The adapter is given tabLayout.getTabCount(), which is 5 here, so it has to be created
        // after all tabs are added.
        viewPager.setAdapter(statisticsAdapter);

        // Register ViewPager to change tab items
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Selecting the tab that is already selected only reaches the empty
                // onTabReselected, and setCurrentItem to the current page does nothing, so the two
                // listeners do not call each other in a loop.
                tabLayout.selectTab(tabLayout.getTabAt(position), true);
            }
        });

        setMaterialToolbarActions();

    }

    private void setMaterialToolbarActions() {
        // The toolbar is null only if the layout has no material_toolbar view; in that case no
        // back action is set.
        if (materialToolbar != null) {
            materialToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

    }
}
