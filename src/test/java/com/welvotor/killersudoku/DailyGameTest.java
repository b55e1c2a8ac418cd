/*
 * Exercises the daily game end to end under Robolectric: the home screen's daily card opens a
 * popup, its restart or resume option starts a board through GameDriver, and the tests check what
 * leaving, pausing and winning write to the daily slot in SharedData and to DailyGameDB. Small
 * helpers read the card and app-bar labels, flatten the board's cell values into a string and
 * query the daily_game table's status column directly. Saves run in the background, so every check
 * of stored data first polls with waitUntil.
 */
package com.welvotor.killersudoku;

import static com.welvotor.killersudoku.GameDriver.fillCorrect;
import static com.welvotor.killersudoku.GameDriver.home;
import static com.welvotor.killersudoku.GameDriver.idleFor;
import static com.welvotor.killersudoku.GameDriver.matrix;
import static com.welvotor.killersudoku.GameDriver.nextStarted;
import static com.welvotor.killersudoku.GameDriver.popup;
import static com.welvotor.killersudoku.GameDriver.solve;
import static com.welvotor.killersudoku.GameDriver.startBoard;
import static com.welvotor.killersudoku.GameDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvotor.killersudoku.custom_calender.data_formats.DateData;
import com.welvotor.killersudoku.custom_calender.utils.CurrentCalendar;
import com.welvotor.killersudoku.daily_game_view.ChangeGameStatus;
import com.welvotor.killersudoku.game_db.DailyGameDB;
import com.welvotor.killersudoku.sudoku_core.SessionClock;
import com.welvotor.killersudoku.sudoku_core.SudokuDifficultyLevel;
import com.welvotor.killersudoku.sudoku_core.structure.Cell;
import com.welvotor.killersudoku.sudoku_core.structure.SudokuBoardConfig;
import com.welvotor.killersudoku.utils.SharedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DailyGameTest {

    /**
     * The application context that the helpers build SharedData and DailyGameDB on, so they read
     * the same stores the activities write.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Label of the daily card's button; these tests expect "START NOW" with no open game for today
     * and "CONTINUE" after one has been left.
     */
    private static String cardText(MainActivity main) {
        return ((TextView) main.findViewById(R.id.play_daily_sudoku)).getText().toString();
    }

    /** Taps the daily card and, once the popup's lookup is done, the given option of the popup. */
    private static ActivityController<BoardActivity> daily(MainActivity main, int optionId) {
        main.findViewById(R.id.daily_play_mtrl_cv).performClick();
        View option = popup().findViewById(optionId);
        // The option stays hidden until the popup's lookup finishes, so a click any earlier would
        // land on an invisible view.
        waitUntil(() -> option.getVisibility() == View.VISIBLE);
        option.performClick();
        // The click only records an intent on the launcher; nextStarted collects it and startBoard
        // builds BoardActivity from it and plays the begin animation.
        return startBoard(nextStarted(main));
    }

    /**
     * The board's session label: "NEW DAILY" after restart and "LAST DAILY" after resume in these
     * tests.
     */
    private static String appBar(BoardActivity board) {
        return ((TextView) board.findViewById(R.id.session_type_tv)).getText().toString();
    }

    /** Back, then Yes in the close popup. */
    private static void leave(BoardActivity board) {
        board.onBackPressed();
        // The Yes button lives in the popup that onBackPressed shows, so popup() has to be read
        // after the back press.
        popup().findViewById(R.id.yes_mb).performClick();
    }

    /**
     * Appends each cell's value and then its correct value, row by row, so two boards match only
     * if every entry and every solution digit matches; an empty cell whose answer is 5 adds "05".
     */
    private static String values(BoardActivity board) {
        StringBuilder sb = new StringBuilder();
        for (Cell[] row : matrix(board).getRawCellBoard())
            for (Cell cell : row) sb.append(cell.getValue()).append(cell.getCorrectValue());
        return sb.toString();
    }

    /**
     * Scans row by row and returns {row, col} of the first cell with value 0, failing the test if
     * the board is already full.
     */
    private static int[] firstEmptyCell(BoardActivity board) {
        Cell[][] cells = matrix(board).getRawCellBoard();
        for (int r = 0; r < 9; r++)
            for (int c = 0; c < 9; c++) if (cells[r][c].getValue() == 0) return new int[]{r, c};
        throw new AssertionError("no empty cell");
    }

    /**
     * Parses the daily slot's JSON; the tests call it only after waiting for the slot to be
     * non-null.
     */
    private SudokuBoardConfig savedDaily() {
        return new Gson().fromJson(new SharedData(context).getLastSavedDailyGameSession(), SudokuBoardConfig.class);
    }

    /**
     * Reads the status column straight from the daily_game table, returning -1 when no row has
     * that id; both the cursor and the database are closed on each call, so it can be polled
     * inside waitUntil.
     */
    private int dbStatus(int recordId) {
        try (SQLiteDatabase db = new DailyGameDB(context).getReadableDatabase();
             Cursor cursor = db.rawQuery("SELECT status FROM daily_game WHERE id = ?", new String[]{String.valueOf(recordId)})) {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }

    /** The card opens today's popup, restart starts a daily board, leaving saves it. */
    @Test
    public void restartStartsDailyBoardAndLeavingSavesIt() {
        ActivityController<MainActivity> home = home();
        MainActivity main = home.get();
        assertEquals("START NOW", cardText(main));

        ActivityController<BoardActivity> board = daily(main, R.id.restart_session);
        // Pausing the launcher while the board is in front lets home.resume() later run its resume
        // path, which updates the card.
        home.pause();
        assertEquals("NEW DAILY", appBar(board.get()));
        leave(board.get());

        DailyGameDB db = new DailyGameDB(context);
        // Leaving saves in the background; the wait makes sure the daily slot is written before it
        // is parsed.
        waitUntil(() -> new SharedData(context).getLastSavedDailyGameSession() != null);
        SudokuBoardConfig saved = savedDaily();
        DateData today = CurrentCalendar.getCurrentDateData();
        // The saved config keeps its date as separate year, month and day, rebuilt here into a
        // DateData to compare with today's.
        assertEquals(today, new DateData(saved.getDailyGameYear(), saved.getDailyGameMonth(), saved.getDailyGameDay()));
        // The session points at the newest database row, that row holds the same JSON as the slot,
        // and its status is 12 after leaving an unfinished game.
        assertEquals(db.getLastRowId(), saved.getDailyGameRecordId());
        assertEquals(new SharedData(context).getLastSavedDailyGameSession(), db.getGameSessionData(saved.getDailyGameRecordId()));
        assertEquals(12, dbStatus(saved.getDailyGameRecordId()));

        home.resume();
        assertEquals("CONTINUE", cardText(main));
    }

    /** Resume brings back the board, its values, time and score, and leaves the classic game. */
    @Test
    public void resumeBringsBackTheDailyBoard() {
        // A classic game is saved first so the end of the test can show that the daily flow leaves
        // the classic slot untouched.
        MainActivity main = GameDriver.launch();
        ActivityController<BoardActivity> classic = GameDriver.newGame(main, R.id.easy_cv);
        classic.pause();
        waitUntil(() -> new SharedData(context).getLastSavedGameSession() != null);
        String classicSession = new SharedData(context).getLastSavedGameSession();
        // Destroying the classic board first means only its saved JSON remains.
        classic.stop().destroy();

        ActivityController<BoardActivity> board = daily(main, R.id.restart_session);
        int[] cell = firstEmptyCell(board.get());
        // One correct entry makes the score nonzero, and the three idle seconds let the clock run
        // before the board is left.
        fillCorrect(board.get(), cell[0], cell[1]);
        idleFor(3000);
        String values = values(board.get());
        leave(board.get());
        waitUntil(() -> new SharedData(context).getLastSavedDailyGameSession() != null);
        SudokuBoardConfig saved = savedDaily();
        // The board is destroyed, so the resumed one can only get its state from what was saved.
        board.pause().stop().destroy();

        ActivityController<BoardActivity> resumed = daily(main, R.id.resume_session);
        BoardActivity activity = resumed.get();
        assertEquals("LAST DAILY", appBar(activity));
        assertEquals(values, values(activity));
        assertNotEquals(0, saved.getScore());
        assertEquals(String.valueOf(saved.getScore()), ((TextView) activity.findViewById(R.id.game_score_status)).getText().toString());
        // A delta of 1 allows for one clock tick while the resumed board starts.
        assertEquals(saved.getTime(), SessionClock.getSeconds(), 1);

        idleFor(2000);
        resumed.pause();
        // After two more seconds of play a pause saves again, and the changed time in the daily
        // slot shows the resumed game still saves there.
        waitUntil(() -> savedDaily().getTime() != saved.getTime());
        assertEquals(classicSession, new SharedData(context).getLastSavedGameSession());
    }

    /** Winning a daily game marks today's record completed; the card no longer says CONTINUE. */
    @Test
    public void winningMarksTodaysRecordCompleted() {
        ActivityController<MainActivity> home = home();
        MainActivity main = home.get();
        ActivityController<BoardActivity> board = daily(main, R.id.restart_session);
        home.pause();
        // A pause mid-game saves it (record and daily slot); the game goes on.
        board.pause();
        waitUntil(() -> new SharedData(context).getLastSavedDailyGameSession() != null);
        // The record id comes from that save, so the same row's status can be polled after the
        // win.
        int recordId = savedDaily().getDailyGameRecordId();
        board.resume();

        solve(board.get());
        // The status is written after the win in the background; waiting for 11 before leaving
        // keeps the later check from racing it.
        waitUntil(() -> dbStatus(recordId) == 11);
        leave(board.get());
        // After a win, leaving empties the daily slot instead of saving to it.
        waitUntil(() -> new SharedData(context).getLastSavedDailyGameSession() == null);
        // Leaving the won game does not set the status back to 12.
        assertEquals(11, dbStatus(recordId));

        home.resume();
        assertEquals("START NOW", cardText(main));
    }

    /** A saved daily game of another day: the card and popup start afresh, and winning today's leaves it. */
    @Test
    public void anotherDaysDailyGameIsNeitherOfferedNorMarked() {
        DailyGameDB db = new DailyGameDB(context);
        // Seeds a record for a past day with status 12, then stores a matching config both in that
        // row and in the daily slot, as if that day's game had been left unfinished.
        db.addRecord(new DateData(2020, 1, 1), 12, null);
        int id = db.getLastRowId();
        SudokuBoardConfig old = new SudokuBoardConfig();
        old.setTime(30);
        old.setDifficultyLevel(SudokuDifficultyLevel.EASY);
        old.setDailyGameYear(2020);
        old.setDailyGameMonth(1);
        old.setDailyGameDay(1);
        old.setDailyGameRecordId(id);
        old.setDailyGameStatus(12);
        String json = new Gson().toJson(old);
        // Arguments are id, day, month, year, status and data, the same order dailyGameDbRules
        // uses with today's date.
        db.updateData(id, 1, 1, 2020, 12, json);
        new SharedData(context).saveCurrentDailyGameSession(json);

        MainActivity main = GameDriver.launch();
        // Even with a saved slot, the card does not offer to continue a game from another day.
        assertEquals("START NOW", cardText(main));
        main.findViewById(R.id.daily_play_mtrl_cv).performClick();
        View popup = popup();
        waitUntil(() -> popup.findViewById(R.id.restart_session).getVisibility() == View.VISIBLE);
        // Once the lookup has finished, restart shows but resume does not.
        assertNotEquals(View.VISIBLE, popup.findViewById(R.id.resume_session).getVisibility());
        popup.findViewById(R.id.restart_session).performClick();
        // The default of 0 tells a missing extra apart from the -1 the restart intent carries in
        // place of the seeded id.
        assertEquals(-1, nextStarted(main).getIntExtra("daily_game_record_id", 0));

        // Completing today's EASY game must leave the past day's row, both its status and its
        // JSON, as seeded.
        new ChangeGameStatus().markCompleted(context, CurrentCalendar.getCurrentDateData(), SudokuDifficultyLevel.EASY, 0);
        assertEquals(12, dbStatus(id));
        assertEquals(json, db.getGameSessionData(id));
    }

    /** DailyGameDB: unknown ids, the last row id, updates of a missing row. */
    @Test
    public void dailyGameDbRules() {
        DailyGameDB db = new DailyGameDB(context);
        // On an empty table the last row id is -1 and an unknown id gives null data.
        assertEquals(-1, db.getLastRowId());
        assertNull(db.getGameSessionData(7));

        DateData today = CurrentCalendar.getCurrentDateData();
        db.addRecord(today, 12, "first");
        // Two records for the same day are both kept, and the last row id belongs to the second.
        db.addRecord(today, 12, "second");
        int last = db.getLastRowId();
        assertEquals("second", db.getGameSessionData(last));
        assertNull(db.getGameSessionData(last + 1));

        // Updating an id with no row adds nothing: the last row id stays the same.
        db.updateData(last + 1, 1, 1, 2020, 11, "none");
        assertEquals(last, db.getLastRowId());
        // Updating an existing row replaces its data and status.
        db.updateData(last, today.getDay(), today.getMonth(), today.getYear(), 11, "done");
        assertEquals("done", db.getGameSessionData(last));
        assertEquals(11, dbStatus(last));
        // The first record sits at last - 1, since the two inserts got consecutive ids here, and
        // the update did not touch it.
        assertEquals("first", db.getGameSessionData(last - 1));
    }
}
