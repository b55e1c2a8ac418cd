/*
 * Checks the statistics screen's level tabs against games played through the board and rows
 * written straight into StatsDB. tab() selects a tab and waits until the fragment tagged "f" plus
 * the position has six cards. It then turns each card into one line, so every test compares a list
 * of six strings. win() repeats the board's three StatsDB calls in the board's order. daysAgo
 * builds dates relative to today, so the streak tests hold on any run day.
 */
package com.welvotor.killersudoku;

import static com.welvotor.killersudoku.GameDriver.*;
import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.welvotor.killersudoku.custom_calender.data_formats.DateData;
import com.welvotor.killersudoku.game_db.stats.StatsDB;
import com.welvotor.killersudoku.sudoku_core.SudokuDifficultyLevel;
import com.welvotor.killersudoku.sudoku_core.structure.Cell;
import com.welvotor.killersudoku.utils.FormattedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /**
     * Title and value ids of the four parameters in reading order, so a factor line reads "Min x
     * Max y Average z Total w".
     */
    private static final int[] PARAMS = {R.id.param_1_title_tv, R.id.param_1_value_tv, R.id.param_2_title_tv,
            R.id.param_2_value_tv, R.id.param_3_title_tv, R.id.param_3_value_tv, R.id.param_4_title_tv, R.id.param_4_value_tv};

    /** Home's statistics card: the statistics screen. */
    private static StatisticsActivity openStatistics(MainActivity main) {
        main.findViewById(R.id.stats_cv).performClick();
        return Robolectric.buildActivity(StatisticsActivity.class, nextStarted(main)).setup().get();
    }

    /** Selects the tab and reads its six cards, one line each: title and figures. */
    private static List<String> tab(StatisticsActivity stats, int position) {
        TabLayout tabs = stats.findViewById(R.id.tab_layout);
        tabs.getTabAt(position).select();
        // A one-element array lets the lambda below hand the found container back out.
        ViewGroup[] container = new ViewGroup[1];
        waitUntil(() -> {
            Fragment page = stats.getSupportFragmentManager().findFragmentByTag("f" + position);
            // Until the pager has created the page and its view, either may be null; null keeps
            // waitUntil polling.
            container[0] = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.container);
            // Six children are four single-value cards followed by the time and score factor
            // cards.
            return container[0] != null && container[0].getChildCount() == 6;
        });
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            View card = container[0].getChildAt(i);
            StringBuilder line = new StringBuilder();
            // Only the first four cards have stats_title and stats_value; the last two are read
            // through card_title_tv and the eight PARAMS texts.
            if (i < 4) {
                line.append(text(card, R.id.stats_title)).append(' ').append(text(card, R.id.stats_value));
            } else {
                line.append(text(card, R.id.card_title_tv));
                for (int id : PARAMS) line.append(' ').append(text(card, id));
            }
            lines.add(line.toString());
        }
        return lines;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private static String score(BoardActivity board) {
        return ((TextView) board.findViewById(R.id.game_score_status)).getText().toString();
    }

    private static String time(int seconds) {
        return FormattedData.getFormattedTime(seconds);
    }

    /** A perfect win on the given day, stored the way the board stores one. */
    private static void win(StatsDB statsDB, int level, DateData date, int seconds, int score) {
        // The next two calls take no level or date, so the row must be made first, then score and
        // time, then the perfect mark.
        statsDB.markGameRecordEntry(level, 0, 0, date);
        statsDB.updateGameStuff(score, seconds, 11);
        statsDB.markPerfectWin(true);
    }

    static DateData daysAgo(int days) {
        // add rolls over month and year ends, so one day before 1 March 2024 gives 29 February.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        // Calendar months start at 0 and DateData's at 1, so January gives 0 + 1 = 1.
        return new DateData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void eachLevelTabShowsItsOwnGames() {
        MainActivity main = launch();
        BoardActivity easy = newGame(main, R.id.easy_cv).get();
        solve(easy);
        String easyScore = score(easy);

        ActivityController<BoardActivity> medium = newGame(main, R.id.medium_cv);
        Cell[][] cells = matrix(medium.get()).getRawCellBoard();
        int cell = 0;
        while (cells[cell / 9][cell % 9].getValue() != 0) cell++;
        fillCorrect(medium.get(), cell / 9, cell % 9);
        // The score comes through the main looper after the cell takes the digit.
        waitUntil(() -> !score(medium.get()).isEmpty());
        String mediumScore = score(medium.get());
        // Leaving through back and confirming keeps the medium score as that tab's best, with no
        // completed session.
        medium.get().findViewById(R.id.back_cv).performClick();
        popup().findViewById(R.id.yes_mb).performClick();
        medium.pause().stop().destroy();

        // Time and score factors of the won game, as StatsDB computes them.
        List<Integer> db = new StatsDB(main).getCalculatedData(SudokuDifficultyLevel.EASY);
        // Indexes 0 to 3 are the time factors and 4 to 7 the score factors; both must be above
        // zero so the expected lines are not simply all zeros.
        assertTrue(db.get(0) > 0 && db.get(4) > 0);
        StatisticsActivity stats = openStatistics(main);
        // A single win gives a longest streak of 0.
        assertEquals(List.of(
                "ALL TIME BEST SCORE " + easyScore,
                "SESSIONS COMPLETED 1",
                "PERFECT WINS 1",
                "LONGEST WIN STREAK 0",
                "TIME FACTOR Min " + time(db.get(0)) + " Max " + time(db.get(1)) + " Average " + time(db.get(2)) + " Total " + time(db.get(3)),
                "SCORE FACTOR Min " + db.get(4) + " Max " + db.get(5) + " Average " + db.get(6) + " Total " + db.get(7)
        ), tab(stats, 0));
        assertEquals(List.of(
                "ALL TIME BEST SCORE " + mediumScore,
                "SESSIONS COMPLETED 0",
                "PERFECT WINS 0",
                "LONGEST WIN STREAK 0",
                "TIME FACTOR Min 00:00 Max 00:00 Average 00:00 Total 00:00",
                "SCORE FACTOR Min 0 Max 0 Average 0 Total 0"
        ), tab(stats, 1));
        // An untouched level shows 0 everywhere, with zero seconds formatted as 00:00.
        assertEquals(List.of(
                "ALL TIME BEST SCORE 0",
                "SESSIONS COMPLETED 0",
                "PERFECT WINS 0",
                "LONGEST WIN STREAK 0",
                "TIME FACTOR Min 00:00 Max 00:00 Average 00:00 Total 00:00",
                "SCORE FACTOR Min 0 Max 0 Average 0 Total 0"
        ), tab(stats, 2));
    }

    @Test
    public void winsOnFollowingDaysShowAsStreakUntilAGap() {
        StatsDB statsDB = new StatsDB(RuntimeEnvironment.getApplication());
        // Two days, a gap, then three days running up to today.
        int[] days = {5, 4, 2, 1, 0};
        // Seconds run 100 to 500 and scores 10 to 50: 100 s is 01:40, 500 s is 08:20, the mean 300
        // s is 05:00 and the sum 1500 s is 25:00. Days 2, 1 and 0 give the streak of 2, while days
        // 5 and 4 give only 1.
        for (int i = 0; i < days.length; i++) win(statsDB, SudokuDifficultyLevel.HARD, daysAgo(days[i]), 100 * (i + 1), 10 * (i + 1));

        assertEquals(List.of(
                "ALL TIME BEST SCORE 50",
                "SESSIONS COMPLETED 5",
                "PERFECT WINS 5",
                "LONGEST WIN STREAK 2",
                "TIME FACTOR Min 01:40 Max 08:20 Average 05:00 Total 25:00",
                "SCORE FACTOR Min 10 Max 50 Average 30 Total 150"
        ), tab(openStatistics(launch()), 2));
    }

    @Test
    public void followingDaysAcrossMonthAndYearEnds() {
        StatsDB statsDB = new StatsDB(RuntimeEnvironment.getApplication());
        // 30 Dec to 1 Jan follow each other; 28 Feb and 1 Mar 2024 do not (leap year).
        DateData[] dates = {new DateData(2023, 12, 30), new DateData(2023, 12, 31), new DateData(2024, 1, 1),
                new DateData(2024, 2, 27), new DateData(2024, 2, 28), new DateData(2024, 3, 1), new DateData(2024, 3, 2)};
        // 30 and 31 December and 1 January give a streak of 2, like three days running. 27 and 28
        // February give 1, and so do 1 and 2 March, because 29 February 2024 breaks the run. The
        // longest is therefore 2.
        for (DateData date : dates) win(statsDB, SudokuDifficultyLevel.EXPERT, date, 60, 10);

        // Tab 3 is the expert tab; its fourth line is the streak.
        assertEquals("LONGEST WIN STREAK 2", tab(openStatistics(launch()), 3).get(3));
    }
}
