package com.welvotor.killersudoku.sudoku_core;

import android.os.Handler;

import com.welvotor.easythingslib.utils.MakeLog;
import com.welvotor.killersudoku.listeners.OnMatrixPrepareTimeLimitListener;

/**
 * This class is the timer of the SudokuMatrixPrepare. It is used to make the incremental
 * second ticks through which any successive methods can be controlled.
 * </p>
 * <p>
 * The clock can be started once only with the help of the static <code>start()</code> method.
 * If start() is being called multiple times without being terminated, the latest calling
 * of the start method will have control over the clock.
 * Each on is resumed with the help of the <code>resume()</code> static method.
 * Each stopped one is terminated with the help of <code>terminate()</code> static method.
 * </p>
 */

@SuppressWarnings("ALL")
public class MatrixPrepareMonitor {

    private static final String TAG = "MatrixPrepareMonitor";
    private static boolean shouldLog = true;

    //the time limit of the matrix prepare session in seconds
    private static final int TIME_LIMIT = 10;

    private static boolean isRunning = false;
    private static boolean shouldNotifyTick = false;

    private static int seconds = 0;
    private static Handler handler; //timer handler
    private static Runnable runnable; //used to perform timer actions
    private static OnMatrixPrepareTimeLimitListener onMatrixPrepareTimeLimitListener;

    //setter for setOnMatrixPrepareTimeLimitListener
    public static void setOnMatrixPrepareTimeLimitListener(OnMatrixPrepareTimeLimitListener onMatrixPrepareTimeLimitListener) {
        MatrixPrepareMonitor.onMatrixPrepareTimeLimitListener = onMatrixPrepareTimeLimitListener;
    }

    //initialize the clock ticks
    public static void init(){

        // init() does not stop a clock that is already running; a pending post of the old runnable
        // would keep ticking.
        seconds = 0;

        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                increaseSeconds();

                try {
                    // Fires on the 11th tick, once seconds exceeds TIME_LIMIT. The clock is
                    // terminated before the listener runs, so the listener sees a reset clock and
                    // no further ticks.
                    if (seconds > TIME_LIMIT) {
                        // With no listener set, the clock keeps ticking past the limit.
                        if (onMatrixPrepareTimeLimitListener != null) {
                            terminate(); //kill the clock first
                            onMatrixPrepareTimeLimitListener.onTimeUp();
                        }
                    }
                }catch (Exception e){}
            }
        };
    }

    //start the clock one time for new session
    //the new start() will have the control over the old clocks
    public static void start(){

        shouldNotifyTick = true;

        if(isRunning){
            MakeLog.info(TAG, "Already running. Hence stopped before start.");
            stop();
            isRunning = false;
        }

        try {
            // run() increments seconds and posts the next tick after one second, so the count
            // starts at 1 right away.
            runnable.run();
            isRunning = true;
            if (shouldLog) MakeLog.info(TAG, "onStart");
        }catch (Exception e){}
    }

    //resume clock after resume running state
    public static void resume(){

        shouldNotifyTick = true;

        if(!isRunning) {
            isRunning = true;
            try {
                // After terminate(), runnable is null and resume does nothing except mark the
                // clock running.
                if(runnable!=null) runnable.run();
                if (shouldLog) MakeLog.info(TAG, "onResume");
            }catch (Exception e){}
        }
        else MakeLog.info(TAG, "Already running. No need to resume.");
    }

    //stop clock when needed temporary
    public static void stop(){

        if(isRunning) {
            isRunning = false;
            try {
                if (handler != null && runnable != null) handler.removeCallbacks(runnable);
                shouldNotifyTick = false;
                if (shouldLog) MakeLog.info(TAG, "onStop");
            }catch (Exception e){}
        }
        else MakeLog.info(TAG, "Already stopped.");
    }

    //get current seconds
    public static int getSeconds(){
        return seconds;
    }

    //reset a clock
    public static void resetClock(){

        // Stops the ticks but keeps handler and runnable, so start() or resume() can reuse them.
        isRunning = false;
        shouldNotifyTick = true;

        try {
            if (handler != null && runnable != null) handler.removeCallbacks(runnable);
            seconds = 0;
            if (shouldLog) MakeLog.info(TAG, "onReset");
        }catch (Exception e){}
    }

    //check if clock is terminated or not
    public static boolean isTerminated(){
        // Only terminate() nulls these; init() must be called again before restarting.
        return handler == null || runnable == null;
    }

    //increase second value of the timer
    private static void increaseSeconds(){
        ++seconds; //increase by a second
        try {
            if (handler != null && runnable != null)
                handler.postDelayed(runnable, 1000); //make delay of one seconds
            if (shouldLog) MakeLog.info(TAG, "onRun");
            // Set on every tick, so isRunning stays true while posts continue.
            isRunning = true;
        }catch (Exception e){}
    }

    //check if clock already running or not
    public static boolean isRunning(){
        return isRunning;
    }

    //terminate and clear all resources associated with clock
    public static void terminate(){

        // Does nothing when the clock is stopped, so a stopped clock keeps its handler, runnable
        // and seconds.
        if(isRunning) {
            isRunning = false;
            try {
                if (handler != null && runnable != null) handler.removeCallbacks(runnable);
            }catch (Exception e){}
            shouldNotifyTick = false;
            seconds = 0;
            runnable = null;
            handler = null;
            if (shouldLog) MakeLog.info(TAG, "onTerminate");
        }
        else MakeLog.info(TAG, "Already terminated.");
    }

}
