/*
 * Plays classic games through the real board views to check pausing, the back popup, leaving and
 * returning to the app, and continuing a left game from the launcher. Helpers read texts from the
 * board's decor view and pick empty cells from the live matrix. Around each lifecycle step the
 * tests compare SessionClock's seconds, the clock text and the game JSON saved in SharedData.
 * Saves run as AsyncTasks, so every check of the saved game comes after waitForTasks.
 */
package com.welvotor.killersudoku;

import static com.welvotor.killersudoku.GameDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND;
import static android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

import android.content.Intent;
import android.net.MailTo;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.welvotor.easythingslib.ContactActivity;
import com.welvotor.killersudoku.sudoku_core.SessionClock;
import com.welvotor.killersudoku.sudoku_core.structure.Cell;
import com.welvotor.killersudoku.sudoku_core.structure.SudokuBoardConfig;
import com.welvotor.killersudoku.utils.FormattedData;
import com.welvotor.killersudoku.utils.SharedData;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class GameSessionTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The decor view covers the board's whole window, which is the root for reading its texts.
     */
    private static View root(BoardActivity board) {
        return board.getWindow().getDecorView();
    }

    /** The empty cells of the board, row by row: {row, col}. */
    private static int[][] emptyCells(BoardActivity board, int count) {
        Cell[][] cells = matrix(board).getRawCellBoard();
        int[][] found = new int[count][];
        // Walks a flat index over the 81 cells, with row i / 9 and column i % 9, so i = 10 is row
        // 1, column 1; it stops once count cells are found, and slots stay null if the board has
        // fewer empty cells.
        for (int i = 0, k = 0; i < 81 && k < count; i++) {
            if (cells[i / 9][i % 9].getValue() == 0) found[k++] = new int[]{i / 9, i % 9};
        }
        return found;
    }

    /**
     * The classic game slot, which is null once a won game has been left.
     */
    private static String savedGame() {
        return new SharedData(RuntimeEnvironment.getApplication()).getLastSavedGameSession();
    }

    @Test
    public void pauseStandsTheClockAndItsCardsOpenStoreAndContact() {
        ActivityController<BoardActivity> controller = newGame(launch(), R.id.easy_cv);
        BoardActivity board = controller.get();
        int[] cell = emptyCells(board, 1)[0];
        // One correct entry makes the score nonzero, and the three idle seconds let the clock run
        // before pausing.
        fillCorrect(board, cell[0], cell[1]);
        idleFor(3000);
        board.findViewById(R.id.pause_iv).performClick();
        View pause = popup();
        String time = text(root(board), R.id.clock_tv);
        // Time and seconds are captured right after the pause popup opens; the popup must show the
        // same time, the board's score and the level.
        int seconds = SessionClock.getSeconds();
        assertEquals(time, text(pause, R.id.game_time_value_tv));
        assertEquals(text(root(board), R.id.game_score_status), text(pause, R.id.score_value_tv));
        assertNotEquals("0", text(pause, R.id.score_value_tv));
        assertEquals("Easy", text(pause, R.id.level_value_tv));
        // Five idle seconds change neither the clock text nor SessionClock while paused.
        idleFor(5000);
        assertEquals(time, text(root(board), R.id.clock_tv));
        assertEquals(seconds, SessionClock.getSeconds());

        // The store card starts a VIEW intent for the app's store page.
        pause.findViewById(R.id.tap_for_store_review_cv).performClick();
        Intent store = shadowOf(board).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.welvotor.killersudoku", store.getDataString());

        // The contact card opens ContactActivity, which is built from that intent to check the
        // mail it composes.
        pause.findViewById(R.id.tap_for_contact_cv).performClick();
        Intent contactIntent = shadowOf(board).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), contactIntent.getComponent().getClassName());
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class, contactIntent).setup().get();
        ((TextView) contact.findViewById(com.welvotor.easythingslib.R.id.email_subject)).setText("Hello");
        ((TextView) contact.findViewById(com.welvotor.easythingslib.R.id.email_message)).setText("A fine game");
        // Submit builds a SENDTO intent with a mailto address; MailTo.parse splits it into
        // recipient, subject and body, which must carry the typed texts.
        contact.findViewById(com.welvotor.easythingslib.R.id.submit_feedback).performClick();
        Intent mail = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        MailTo mailTo = MailTo.parse(mail.getDataString());
        assertEquals("contact@app-site.example", mailTo.getTo());
        assertEquals("Hello", mailTo.getSubject());
        assertEquals("A fine game", mailTo.getBody());
        // The privacy policy card starts a VIEW intent for the policy page.
        contact.findViewById(com.welvotor.easythingslib.R.id.privacy_policy_cv).performClick();
        Intent policy = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://app-site.example/privacy-policy.html", policy.getDataString());
        // The board goes behind the contact screen and comes back: still paused.
        controller.pause().stop().restart().start().resume();
        idleFor(2000);
        // Even after a full stop and restart of the board and two idle seconds, the seconds have
        // not moved.
        assertEquals(seconds, SessionClock.getSeconds());

        // Resume closes the popup, the clock shows the paused time, and one idle second adds
        // exactly one.
        pause.findViewById(R.id.resume_game).performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(time, text(root(board), R.id.clock_tv));
        idleFor(1000);
        assertEquals(seconds + 1, SessionClock.getSeconds());
    }

    @Test
    public void backAsksFirstNoKeepsPlayingYesSavesAndCloses() {
        ActivityController<BoardActivity> controller = newGame(launch(), R.id.easy_cv);
        BoardActivity board = controller.get();
        // The back card opens the same close popup as the back key.
        board.findViewById(R.id.back_cv).performClick();
        View close = popup();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // The dim is added to the popup's window flags: it still takes no focus from the board.
        int flags = ((WindowManager.LayoutParams) close.getRootView().getLayoutParams()).flags;
        // Masking with both flags checks that each bit is set while ignoring any other flags.
        assertEquals(FLAG_DIM_BEHIND | FLAG_NOT_FOCUSABLE, flags & (FLAG_DIM_BEHIND | FLAG_NOT_FOCUSABLE));
        // No keeps the board open and the clock running: two idle seconds add two.
        close.findViewById(R.id.no_mb).performClick();
        assertFalse(board.isFinishing());
        int seconds = SessionClock.getSeconds();
        idleFor(2000);
        assertEquals(seconds + 2, SessionClock.getSeconds());

        // Yes finishes the activity.
        board.onBackPressed();
        popup().findViewById(R.id.yes_mb).performClick();
        assertTrue(board.isFinishing());
        // The seconds read after Yes must equal the saved time, so no tick may count between Yes
        // and the save.
        seconds = SessionClock.getSeconds();
        controller.pause().stop().destroy();
        // Pause, stop and destroy run first, then the wait lets the save task finish before the
        // slot is read.
        waitForTasks();
        // The whole matrix is saved, without its listeners.
        SudokuBoardConfig saved = new Gson().fromJson(savedGame(), SudokuBoardConfig.class);
        assertEquals(seconds, saved.getTime());
        // One cell's correct value stands in for checking that the saved matrix carries the
        // solution.
        assertEquals(matrix(board).getRawCellBoard()[8][8].getCorrectValue(),
                saved.getSudokuMatrix().getRawCellBoard()[8][8].getCorrectValue());
        assertFalse(savedGame().contains("Listener"));
    }

    @Test
    public void leavingTheAppSavesAndStandsTheClockAndComingBackGoesOn() {
        ActivityController<BoardActivity> controller = newGame(launch(), R.id.easy_cv);
        idleFor(2000);
        int seconds = SessionClock.getSeconds();
        // Pause and stop save the game with the time reached so far.
        controller.pause().stop();
        waitForTasks();
        assertEquals(seconds, new Gson().fromJson(savedGame(), SudokuBoardConfig.class).getTime());
        // Three seconds in the background add nothing to the clock.
        idleFor(3000);
        assertEquals(seconds, SessionClock.getSeconds());
        // Coming back restarts the clock from where it stood: one idle second adds one.
        controller.restart().start().resume();
        idleFor(1000);
        assertEquals(seconds + 1, SessionClock.getSeconds());
    }

    @Test
    public void aLeftGameComesBackTheSameThroughContinueAndAWinHidesContinue() throws Exception {
        ActivityController<BoardActivity> controller = newGame(launch(), R.id.easy_cv);
        BoardActivity board = controller.get();
        // Four empty cells are used: two get correct digits, one a pencil note and one a wrong
        // digit.
        int[][] empty = emptyCells(board, 4);
        fillCorrect(board, empty[0][0], empty[0][1]);
        fillCorrect(board, empty[1][0], empty[1][1]);
        Cell[][] left = matrix(board).getRawCellBoard();
        // With pencil mode on, the correct digit goes to the cell's pencil notes, as checked
        // below; pencil mode is then turned off.
        board.findViewById(R.id.pencil_cv).performClick();
        tapCell(board, empty[2][0], empty[2][1]);
        press(board, left[empty[2][0]][empty[2][1]].getCorrectValue());
        board.findViewById(R.id.pencil_cv).performClick();
        tapCell(board, empty[3][0], empty[3][1]);
        // correctValue % 9 + 1 is always a different digit from 1 to 9, since 9 becomes 1 and 4
        // becomes 5, so this entry is a mistake and the counter reaches 1/10.
        press(board, left[empty[3][0]][empty[3][1]].getCorrectValue() % 9 + 1);
        waitUntil(() -> text(root(board), R.id.game_mistakes_status).equals("1/10"));
        assertFalse(left[empty[2][0]][empty[2][1]].getManualPencilArrayList().isEmpty());
        idleFor(3000);
        // Score and seconds are captured after three more seconds, just before leaving, to compare
        // with the restored board.
        String score = text(root(board), R.id.game_score_status);
        int seconds = SessionClock.getSeconds();
        board.onBackPressed();
        popup().findViewById(R.id.yes_mb).performClick();
        controller.pause().stop().destroy();
        waitForTasks();

        // A local HTTP server on a free port (port 0) answers any path with 200 and an empty body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            MainActivity main = launch();
            // The check URL points at this server only after launch, for the Continue click that
            // follows; the finally block stops the server whatever the assertions do.
            System.setProperty("easythingslib.internet.check.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            TextView continueMB = main.findViewById(R.id.resume_left_game);
            // The label is "CONTINUE", a newline, the level, a bullet and the left game's
            // formatted time.
            assertEquals("CONTINUE\nEasy \u2022 " + FormattedData.getFormattedTime(seconds), continueMB.getText().toString());
            continueMB.performClick();
            Intent intent = nextStarted(main);
            // The intent Continue starts carries session type 13.
            assertEquals(13, intent.getIntExtra("launch_session_type", -1));
            controller = startBoard(intent);
        } finally {
            server.stop(0);
        }
        BoardActivity back = controller.get();
        Cell[][] cells = matrix(back).getRawCellBoard();
        // Every restored cell must match the left one in value, validity, correct value, cage
        // shape, cage sum and pencil notes.
        for (int r = 0; r < 9; r++) {
            for (int c = 0; c < 9; c++) {
                Cell was = left[r][c], is = cells[r][c];
                assertEquals(was.getValue(), is.getValue());
                assertEquals(was.getValidity(), is.getValidity());
                assertEquals(was.getCorrectValue(), is.getCorrectValue());
                assertEquals(was.getCellShapeId(), is.getCellShapeId());
                assertEquals(was.getCageSumValue(), is.getCageSumValue());
                assertEquals(was.getManualPencilArrayList(), is.getManualPencilArrayList());
            }
        }
        // Mistakes, score and clock text come back as they were when the game was left.
        assertEquals("1/10", text(root(back), R.id.game_mistakes_status));
        assertEquals(score, text(root(back), R.id.game_score_status));
        assertEquals(FormattedData.getFormattedTime(seconds), text(root(back), R.id.clock_tv));

        tapCell(back, empty[3][0], empty[3][1]);
        // The wrong digit is erased first, then every cell that differs from its correct value is
        // filled, which wins the game.
        back.findViewById(R.id.erase_cv).performClick();
        for (int i = 0; i < 81; i++) {
            if (cells[i / 9][i % 9].getValue() != cells[i / 9][i % 9].getCorrectValue()) fillCorrect(back, i / 9, i % 9);
        }
        // Two seconds let the after-win steps run before the board is left.
        idleFor(2000);
        controller.pause().stop().destroy();
        waitForTasks();
        // After a win, leaving clears the saved game, so a fresh launcher hides Continue.
        assertNull(savedGame());
        assertEquals(View.GONE, launch().findViewById(R.id.resume_left_game).getVisibility());
    }
}
