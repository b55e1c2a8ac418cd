/*
 * Puts a time limit on preparation. start queues a check one second ahead, and each check adds one
 * to a counter and queues the next. Once the counter reaches MAX_COUNT, the next check stops the
 * watchdog and reports failure to the listener. Only stop ends the wait before that.
 */
package com.welvotor.killersudoku.sudoku_core;

import android.os.Handler;

import com.welvotor.killersudoku.sudoku_core.listeners.OnSudokuPrepareListener;
import com.welvotor.killersudoku.utils.MakeLog;

public class SudokuPreparationWatchDog {
    private static final String TAG = "SudokuPreparationWatchDog";
    private static final int WAIT_MILLI_SECONDS = 1000;
    private static final int MAX_COUNT = 10;

    private Handler handler;
    private int CURRENT_COUNT = 0;
    private OnSudokuPrepareListener onSudokuPrepareListener;

    public SudokuPreparationWatchDog() {
        handler = new Handler();
    }

    public void setOnSudokuPrepareListener(OnSudokuPrepareListener onSudokuPrepareListener) {
        this.onSudokuPrepareListener = onSudokuPrepareListener;
    }

    private void increaseCount() {
        CURRENT_COUNT++;
        MakeLog.info(TAG, "Increase Count");
    }

    public void start() {
        handler.postDelayed(runnable, WAIT_MILLI_SECONDS);
        MakeLog.info(TAG, "Start");
    }

    public void coreRun() {
        // The counter goes from 0 to 10 over the first ten checks, so the eleventh check, about
        // eleven seconds after start, takes the failure branch.
        if (CURRENT_COUNT < MAX_COUNT) {
            increaseCount();
            handler.postDelayed(runnable, WAIT_MILLI_SECONDS);
        } else {
            stop();
            if (onSudokuPrepareListener != null) {
                onSudokuPrepareListener.onFailedToPrepare();
            }
        }
        MakeLog.info(TAG, "CoreRun");
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            coreRun();
        }
    };

    public void stop() {
        if (handler != null)
            handler.removeCallbacks(runnable);
        // Both fields are null after this, so the object is single-use and start or coreRun must
        // not be called again.
        runnable = null;
        handler = null;

        MakeLog.info(TAG, "Stop");
    }
}
