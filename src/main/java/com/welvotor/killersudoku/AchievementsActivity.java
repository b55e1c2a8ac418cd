package com.welvotor.killersudoku;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.welvotor.killersudoku.firebase_analytics.TrackScreen;
import com.welvotor.killersudoku.fragment_adapters.AchievementsAdapter;
import com.welvotor.killersudoku.utils.MakeLog;
import com.welvotor.killersudoku.utils.ScreenConfiguration;
import com.welvotor.killersudoku.utils.SharedData;
import com.welvotor.killersudoku.utils.ThemeStyle;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

/**
 * Shows achievements in four tabs (first moves, levels, days, features), with the tab bar and
 * pager kept in step both ways, as on the statistics screen.
 */
public class AchievementsActivity extends AppCompatActivity {

    private static final String TAG = "AchievementsActivity";

    private MaterialToolbar materialToolbar;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MakeLog.info(TAG, "onCreate");

        // Set full screen, before super.onCreate and setContentView
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //Theme set from shared preferences
        SharedData sharedData = new SharedData(this);
        // Set before super.onCreate and setContentView, so the views inflate with this theme.
        setTheme(ThemeStyle.get(sharedData.getAppCurrentTheme()));

        super.onCreate(savedInstanceState);
        TrackScreen.now(this, TAG);
        ScreenConfiguration.set(this, this);
        setContentView(R.layout.activity_achievements);

        // Initialize view
        materialToolbar = findViewById(R.id.material_toolbar);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        // Adding items to tab layout, in the adapter's page order
        tabLayout.addTab(tabLayout.newTab().setText("First"));
        tabLayout.addTab(tabLayout.newTab().setText("Levels"));
        tabLayout.addTab(tabLayout.newTab().setText("Days"));
        tabLayout.addTab(tabLayout.newTab().setText("Features"));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Choosing a tab moves the pager; the page callback below moves the tab back.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {
                // This fires onPageSelected, which selects this tab again; reselecting a selected
                // tab does not call onTabSelected, so the two listeners do not loop.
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
        final AchievementsAdapter achievementsAdapter = new AchievementsAdapter(getSupportFragmentManager(), getLifecycle(), tabLayout.getTabCount());
        // Page count equals the tab count; an extra tab without a case in AchievementsAdapter
        // shows the first-moves page.
        viewPager.setAdapter(achievementsAdapter);

        // Register ViewPager to change tab items
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Swipes land here; getTabAt cannot be null, as tabs and pages are equal in
                // number.
                tabLayout.selectTab(tabLayout.getTabAt(position), true);
            }
        });

        materialToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing returns to whichever screen started this one.
                finish();
            }
        });
    }
}
