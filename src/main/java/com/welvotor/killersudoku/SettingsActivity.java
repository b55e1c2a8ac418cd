/*
 * Shows a settings screen with four switches for score display, time display, game sound and
 * vibration, each saved to preferences when toggled. onCreate goes fullscreen, applies the stored
 * theme, builds the layout, then colours the switches from an AppColor picked by the stored theme
 * id. It then sets each switch from the static values in LiveSharedData, refreshed just before,
 * and only after that attaches the listeners. Each listener writes the new choice through a fresh
 * SharedData.
 */
package com.welvotor.killersudoku;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.welvotor.easythingslib.utils.CommonSharedData;
import com.welvotor.killersudoku.app_color.AppColor;
import com.welvotor.killersudoku.firebase_analytics.TrackScreen;
import com.welvotor.killersudoku.utils.LiveSharedData;
import com.welvotor.killersudoku.utils.MakeLog;
import com.welvotor.killersudoku.utils.ScreenConfiguration;
import com.welvotor.killersudoku.utils.SharedData;
import com.welvotor.killersudoku.utils.ThemeStyle;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.switchmaterial.SwitchMaterial;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Tag passed to MakeLog and TrackScreen so logs and screen tracking use the same name.
     */
    private static final String TAG  = "SettingsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MakeLog.info(TAG, "onCreate");
        // Set Full Screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen hides the status bar; the no-title request above must come before
        // setContentView, since Android rejects window features once content has been added.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //Theme set from shared preferences
        SharedData sharedData = new SharedData(this);
        // The theme must be set before super.onCreate and setContentView, so every view inflated
        // from the layout takes its colours from it.
        setTheme(ThemeStyle.get(sharedData.getAppCurrentTheme()));

        super.onCreate(savedInstanceState);
        ScreenConfiguration.set(this, this);
        TrackScreen.now(this, TAG);
        setContentView(R.layout.activity_settings);

        // The toolbar's navigation button only closes this activity, going back to whatever screen
        // opened it.
        MaterialToolbar materialToolbar = findViewById(R.id.material_toolbar);
        materialToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The four switches are held as locals, because the listeners below receive their switch
        // as buttonView and need no fields.
        SwitchMaterial showScore = findViewById(R.id.show_score);
        SwitchMaterial showTime = findViewById(R.id.show_time);
        SwitchMaterial gameSound = findViewById(R.id.game_sound);
        SwitchMaterial gameVibration = findViewById(R.id.game_vibration);


        // Set color
        LiveSharedData.updateLiveSharedData(this);
        // The switch colours come from the theme id in this named preference store, while the
        // activity theme above comes from SharedData.
        CommonSharedData commonSharedData = new CommonSharedData(this, "Killer_SUDOKU_GUJMCQ_PREF");
        AppColor appColor = new AppColor();
        appColor.setThemeId(commonSharedData.getAppCurrentTheme());

        // A ColorStateList uses the first state set that matches, so the checked set must come
        // first; the empty set matches any state and acts as the unchecked fallback.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked}, // checked
                new int[]{},
        };
        // Entries line up with states by index: index 0 is used when checked, index 1 for every
        // other state.
        int[] colorThumb = new int[]{
                getColor(appColor.getSwitchOnTintColor()),
                getColor(appColor.getSudokuBoardAppBarTitleColor())
        };

        // Track colours follow the same order: checked colour at index 0, unchecked at index 1.
        int[] colorTrack = new int[]{
                getColor(appColor.getSwitchTrackCheckedColor()),
                getColor(appColor.getSwitchTrackUncheckedColor()),

        };
        // All four switches get the same text colour from the theme.
        showScore.setTextColor(getColor(appColor.getSwitchTextColor()));showTime.setTextColor(getColor(appColor.getSwitchTextColor()));
        gameSound.setTextColor(getColor(appColor.getSwitchTextColor()));
        gameVibration.setTextColor(getColor(appColor.getSwitchTextColor()));

        // Each switch gets its own ColorStateList built from the same states and colour arrays.
        showScore.setTrackTintList(new ColorStateList(states, colorTrack));
        showTime.setTrackTintList(new ColorStateList(states, colorTrack));
        gameSound.setTrackTintList(new ColorStateList(states, colorTrack));
        gameVibration.setTrackTintList(new ColorStateList(states, colorTrack));

        showScore.setThumbTintList(new ColorStateList(states, colorThumb));
        showTime.setThumbTintList(new ColorStateList(states, colorThumb));
        gameSound.setThumbTintList(new ColorStateList(states, colorThumb));
        gameVibration.setThumbTintList(new ColorStateList(states, colorThumb));

        // Set the current options
        showScore.setChecked(LiveSharedData.SHOULD_SHOW_GAME_SCORE);
        // These setChecked calls run before any listener is attached, so setting the starting
        // state writes nothing back to preferences.
        showTime.setChecked(LiveSharedData.SHOULD_SHOW_GAME_TIME);
        gameSound.setChecked(LiveSharedData.GAME_SOUND_STATUS);
        gameVibration.setChecked(LiveSharedData.SHOULD_VIBRATE);


        // Show score Switch
        showScore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked switch calls showGameScore and an unchecked one calls hideGameScore.
                // The SharedData is built from the switch's context, so it does not capture the
                // outer onCreate local.
                if (isChecked) {
                    SharedData sharedData = new SharedData(buttonView.getContext());
                    sharedData.showGameScore();
                } else {
                    SharedData sharedData = new SharedData(buttonView.getContext());
                    sharedData.hideGameScore();
                }
            }
        });

        // Show time Switch
        showTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same pattern as the score switch: checked calls showGameTime, unchecked calls
                // hideGameTime.
                if (isChecked) {
                    SharedData sharedData = new SharedData(buttonView.getContext());
                    sharedData.showGameTime();
                } else {
                    SharedData sharedData = new SharedData(buttonView.getContext());
                    sharedData.hideGameTime();
                }
            }
        });

        // Game Sound Switch
        gameSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked turns game sound on through SharedData, and unchecked turns it off.
                if (isChecked) {
                    SharedData sharedData = new SharedData(buttonView.getContext());
                    sharedData.switchOnGameSound();
                } else {
                    SharedData sharedData = new SharedData(buttonView.getContext());
                    sharedData.switchOffGameSound();
                }
            }
        });

        // Game Vibration
        gameVibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked turns vibration on and unchecked turns it off. The choice is saved at
                // once, with no save button.
                if (isChecked) {
                    SharedData sharedData = new SharedData(buttonView.getContext());
                    sharedData.switchOnGameVibration();
                } else {
                    SharedData sharedData = new SharedData(buttonView.getContext());
                    sharedData.switchOffGameVibration();
                }
            }
        });



    }
}
