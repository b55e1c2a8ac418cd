package com.welvotor.killersudoku;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.welvotor.killersudoku.firebase_analytics.TrackScreen;
import com.welvotor.killersudoku.fragments.HomeFragment;
import com.welvotor.killersudoku.game_db.achievements.AchievementGameDB;
import com.welvotor.killersudoku.custom_calender.data_formats.DateData;
import com.welvotor.killersudoku.custom_calender.utils.CurrentCalendar;
import com.welvotor.killersudoku.listeners.OnFragmentChangeListener;
import com.welvotor.killersudoku.sudoku_core.SudokuStorage;
import com.welvotor.killersudoku.sudoku_core.structure.SudokuBoardConfig;
import com.welvotor.killersudoku.ui_popups.PopupDailyGameLaunch;
import com.welvotor.killersudoku.utils.MakeLog;
import com.welvotor.killersudoku.utils.ScreenConfiguration;
import com.welvotor.killersudoku.utils.SharedData;
import com.welvotor.killersudoku.utils.ThemeStyle;

/**
 * Launcher screen. Seeds the achievement records and hosts the home fragment.
 */
public class MainActivity extends AppCompatActivity implements OnFragmentChangeListener {

    private static final String TAG = "MainActivity";
    /**
     * Used to find the restored home fragment again after the activity is recreated.
     */
    private static final String HOME_FRAGMENT_TAG = "HomeFragment";

    /**
     * Opens today's daily game popup, with the record of the saved daily game when it is today's.
     */
    @Override
    public void onDailyFragmentLaunch() {
        MakeLog.info(TAG, "onDailyFragmentLaunch");
        DateData today = CurrentCalendar.getCurrentDateData();
        SudokuBoardConfig dailyGame = SudokuStorage.getDailyGameSudokuBoardConfig(this);
        // -1 stands for no record; a saved daily game from an earlier day is not resumed here.
        int recordId = -1;
        if (dailyGame != null && today.equals(new DateData(dailyGame.getDailyGameYear(), dailyGame.getDailyGameMonth(), dailyGame.getDailyGameDay()))) {
            recordId = dailyGame.getDailyGameRecordId();
        }
        PopupDailyGameLaunch popupDailyGameLaunch = new PopupDailyGameLaunch(this);
        popupDailyGameLaunch.setData(recordId, today);
        if (popupDailyGameLaunch.shouldShow()) popupDailyGameLaunch.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MakeLog.info(TAG, "onCreate");
        // Set Full Screen, before super.onCreate and setContentView
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //Theme set from shared preferences
        SharedData sharedData = new SharedData(this);
        // Applied before super.onCreate and setContentView, so the layout inflates with the stored
        // theme.
        setTheme(ThemeStyle.get(sharedData.getAppCurrentTheme()));

        super.onCreate(savedInstanceState);
        ScreenConfiguration.set(this, this);
        TrackScreen.now(this, TAG);
        setContentView(R.layout.activity_main);

        // The records must exist before the home screen can start a game that updates them.
        new AchievementGameDB(this).registerForFirstTime();

        // Only a fresh start adds the fragment; after recreation the fragment manager already
        // holds one, and adding again would stack a second.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new HomeFragment().setOnFragmentChangeListener(this), HOME_FRAGMENT_TAG)
                    .commit();
        } else {
            // The system restores the fragment without its listener, so it is set again.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(HOME_FRAGMENT_TAG);
            // instanceof is also false for a missing fragment, when the lookup returns null.
            if (fragment instanceof HomeFragment) {
                ((HomeFragment) fragment).setOnFragmentChangeListener(this);
            }
        }
    }
}
