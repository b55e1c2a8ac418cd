/*
 * Drives the app under Robolectric, opens the achievements screen from the home card and flattens
 * each of its four tabs into a list of strings for exact comparison. The list holds titles, "tick"
 * or "-" for each status icon, and progress texts. The expected lists come from small builders
 * that start every counter at zero except the one a test raises. Together the tests cover a fresh
 * install, leaving the screen before its cards exist, and a won easy game that spent one hint.
 */
package com.welvotor.killersudoku;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.welvotor.killersudoku.sudoku_core.structure.Cell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {

    private static final String TICK = "tick", NO_TICK = "-";

    /** Home's achievements card, as the player opens it. */
    private static ActivityController<AchievementsActivity> open(MainActivity main) {
        // The card click only queues an intent; the achievements activity is then built from that
        // intent and run through setup so its tabs exist.
        main.findViewById(R.id.achievement_cv).performClick();
        return Robolectric.buildActivity(AchievementsActivity.class, GameDriver.nextStarted(main)).setup();
    }

    /**
     * What the tab shows, in screen order: each title, then "tick" or "-" for a card's status icon
     * (tinted with the primary colour once reached) and the text of each progress bar.
     */
    private static List<String> tab(AchievementsActivity screen, int position) {
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(position).view.performClick();
        // The page's cards appear later than the tab click, so this polls until the page's
        // container is visible rather than reading a half-built view.
        GameDriver.waitUntil(() -> {
            Fragment page = screen.getSupportFragmentManager().findFragmentByTag("f" + position);
            return page != null && page.getView() != null
                    && page.getView().findViewById(R.id.container).getVisibility() == View.VISIBLE;
        });
        List<String> shown = new ArrayList<>();
        collect(screen.getSupportFragmentManager().findFragmentByTag("f" + position).getView(), shown);
        return shown;
    }

    private static void collect(View view, List<String> shown) {
        int id = view.getId();
        // Walks the view tree depth-first with each parent before its children, so the list
        // follows layout order, which the expected lists rely on.
        if (id == R.id.achievement_title || id == R.id.container_title || id == R.id.progress_text) {
            shown.add(((TextView) view).getText().toString());
        } else if (id == R.id.achievement_status_iv) {
            int tint = ((ImageView) view).getImageTintList().getDefaultColor();
            // A reached card has its icon tinted with the primary button colour; any other tint
            // reads as not reached.
            shown.add(tint == view.getContext().getColor(R.color.default_theme_app_primary_btn_bg) ? TICK : NO_TICK);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), shown);
        }
    }

    /** The card's title and the bars' texts "n/5" ... "n/100" (with the suffix the days tab adds). */
    private static List<String> bars(String title, int n, int[] limits, String suffix) {
        List<String> shown = new ArrayList<>(List.of(title));
        // Each bar is capped at its limit; for example, 7 wins give "5/5", "7/10", "7/20" and so
        // on, and 1 win with COUNTS gives "1/5" … "1/100".
        for (int limit : limits) shown.add(Math.min(n, limit) + "/" + limit + suffix);
        return shown;
    }

    private static final int[] COUNTS = {5, 10, 20, 50, 100}, DAYS = {7, 14, 30, 60, 180, 365};

    private static List<String> levels(String tickOfEasy, int easyWins) {
        // The five first-level cards come before the bars, and only the Easy card's tick varies
        // between tests.
        List<String> shown = new ArrayList<>(Arrays.asList(tickOfEasy, "First Easy Level", NO_TICK, "First Medium Level",
                NO_TICK, "First Hard Level", NO_TICK, "First Expert Level", NO_TICK, "First Legend Level"));
        shown.addAll(bars("Easy", easyWins, COUNTS, ""));
        for (String level : new String[]{"Medium", "Hard", "Expert", "Legend"}) shown.addAll(bars(level, 0, COUNTS, ""));
        return shown;
    }

    private static List<String> days(int generalDays) {
        // Only the general-sudoku bar moves here; the daily-challenge bar stays at zero because no
        // test plays the daily challenge.
        List<String> shown = bars("Play General Sudoku For", generalDays, DAYS, " days");
        shown.addAll(bars("Play Daily Sudoku Challenge For", 0, DAYS, " days"));
        return shown;
    }

    private static List<String> features(int hints) {
        List<String> shown = bars("Total Hints Used", hints, COUNTS, "");
        shown.addAll(bars("Total Pencils Used", 0, COUNTS, ""));
        shown.addAll(bars("Total Fast Pencils Used", 0, COUNTS, ""));
        return shown;
    }

    private static List<String> firstMoves(String tick) {
        // All five first-move cards share one tick state, since winning a game completes every
        // row, column, box and number at once.
        return Arrays.asList(tick, "First Number", tick, "First Row", tick, "First Column", tick, "First Box", tick, "First Sudoku");
    }

    @Test
    public void freshInstallShowsNothingReached() {
        AchievementsActivity screen = open(GameDriver.launch()).get();
        assertEquals(firstMoves(NO_TICK), tab(screen, 0));
        assertEquals(levels(NO_TICK, 0), tab(screen, 1));
        assertEquals(days(0), tab(screen, 2));
        assertEquals(features(0), tab(screen, 3));
    }
    @Test
    public void leavingBeforeTheCardsAreBuiltEndsQuietly() {
        ActivityController<AchievementsActivity> controller = open(GameDriver.launch());
        TabLayout tabs = controller.get().findViewById(R.id.tab_layout);
        // Each tab is held only 50 ms, well short of the delay before its cards are built, so the
        // build is still pending when the screen is destroyed.
        for (int position = 1; position <= 3; position++) {
            tabs.getTabAt(position).view.performClick();
            GameDriver.idleFor(50);
        }
        // The cards of the tabs just opened are built 300 ms on, after the screen is gone.
        controller.pause().stop().destroy();
        // Idling past that delay lets the pending builds run against the destroyed screen; the
        // test passes only if nothing throws.
        GameDriver.idleFor(1000);
    }

    @Test
    public void wonGameWithHintShowsReached() {
        BoardActivity board = GameDriver.newGame(GameDriver.launch(), R.id.easy_cv).get();
        Cell[][] cells = GameDriver.matrix(board).getRawCellBoard();
        List<int[]> empty = new ArrayList<>();
        for (int r = 0; r < cells.length; r++) {
            // The same length is used for rows and columns, so the board is taken as square.
            for (int c = 0; c < cells.length; c++) if (cells[r][c].getValue() == 0) empty.add(new int[]{r, c});
        }
        // A hint on a filled cell is not taken, and not counted.
        GameDriver.fillCorrect(board, empty.get(0)[0], empty.get(0)[1]);
        board.findViewById(R.id.hint_cv).performClick();
        GameDriver.tapCell(board, empty.get(1)[0], empty.get(1)[1]);
        // This hint has an empty cell selected, so it is taken, and the assertion checks that it
        // wrote the solution digit.
        board.findViewById(R.id.hint_cv).performClick();
        assertEquals(cells[empty.get(1)[0]][empty.get(1)[1]].getCorrectValue(), cells[empty.get(1)[0]][empty.get(1)[1]].getValue());
        // The rest of the board, as GameDriver.solve plays it.
        for (int[] cell : empty.subList(2, empty.size())) GameDriver.fillCorrect(board, cell[0], cell[1]);
        // Gives the win time to write its records before the app is started again.
        GameDriver.idleFor(2000);

        // A new start of the app (which seeds the records when none exist) keeps the progress.
        AchievementsActivity screen = open(GameDriver.launch()).get();
        assertEquals(firstMoves(TICK), tab(screen, 0));
        assertEquals(levels(TICK, 1), tab(screen, 1));
        assertEquals(days(1), tab(screen, 2));
        // Shows a single hint counted, because the first click on the filled cell was refused.
        assertEquals(features(1), tab(screen, 3));
    }
}
