/*
 * Exercises the mistake-limit popup and the SudoBox reward popup on the board. makeMistakes enters
 * wrong digits until the counter reads 10/10, which brings up the chance popup. goOnline starts a
 * local HTTP server and points the internet-check property at it, and AdRequest.setFillForTests
 * decides whether an ad fills. tearDown clears the fill flag and stops any server so one test's
 * state does not reach the next.
 */
package com.welvotor.killersudoku;

import static com.welvotor.killersudoku.GameDriver.idleFor;
import static com.welvotor.killersudoku.GameDriver.launch;
import static com.welvotor.killersudoku.GameDriver.matrix;
import static com.welvotor.killersudoku.GameDriver.newGame;
import static com.welvotor.killersudoku.GameDriver.popup;
import static com.welvotor.killersudoku.GameDriver.press;
import static com.welvotor.killersudoku.GameDriver.tapCell;
import static com.welvotor.killersudoku.GameDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.sun.net.httpserver.HttpServer;
import com.welvotor.killersudoku.sudoku_core.structure.Cell;
import com.welvotor.killersudoku.utils.SharedData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class SudoBoxTest {

    /**
     * Set only by goOnline; null in tests that stay offline.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        AdRequest.setFillForTests(false);
        // A delay of 0 stops the server at once without waiting for open exchanges.
        if (server != null) server.stop(0);
    }

    private static SharedData prefs() {
        return new SharedData(RuntimeEnvironment.getApplication());
    }

    /** Points the internet check at a local server answering 200: online. */
    private void goOnline() throws Exception {
        // Port 0 lets the system pick a free port, read back below through getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A response length of -1 means no body, so close alone completes the 200 reply.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("easythingslib.internet.check.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * One overload reads from a popup's content view, the other from the board itself.
     */
    private static String text(BoardActivity board, int id) {
        return ((TextView) board.findViewById(id)).getText().toString();
    }

    /** Enters wrong digits through the number pad into empty cells until the mistakes reach 10. */
    private static void makeMistakes(BoardActivity board) {
        Cell[][] cells = matrix(board).getRawCellBoard();
        for (int r = 0; r < 9; r++) {
            for (int c = 0; c < 9; c++) {
                String before = text(board, R.id.game_mistakes_status);
                // The counter is checked before every cell, so no digit is entered once the limit
                // is reached.
                if (before.equals("10/10")) return;
                if (cells[r][c].getValue() != 0) continue;
                tapCell(board, r, c);
                press(board, cells[r][c].getCorrectValue() % 9 + 1);
                // Waiting for the counter to change keeps the next entry from starting before this
                // one is counted.
                waitUntil(() -> !text(board, R.id.game_mistakes_status).equals(before));
            }
        }
    }
    @Test
    public void mistakeLimitOffersSecondChanceAndNewSession() {
        BoardActivity board = newGame(launch(), R.id.easy_cv).get();
        makeMistakes(board);
        View chance = popup();
        // A fresh game's popup reports 2 of 2 chances.
        assertEquals("Total available chances: 2/2", text(chance, R.id.total_avail_chances_tv));

        chance.findViewById(R.id.action_mb).performClick();
        assertEquals("0/10", text(board, R.id.game_mistakes_status));
        // Taking a chance resets the mistakes to 0/10, and the stored chance value then reads 1,
        // matching the 1/2 shown next.
        assertEquals(1, prefs().getSecondChance());

        makeMistakes(board);
        chance = popup();
        assertEquals("Total available chances: 1/2", text(chance, R.id.total_avail_chances_tv));
        chance.findViewById(R.id.new_session_mb).performClick();
        // A new session replays the board's start, which the driver plays through before views are
        // read.
        GameDriver.playBeginAnimation(board);
        assertEquals("0/10", text(board, R.id.game_mistakes_status));
        // The new session brings the stored chance value back to 2 and clears the stored mistakes.
        assertEquals(2, prefs().getSecondChance());
        assertEquals(0, prefs().getMistakes());
        // A fresh board: no wrong entries left on it.
        for (Cell[] row : matrix(board).getRawCellBoard()) {
            // Every cell is either empty or holds its correct digit.
            for (Cell cell : row) assertTrue(cell.getValue() == 0 || cell.getValue() == cell.getCorrectValue());
        }
    }

    @Test
    public void hintCardWithNoneLeftOpensSudoBoxAndPromotionRewardRefills() throws Exception {
        // Zeroing all four stored action counts makes the hint card show "Ad" instead of a number.
        prefs().setHintAction(0);
        prefs().setFastPencilAction(0);
        prefs().setUndoAction(0);
        prefs().setEraseAction(0);
        BoardActivity board = newGame(launch(), R.id.easy_cv).get();
        assertEquals("Ad", text(board, R.id.hint_limit_tv));

        board.findViewById(R.id.hint_cv).performClick();
        View box = popup();
        assertEquals("0", text(box, R.id.present_hint_action));
        // The server is up before the watch button is clicked, so the internet check that the
        // click starts finds it.
        goOnline();
        box.findViewById(R.id.watch_ads).performClick();
        // Here the click leads to a promotion popup; waiting until the latest popup is no longer
        // the box catches it.
        waitUntil(() -> popup() != box);
        View promo = popup();
        // Before the countdown ends the reward button grants nothing.
        idleFor(5000);
        promo.findViewById(R.id.reward_mb).performClick();
        assertEquals(0, prefs().getHintAction());
        idleFor(6500);
        promo.findViewById(R.id.reward_mb).performClick();
        assertEquals("All items are rewarded successfully.", text(box, R.id.reward_status_message));

        box.findViewById(R.id.cancel).performClick();
        // The reward refills hint to 10, undo to 10, erase to 20 and fast pencil to 2, and leaves
        // the chance value at 2.
        assertEquals("10", text(board, R.id.hint_limit_tv));
        assertEquals("10", text(board, R.id.undo_limit_tv));
        assertEquals("20", text(board, R.id.erase_limit_tv));
        assertEquals("2", text(board, R.id.fast_pen_limit_tv));
        assertEquals(2, prefs().getSecondChance());
        assertEquals(10, prefs().getHintAction());
    }

    @Test
    public void noChanceLeftOpensSudoBoxWhoseFilledAdResetsMistakes() throws Exception {
        BoardActivity board = newGame(launch(), R.id.medium_cv).get();
        // A new game holds 2 chances: spend both.
        for (int i = 0; i < 2; i++) {
            makeMistakes(board);
            popup().findViewById(R.id.action_mb).performClick();
        }
        makeMistakes(board);
        View chance = popup();
        assertEquals("Total available chances: 0/2", text(chance, R.id.total_avail_chances_tv));
        // With 0/2 chances left, the action button opens the SudoBox instead of granting a chance.
        chance.findViewById(R.id.action_mb).performClick();

        View box = popup();
        goOnline();
        // With fill on, the ad fills, so no promotion popup appears and the reward message is
        // awaited directly.
        AdRequest.setFillForTests(true);
        box.findViewById(R.id.watch_ads).performClick();
        waitUntil(() -> text(box, R.id.reward_status_message).startsWith("All items"));
        // The filled ad clears the mistakes and restores the chances and hints in one step.
        assertEquals("0/10", text(board, R.id.game_mistakes_status));
        assertEquals(2, prefs().getSecondChance());
        assertEquals("10", text(board, R.id.hint_limit_tv));
    }

    @Test
    public void offlineSudoBoxGrantsNothingAndNewGameLeavesBoard() {
        prefs().setHintAction(0);
        BoardActivity board = newGame(launch(), R.id.easy_cv).get();
        board.findViewById(R.id.hint_cv).performClick();
        View box = popup();
        // goOnline is never called in this test, so the check reports the connection as offline
        // and nothing is granted.
        box.findViewById(R.id.watch_ads).performClick();
        waitUntil(() -> text(box, R.id.reward_status_message).endsWith("internet connection is offline."));
        box.findViewById(R.id.cancel).performClick();
        assertEquals(0, prefs().getHintAction());
        assertEquals("Ad", text(board, R.id.hint_limit_tv));

        makeMistakes(board);
        // At the mistake limit, the new-game button finishes the board activity.
        popup().findViewById(R.id.new_game_mb).performClick();
        assertTrue(board.isFinishing());
    }
}
