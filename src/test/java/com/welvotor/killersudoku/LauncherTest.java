/*
 * Checks the launcher screen: the theme taken from SharedData, the date and card texts, the
 * Continue button following the saved classic game across resumes and new starts, the statistics
 * and achievements screens with their tabs, and a recreated launcher that still opens the daily
 * popup. Saved games come either from playing through GameDriver or from writing a
 * SudokuBoardConfig straight to SudokuStorage.
 */
package com.welvotor.killersudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.welvotor.killersudoku.sudoku_core.SudokuDifficultyLevel;
import com.welvotor.killersudoku.sudoku_core.SudokuStorage;
import com.welvotor.killersudoku.sudoku_core.structure.SudokuBoardConfig;
import com.welvotor.killersudoku.utils.SharedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void startsToHomeScreenInStoredTheme() {
        // Each pair is a stored theme code and the style that a fresh launch must apply for it.
        int[][] themes = {{10, R.style.Theme_Sudoku_Default}, {11, R.style.Theme_Sudoku_Style3}};
        for (int[] theme : themes) {
            new SharedData(RuntimeEnvironment.getApplication()).setCurrentAppTheme(theme[0]);
            MainActivity main = GameDriver.launch();
            assertEquals(theme[1], (int) shadowOf(main).callGetThemeResId());

            LocalDate today = LocalDate.now();
            // The card shows today's day of the month and the short English month name.
            assertEquals(String.valueOf(today.getDayOfMonth()), text(main, R.id.day));
            assertEquals(today.getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH), text(main, R.id.month));
            assertEquals("START NOW", text(main, R.id.play_daily_sudoku));
            assertEquals(View.VISIBLE, visibility(main, R.id.play_new_game));
            assertEquals(View.GONE, visibility(main, R.id.resume_left_game));
        }
    }

    @Test
    public void continueShowsSavedGameOnReturnToHome() {
        ActivityController<MainActivity> home = GameDriver.home();
        MainActivity main = home.get();
        assertEquals(View.GONE, visibility(main, R.id.resume_left_game));

        ActivityController<BoardActivity> board = GameDriver.newGame(main, R.id.easy_cv);
        home.pause();
        // Three seconds of play give the clock a value, which is read before leaving the board.
        GameDriver.idleFor(3000);
        String boardTime = text(board.get(), R.id.clock_tv);
        // Leaving the board saves the game on a background task.
        board.pause().stop();
        // The save runs in the background, so the test polls SudokuStorage until it returns a
        // record.
        GameDriver.waitUntil(() -> SudokuStorage.getSudokuBoardConfig(main) != null);

        // Back to the home screen that had no saved game.
        home.resume();
        assertEquals(View.VISIBLE, visibility(main, R.id.resume_left_game));
        // The label repeats the clock text the board showed when it was left.
        assertEquals("CONTINUE\nEasy \u2022 " + boardTime, text(main, R.id.resume_left_game));

        // A new start of the app shows it too.
        assertEquals("CONTINUE\nEasy \u2022 " + boardTime, text(GameDriver.launch(), R.id.resume_left_game));
    }

    @Test
    public void cardsOpenStatisticsAndAchievements() {
        MainActivity main = GameDriver.launch();
        // Each row holds the card id, the activity it opens, the expected tab count and the first
        // tab's title.
        Object[][] cards = {{R.id.stats_cv, StatisticsActivity.class, 5, "Easy"},
                {R.id.achievement_cv, AchievementsActivity.class, 4, "First"}};
        for (Object[] card : cards) {
            main.findViewById((int) card[0]).performClick();
            Intent intent = GameDriver.nextStarted(main);
            assertEquals(((Class<?>) card[1]).getName(), intent.getComponent().getClassName());

            @SuppressWarnings("unchecked")
            FragmentActivity screen = Robolectric.buildActivity((Class<FragmentActivity>) card[1], intent).setup().get();
            TabLayout tabs = screen.findViewById(R.id.tab_layout);
            assertEquals(card[2], tabs.getTabCount());
            assertEquals(card[3], tabs.getTabAt(0).getText().toString());
            // The first page comes up in the pager.
            GameDriver.waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("f0") != null
                    && screen.getSupportFragmentManager().findFragmentByTag("f0").getView() != null);
        }
    }

    /** Continue follows the saved record on every resume, and New game is secondary only beside it. */
    @Test
    public void continueFollowsSavedRecordOnResume() {
        SudokuBoardConfig saved = new SudokuBoardConfig();
        saved.setDifficultyLevel(SudokuDifficultyLevel.HARD);
        saved.setTime(312);
        // The record is written straight to storage: level HARD, 312 seconds.
        SudokuStorage.save(RuntimeEnvironment.getApplication(), saved);

        ActivityController<MainActivity> home = GameDriver.home();
        MainActivity main = home.get();
        MaterialButton newGame = main.findViewById(R.id.play_new_game);
        // 312 seconds formats as 05:12, that is 5 × 60 + 12.
        assertEquals("CONTINUE\nHard \u2022 05:12", text(main, R.id.resume_left_game));
        // Beside Continue, New game takes the secondary button tint.
        assertEquals(main.getColor(R.color.default_theme_app_secondary_btn_bg), newGame.getBackgroundTintList().getDefaultColor());

        // A won game clears the record: Continue goes and New game is the primary button again.
        new SharedData(main).saveCurrentGameSession(null);
        // A pause and resume reruns the launcher's resume step, which reads the record again.
        home.pause().resume();
        assertEquals(View.GONE, visibility(main, R.id.resume_left_game));
        assertEquals(main.getColor(R.color.default_theme_app_primary_btn_bg), newGame.getBackgroundTintList().getDefaultColor());

        // A record without its time or its level cannot be continued.
        for (int[] record : new int[][]{{-1, 12}, {312, -1}}) {
            saved.setTime(record[0]);
            saved.setDifficultyLevel(record[1]);
            SudokuStorage.save(main, saved);
            home.pause().resume();
            assertEquals(View.GONE, visibility(main, R.id.resume_left_game));
        }
    }

    /** The home fragment the system restores gets the launcher as its listener again. */
    @Test
    public void restoredHomeStillOpensDailyGame() {
        // recreate destroys the launcher and builds it again from its saved state, so its fragment
        // is the restored one; a count of one shows that no second copy was added.
        ActivityController<MainActivity> home = GameDriver.home().recreate();
        MainActivity main = home.get();
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
        // A click on the restored fragment's daily card still opens the popup with its restart
        // option.
        main.findViewById(R.id.daily_play_mtrl_cv).performClick();
        assertNotNull(GameDriver.popup().findViewById(R.id.restart_session));
    }
}
