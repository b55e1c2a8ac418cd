/*
 * Counts elapsed seconds using an Android Handler. startClock or resumeGame sets the run flag and
 * queues a tick one second ahead. Each tick adds one to the count, passes it to the listener, logs
 * it and queues the next tick. pauseGame and terminateClock clear the flag and drop the queued
 * tick. The count, run flag, started flag and listener are static, so every instance shares one
 * clock state, but each instance has its own Handler.
 */
package com.welvotor.killersudoku.sudoku_core;

import android.os.Handler;

import com.welvotor.killersudoku.sudoku_core.listeners.SudokuClockListener;
import com.welvotor.killersudoku.utils.FormattedData;
import com.welvotor.killersudoku.utils.MakeLog;

public class SudokuClock {
    private static final String TAG = "SudokuClock";
    private static boolean SHOULD_RUN = true;
    /**
     * Built with no Looper argument, so ticks run on the thread that created the clock, and that
     * thread must have a Looper.
     */
    private final Handler handler = new Handler();
    private static SudokuClockListener sudokuClockListener;
    private static final int TIME_MILLISECONDS = 1000;
    private static int CLOCK_TIME;
    /**
     * Only startClock sets this, and nothing here clears it, so it stays true after a pause or
     * termination.
     */
    private static boolean isStarted;


    public SudokuClock(int initialTime) {
        CLOCK_TIME = initialTime;
    }

    public void setClockTime(int time){
        this.CLOCK_TIME=time;
    }

    public void startClock() {
        isStarted = true;
        SHOULD_RUN = true;
        MakeLog.info(TAG, "Starting Clock");
        running();
    }

    public void reset() {
        // Only the count changes, so a running clock goes on and reports 1 at its next tick.
        CLOCK_TIME = 0;
    }

    public boolean isPaused(){
        return !SHOULD_RUN;
    }

    public boolean isStarted() {
        return isStarted;
    }

    /**
     * A tick counts first and then queues itself again through running, so ticks chain one second
     * apart until the pending one is removed.
     */
    private final Runnable runnable = new Runnable() {
        public void run() {
            action();
            running();
        }
    };

    public void pauseGame() {
        SHOULD_RUN = false;
        MakeLog.info(TAG, "Pausing Clock");
        handler.removeCallbacks(runnable);
    }
    public void terminateClock(){
        SHOULD_RUN = false;
        MakeLog.info(TAG, "Terminating Clock");
        handler.removeCallbacks(runnable);
    }

    public void resumeGame() {
        MakeLog.info(TAG, "Resuming Clock");
        SHOULD_RUN = true;
        running();
    }
    public int getCLOCK_TIME(){
        return CLOCK_TIME;
    }

    private void running() {
        // A pending tick is removed first, so only one tick is queued at a time.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, TIME_MILLISECONDS);
    }
    public void setSudokuClockListener(SudokuClockListener sudokuClockListener){
        SudokuClock.sudokuClockListener = sudokuClockListener;
    }
    private static void action() {
        // A tick that fires while the flag is clear changes nothing, but the runnable still queues
        // the next tick.
        if (SHOULD_RUN) {
            CLOCK_TIME++;
            if(sudokuClockListener!=null)
                sudokuClockListener.onTick(CLOCK_TIME);
            MakeLog.info(TAG, FormattedData.getFormattedTime(CLOCK_TIME));
        }
    }

}
