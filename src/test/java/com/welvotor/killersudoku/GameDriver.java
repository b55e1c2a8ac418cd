package com.welvotor.killersudoku;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.welvotor.killersudoku.sudoku_core.SudokuMatrix;
import com.welvotor.killersudoku.sudoku_core.structure.Cell;
import com.welvotor.killersudoku.sudoku_core.sudoku_board.SudokuBoard;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * Drives the app under Robolectric as a player does: from the launcher, through the real views,
 * popups and the intents the app builds.
 */
public final class GameDriver {

    /**
     * Indexed by digit - 1: digit 1 is at index 0.
     */
    private static final int[] NUM_PAD = {R.id.btn_1_cv, R.id.btn_2_cv, R.id.btn_3_cv, R.id.btn_4_cv,
            R.id.btn_5_cv, R.id.btn_6_cv, R.id.btn_7_cv, R.id.btn_8_cv, R.id.btn_9_cv};

    private GameDriver() {
    }

    /** Starts the launcher. The internet check asks a closed local port: offline. */
    public static MainActivity launch() {
        return home().get();
    }

    /** The launcher as launch() starts it, kept as a controller to pause, resume or recreate it. */
    public static ActivityController<MainActivity> home() {
        // Nothing listens on port 9 of the loopback address, so the internet check fails and the
        // app runs offline. Every call sets it again, overriding a value set by an earlier test
        // step.
        System.setProperty("easythingslib.internet.check.url", "http://127.0.0.1:9/");
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper 10 ms at a time (and lets background threads work) until the condition
     * holds.
     */
    public static void waitUntil(BooleanSupplier condition) {
        // Up to 3000 rounds: 30 s of looper time. idleFor only moves the looper clock, so the
        // short real sleep gives background threads time to run.
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            idleFor(10);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Checked once more so that running out of rounds fails the test instead of returning
        // quietly.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** The content of the popup window shown last. */
    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The next activity that the given one starts, once it starts one. */
    public static Intent nextStarted(Activity activity) {
        // peek leaves the intent in place while waiting; get then removes it, so the next call
        // waits for a new start.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Home → New game → the level card: the board the app starts, ready to play. */
    public static ActivityController<BoardActivity> newGame(MainActivity main, int levelCardId) {
        main.findViewById(R.id.play_new_game).performClick();
        popup().findViewById(levelCardId).performClick();
        return startBoard(nextStarted(main));
    }

    /** Starts BoardActivity with the app's intent and plays its begin animation to the end. */
    public static ActivityController<BoardActivity> startBoard(Intent intent) {
        ActivityController<BoardActivity> controller = Robolectric.buildActivity(BoardActivity.class, intent).setup();
        playBeginAnimation(controller.get());
        return controller;
    }

    /** Waits for the board's puzzle and plays its begin animation until the controls show. */
    public static void playBeginAnimation(BoardActivity board) {
        SudokuBoard sudokuBoard = board.findViewById(R.id.sudokuBoard);
        // An offscreen canvas only to drive the board's draw calls.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        waitUntil(() -> {
            // The board animates through its own draw calls.
            if (sudokuBoard.getVisibility() == View.VISIBLE) sudokuBoard.draw(canvas);
            return board.findViewById(R.id.dynamic_bottom_stuff_container).getVisibility() == View.VISIBLE;
        });
    }

    public static SudokuMatrix matrix(BoardActivity board) {
        // Read by reflection: this name must match the field in BoardActivity.
        return ReflectionHelpers.getField(board, "sudokuMatrix");
    }

    /** Taps the cell (0-based row and col) on the board. */
    public static void tapCell(BoardActivity board, int row, int col) {
        SudokuBoard sudokuBoard = board.findViewById(R.id.sudokuBoard);
        int cellSize = ReflectionHelpers.getField(sudokuBoard, "cellSize");
        // The centre of the cell: with cellSize 40, row 2 and col 3 give x = 140 and y = 100.
        float x = col * cellSize + cellSize / 2f, y = row * cellSize + cellSize / 2f;
        sudokuBoard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /** Presses a digit on the number pad and waits for the board to take it. */
    public static void press(BoardActivity board, int digit) {
        board.findViewById(NUM_PAD[digit - 1]).performClick();
        // The board checks the digit in an AsyncTask.
        waitForTasks();
        idleFor(100);
    }

    /** Waits until the AsyncTasks started so far (number entries, saves: run one after another) are done. */
    public static void waitForTasks() {
        AtomicBoolean done = new AtomicBoolean();
        // SERIAL_EXECUTOR runs tasks in order, so this marker runs only after every task queued
        // before it.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitUntil(done::get);
    }

    /** Enters the correct value of the cell, through a tap and the number pad. */
    public static void fillCorrect(BoardActivity board, int row, int col) {
        tapCell(board, row, col);
        press(board, matrix(board).getRawCellBoard()[row][col].getCorrectValue());
    }

    /** Fills every empty cell with its correct value: the game is won. */
    public static void solve(BoardActivity board) {
        Cell[][] cells = matrix(board).getRawCellBoard();
        for (int r = 0; r < cells.length; r++) {
            // cells.length bounds both loops, so the board is taken as square.
            for (int c = 0; c < cells.length; c++) {
                // Cells already right are skipped; a wrong entry is overwritten with the correct
                // value.
                if (cells[r][c].getValue() != cells[r][c].getCorrectValue()) fillCorrect(board, r, c);
            }
        }
        // The bottom buttons come 1.5 s after the win.
        idleFor(2000);
    }
}
