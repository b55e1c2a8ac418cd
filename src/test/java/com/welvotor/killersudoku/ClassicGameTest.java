package com.welvotor.killersudoku;

import static com.welvotor.killersudoku.GameDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.common.util.concurrent.Uninterruptibles;
import com.sun.net.httpserver.HttpServer;
import com.welvotor.easythingslib.utils.CommonSharedData;
import com.welvotor.killersudoku.custom_calender.data_formats.DateData;
import com.welvotor.killersudoku.game_db.achievements.AchievementGameDB;
import com.welvotor.killersudoku.game_db.achievements.AchievementId;
import com.welvotor.killersudoku.game_db.stats.StatsDB;
import com.welvotor.killersudoku.sudoku_core.SessionClock;
import com.welvotor.killersudoku.sudoku_core.structure.BackupSet;
import com.welvotor.killersudoku.sudoku_core.structure.Cell;
import com.welvotor.killersudoku.sudoku_core.sudoku_board.SudokuBoard;
import com.welvotor.killersudoku.utils.SharedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Plays whole games through the UI, then checks the board, the score, the stats and achievements
 * records, and the share and rating flows.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassicGameTest {

    private static String text(BoardActivity board, int id) {
        return ((TextView) board.findViewById(id)).getText().toString();
    }

    private static List<Cell> emptyCells(BoardActivity board) {
        List<Cell> empty = new ArrayList<>();
        for (Cell[] row : matrix(board).getRawCellBoard()) for (Cell cell : row) if (cell.getValue() == 0) empty.add(cell);
        return empty;
    }

    /**
     * True for two different cells in the same row, column or 3x3 box. For example, rows 3 to 5
     * all give row / 3 == 1.
     */
    private static boolean peers(Cell a, Cell b) {
        return a != b && (a.getRowLocation() == b.getRowLocation() || a.getColLocation() == b.getColLocation()
                || (a.getRowLocation() / 3 == b.getRowLocation() / 3 && a.getColLocation() / 3 == b.getColLocation() / 3));
    }
    private static void tap(BoardActivity board, Cell cell) {
        tapCell(board, cell.getRowLocation(), cell.getColLocation());
    }

    @Test
    public void newGameDrawsKillerBoardWithCagesAndSumsAndRunsClock() throws Exception {
        MainActivity main = launch();
        BoardActivity board = newGame(main, R.id.medium_cv).get();
        assertEquals(main.getString(R.string.medium_level), text(board, R.id.game_difficulty_status));
        assertEquals(View.GONE, board.findViewById(R.id.fast_pen_cv).getVisibility());

        // Every cell lies in a cage; each cage's one anchor holds the sum of its solution.
        Cell[][] cells = matrix(board).getRawCellBoard();
        List<Integer> sums = new ArrayList<>();
        int cageSides = 0;
        for (Cell[] row : cells) {
            for (Cell cell : row) {
                int r = cell.getRowLocation(), c = cell.getColLocation(), id = cell.getCellShapeId(), sum = 0, anchors = 0;
                assertNotEquals(-1, id);
                // Looking only down and right counts each edge between two cages once. The r < 8
                // and c < 8 checks keep the look inside the 9x9 grid.
                if (r < 8 && cells[r + 1][c].getCellShapeId() != id) cageSides++;
                if (c < 8 && cells[r][c + 1].getCellShapeId() != id) cageSides++;
                // Only an anchor starts the scan, so each cage is summed once.
                if (cell.getCellShapeKillerPropertyType() != 1) continue;
                for (Cell[] others : cells) {
                    for (Cell o : others) {
                        if (o.getCellShapeId() != id) continue;
                        sum += o.getCorrectValue();
                        anchors += o.getCellShapeKillerPropertyType() == 1 ? 1 : 0;
                    }
                }
                assertEquals(1, anchors);
                assertEquals(sum, cell.getCageSumValue());
                sums.add(sum);
            }
        }

        // The board draws each cage sum small in its anchor and a cage border on both sides of
        // every edge between two cages.
        SudokuBoard sudokuBoard = board.findViewById(R.id.sudokuBoard);
        // The field is an int. It is widened to a float so the text size can be compared exactly
        // with cellSize / 4.
        float cellSize = (int) ReflectionHelpers.getField(sudokuBoard, "cellSize");
        List<Integer> drawnSums = new ArrayList<>();
        AtomicInteger cageLines = new AtomicInteger();
        // This canvas records calls instead of drawing. Sums are picked out by text size and cage
        // borders by a 5-pixel stroke.
        sudokuBoard.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (paint.getTextSize() == cellSize / 4) drawnSums.add(Integer.parseInt(text));
            }

            @Override
            public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
                if (paint.getStrokeWidth() == 5f) cageLines.incrementAndGet();
            }
        });
        // Draw order need not match row order, so both lists are sorted before they are compared.
        drawnSums.sort(null);
        sums.sort(null);
        assertEquals(sums, drawnSums);
        assertEquals(2 * cageSides, cageLines.get());

        // The clock runs in the app bar.
        String before = text(board, R.id.clock_tv);
        // Three seconds is enough for the clock text to advance at least once.
        idleFor(3000);
        assertNotEquals(before, text(board, R.id.clock_tv));

        // The first game turned the first-time flag off: the next new game checks the internet,
        // finds it online, asks the ad stand-in (no fill) and goes on to the board.
        assertFalse(new CommonSharedData(main, "Killer_SUDOKU_GUJMCQ_PREF").isFirstTime());
        AtomicInteger checks = new AtomicInteger();
        // Port 0 lets the system pick a free port. The handler answers 200 with no body and counts
        // each request.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            checks.incrementAndGet();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            // Points the internet check at the local server, so checks == 1 proves exactly one
            // check was made.
            System.setProperty("easythingslib.internet.check.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            main.findViewById(R.id.play_new_game).performClick();
            popup().findViewById(R.id.easy_cv).performClick();
            Intent intent = nextStarted(main);
            assertEquals(1, checks.get());
            assertTrue(ShadowLog.getLogsForTag("NonRewardVideoAd").stream().anyMatch(l -> l.msg.startsWith("Ad failed to load: 3")));
            BoardActivity second = startBoard(intent).get();
            assertEquals(main.getString(R.string.easy_level), text(second, R.id.game_difficulty_status));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void playingScoresCountsMistakesAndUsesTheControls() {
        BoardActivity board = newGame(launch(), R.id.hard_cv).get();
        List<Cell> empty = emptyCells(board);

        // A digit on a pre-filled cell is refused with a tooltip.
        Cell given = null;
        // Keeps the last pre-filled cell found; any given cell would do.
        for (Cell[] row : matrix(board).getRawCellBoard()) for (Cell cell : row) if (cell.getValue() != 0) given = cell;
        tap(board, given);
        press(board, 1);
        ViewGroup root = board.findViewById(R.id.root_layout);
        // The tooltip is read as the newest view added to the root layout.
        assertEquals("This cell is pre-filled.", ((TextView) root.getChildAt(root.getChildCount() - 1)).getText().toString());

        // Fast pencil (shown at Hard) fills every empty cell's candidates, once.
        board.findViewById(R.id.fast_pen_cv).performClick();
        for (Cell cell : empty) assertTrue(cell.getFastPencilArrayList().contains(cell.getCorrectValue()));
        assertEquals(View.GONE, board.findViewById(R.id.fast_pen_cv).getVisibility());

        // A cell whose digit is a candidate in some peer.
        Cell a = null;
        for (Cell cell : empty) for (Cell o : empty) if (peers(cell, o) && o.getFastPencilArrayList().contains(cell.getCorrectValue())) a = cell;
        int v = a.getCorrectValue();

        // A wrong value counts a mistake and vibrates; erase clears it.
        tap(board, a);
        // v % 9 + 1 is always a different digit in 1..9. For example, 9 gives 1 and 4 gives 5.
        press(board, v % 9 + 1);
        waitUntil(() -> text(board, R.id.game_mistakes_status).equals("1/10"));
        assertEquals(Cell.Validity.INVALID, a.getValidity());
        assertEquals(25, shadowOf(board.getSystemService(Vibrator.class)).getMilliseconds());
        board.findViewById(R.id.erase_cv).performClick();
        assertEquals(0, a.getValue());

        // The correct value scores and clears the digit from its peers' pencil marks.
        assertEquals("0", text(board, R.id.game_score_status));
        press(board, v);
        Cell entered = a;
        // The entry is handled asynchronously, so the validity, the score and the pencil marks are
        // polled rather than read at once.
        waitUntil(() -> entered.getValidity() == Cell.Validity.VALID && !text(board, R.id.game_score_status).equals("0")
                && empty.stream().noneMatch(o -> peers(entered, o) && o.getFastPencilArrayList().contains(v)));

        // Undo takes the entry and its points back.
        board.findViewById(R.id.undo_cv).performClick();
        assertEquals(0, a.getValue());
        assertEquals("0", text(board, R.id.game_score_status));

        // Pencil mode: the digit becomes a note.
        board.findViewById(R.id.pencil_cv).performClick();
        press(board, v);
        assertTrue(a.getManualPencilArrayList().contains(v));
        assertEquals(0, a.getValue());
        board.findViewById(R.id.pencil_cv).performClick();

        // After a scored entry elsewhere, hint fills the selected empty cell, scores nothing and
        // one hint is spent; its undo empties the cell and leaves the score.
        Cell b = empty.stream().filter(o -> o != entered).findFirst().get();
        fillCorrect(board, b.getRowLocation(), b.getColLocation());
        waitUntil(() -> !text(board, R.id.game_score_status).equals("0"));
        String score = text(board, R.id.game_score_status);
        tap(board, a);
        String hints = text(board, R.id.hint_limit_tv);
        board.findViewById(R.id.hint_cv).performClick();
        assertEquals(v, a.getValue());
        assertEquals(Integer.parseInt(hints) - 1, Integer.parseInt(text(board, R.id.hint_limit_tv)));
        assertEquals(score, text(board, R.id.game_score_status));
        board.findViewById(R.id.undo_cv).performClick();
        assertEquals(0, a.getValue());
        assertEquals(score, text(board, R.id.game_score_status));
    }

    @Test
    public void solvingWinsAndNewGameStartsFresh() {
        BoardActivity board = newGame(launch(), R.id.easy_cv).get();
        Cell first = emptyCells(board).get(0);
        tap(board, first);
        // One wrong entry first, so the win must still show "1/10" for mistakes.
        press(board, first.getCorrectValue() % 9 + 1);
        waitUntil(() -> text(board, R.id.game_mistakes_status).equals("1/10"));
        board.findViewById(R.id.erase_cv).performClick();
        for (Cell cell : emptyCells(board)) {
            fillCorrect(board, cell.getRowLocation(), cell.getColLocation());
            // The entry's task ends with the cell update; the next tap must not come before it.
            waitUntil(() -> cell.getValidity() == Cell.Validity.VALID);
        }
        idleFor(2000);

        // Celebration, stopped clock, winner title and the bottom buttons.
        assertEquals(View.VISIBLE, board.findViewById(R.id.viewKonfetti).getVisibility());
        assertEquals(View.VISIBLE, board.findViewById(R.id.winner_title_tv).getVisibility());
        String time = text(board, R.id.clock_tv);
        idleFor(3000);
        assertEquals(time, text(board, R.id.clock_tv));
        // The won board takes no more touches.
        int selectedRow = matrix(board).getSelectedRow();
        // Taps another cell in column 0; the selection must not move once the board is won.
        tapCell(board, selectedRow % 9, 0);
        assertEquals(selectedRow, matrix(board).getSelectedRow());

        // The stats row is completed with the shown score and the time; achievements advanced.
        String score = text(board, R.id.game_score_status);
        assertNotEquals("0", score);
        assertEquals("1/10", text(board, R.id.game_mistakes_status));
        try (StatsDB stats = new StatsDB(board); Cursor row = stats.getReadableDatabase()
                .rawQuery("SELECT game_completed, game_score, time FROM stats ORDER BY id DESC LIMIT 1", null)) {
            assertTrue(row.moveToFirst());
            assertEquals(11, row.getInt(0));
            assertEquals(Integer.parseInt(score), row.getInt(1));
            // A one-second tolerance allows the clock to tick between saving the row and reading
            // SessionClock.
            assertEquals(SessionClock.getSeconds(), row.getInt(2), 1);
        }
        AchievementGameDB achievements = new AchievementGameDB(board);
        assertEquals(1, achievements.getRecord(AchievementId.TOTAL_EASY_LEVEL).getCurrentValue());
        assertEquals(1, achievements.getRecord(AchievementId.FIRST_SUDOKU).getCurrentValue());
        assertEquals(1, achievements.getRecord(AchievementId.PLAY_GENERAL_SUDOKU_FOR_DAYS).getCurrentValue());

        // Share (a bottom button) hands the text to the share sheet.
        board.findViewById(R.id.share_mb).performClick();
        Intent chooser = shadowOf(board).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("score of " + score));

        // The app is not rated yet: the rating popup asks.
        assertNotNull(popup().findViewById(R.id.rating_bar));

        // New game: a fresh board, score 0, no mistakes and nothing to undo.
        Cell[][] old = matrix(board).getRawCellBoard();
        board.findViewById(R.id.new_game_mb).performClick();
        playBeginAnimation(board);
        assertNotSame(old, matrix(board).getRawCellBoard());
        assertEquals("0", text(board, R.id.game_score_status));
        assertEquals("0/10", text(board, R.id.game_mistakes_status));
        List<Cell> empty = emptyCells(board);
        String undos = text(board, R.id.undo_limit_tv);
        board.findViewById(R.id.undo_cv).performClick();
        assertEquals(undos, text(board, R.id.undo_limit_tv));
        assertEquals(empty, emptyCells(board));

        // Days played (23), last counted yesterday: the first win today adds one, the second none.
        DateData yesterday = StatisticsTest.daysAgo(1);
        // Backdating the stored day makes the next win look like the first one on a new day.
        achievements.getWritableDatabase().execSQL("UPDATE achievements SET day = ?, month = ?, year = ? WHERE a_id = 23",
                new Object[]{yesterday.getDay(), yesterday.getMonth(), yesterday.getYear()});
        solve(board);
        assertEquals(2, achievements.getRecord(AchievementId.PLAY_GENERAL_SUDOKU_FOR_DAYS).getCurrentValue());
        board.findViewById(R.id.new_game_mb).performClick();
        playBeginAnimation(board);
        solve(board);
        assertEquals(2, achievements.getRecord(AchievementId.PLAY_GENERAL_SUDOKU_FOR_DAYS).getCurrentValue());
    }

    @Test
    public void generationPastTheTimeLimitPlaysABackupSet() throws Exception {
        // The random generator is held once it has solved its grid, as a slow generation is, so
        // the monitor runs out while the board waits.
        CountDownLatch release = new CountDownLatch(1);
        // A one-element array lets the overriding stream record the generator thread.
        Thread[] random = new Thread[1];
        PrintStream log = ShadowLog.stream;
        // println runs on whichever thread logs, so the current thread identifies the generator
        // from its own log line.
        ShadowLog.stream = new PrintStream(OutputStream.nullOutputStream()) {
            @Override
            public void println(String line) {
                if (line.endsWith("Thread: Random set mode.")) random[0] = Thread.currentThread();
                // Blocks only the generator thread. Interrupts are ignored, so nothing but the
                // latch frees it.
                if (Thread.currentThread() == random[0] && line.contains("Limit: ")) Uninterruptibles.awaitUninterruptibly(release);
            }
        };
        try {
            BoardActivity board = newGame(launch(), R.id.easy_cv).get();

            // The board is the next backup set, and it plays.
            int[][] set = new BackupSet().getDirectSet(new SharedData(board).getBackupSetId());
            Cell[][] cells = matrix(board).getRawCellBoard();
            for (Cell[] row : cells) for (Cell cell : row) assertEquals(set[cell.getRowLocation()][cell.getColLocation()], cell.getCorrectValue());
            Cell cell = emptyCells(board).get(0);
            fillCorrect(board, cell.getRowLocation(), cell.getColLocation());
            waitUntil(() -> !text(board, R.id.game_score_status).equals("0"));

            // The late random generator, once done, leaves the board alone.
            release.countDown();
            // The join is bounded at 30 seconds, so a stuck generator cannot hang the test run.
            random[0].join(30_000);
            idleFor(1000);
            // The same array instance proves the late result did not replace the board.
            assertSame(cells, matrix(board).getRawCellBoard());
        } finally {
            ShadowLog.stream = log;
            // Releasing again in finally frees the generator even when an assertion fails earlier.
            release.countDown();
        }
    }
}
