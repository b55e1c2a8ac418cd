package com.welvotor.killersudoku.sudoku_core;

import android.os.Handler;

import com.welvotor.easythingslib.utils.MakeLog;
import com.welvotor.killersudoku.listeners.OnSessionClockTickListener;

/**
 * This class is the timer of the Sudoku game session. It is used to make the incremental
 * second ticks.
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
public class SessionClock {

    private static final String TAG = "SessionClock";
    private static boolean shouldLog = true;

    private static boolean isRunning = false;
    private static boolean shouldNotifyTick = false;

    private static int seconds = 0;
    private static Handler handler; //timer handler
    private static Runnable runnable; //used to perform timer actions
    private static OnSessionClockTickListener onSessionClockTickListener;

    //listener notified with the current seconds on every tick
    public static void setOnSessionClockTickListener(OnSessionClockTickListener onSessionClockTickListener) {
        SessionClock.onSessionClockTickListener = onSessionClockTickListener;
    }

    //initialize the clock ticks
    public static void init(){

        MakeLog.info(TAG, "onInit");

        // Resets seconds; call setSeconds afterwards to restore a saved session.
        seconds = 0;

        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {

                //increase by a second and run again after a second
                increaseSeconds();

                //notify listener of the tick
                if(shouldNotifyTick && onSessionClockTickListener!=null)
                    onSessionClockTickListener.onTick(seconds);
            }
        };
    }

    //start the clock one time for new session
    //the new start() will have the control over the old clocks
    public static void start(){

        shouldNotifyTick = true;

        if(isRunning){
            MakeLog.info(TAG, "Already running. So stopping it before start.");
            // Removes the pending tick so that two posting chains do not run and count double
            // time.
            handler.removeCallbacks(runnable);
            isRunning = false;
        }

        isRunning = true;
        // The first tick comes a second after start, so a restored count goes on from the same
        // second; the listener is shown the count at once.
        handler.postDelayed(runnable, 1000);
        if(onSessionClockTickListener!=null) onSessionClockTickListener.onTick(seconds);

        if(shouldLog) MakeLog.info(TAG, "onStart");
    }

    //resume clock after resume running state
    public static void resume(){

        shouldNotifyTick = true;

        if(!isRunning) {
            isRunning = true;
            // The next tick comes a second after resume, so the count goes on from the second it
            // stopped at.
            handler.postDelayed(runnable, 1000);

            if(shouldLog) MakeLog.info(TAG, "onResume");
        }
        else MakeLog.info(TAG, "Already running. No need to resume.");
    }

    //stop clock when needed temporary
    public static void stop(){

        if(isRunning) {
            isRunning = false;
            if(handler!=null && runnable!=null) handler.removeCallbacks(runnable);
            shouldNotifyTick = false;
            if(shouldLog) MakeLog.info(TAG, "onStop");
        }
        else MakeLog.info(TAG, "Already stopped. No need to stop");
    }

    //get current seconds
    public static int getSeconds(){
        return seconds;
    }

    //reset a clock
    public static void resetClock(){

        isRunning = false;
        shouldNotifyTick = true;

        // Keeps handler and runnable so the clock can restart without init().
        if(handler!=null && runnable!=null) handler.removeCallbacks(runnable);
        seconds = 0;
        if(shouldLog) MakeLog.info(TAG, "onReset");
    }

    //check if clock is terminated or not
    public static boolean isTerminated(){
        return handler == null || runnable == null;
    }

    /**
     * Sets the count that the next tick adds one to.
     */
    public static void setSeconds(int seconds){
        SessionClock.seconds = seconds;
        if(shouldLog) MakeLog.info(TAG, "onSetSeconds: "+seconds+" secs");
    }

    //increase second value of the timer
    private static void increaseSeconds(){
        // Ends the posting chain once terminate() has cleared the handler.
        if(handler == null || runnable == null){
            isRunning = false;
            return;
        }

        ++seconds; //increase by a second
        handler.postDelayed(runnable, 1000);  //make delay of one seconds
        if(shouldLog) MakeLog.info(TAG, "onRun");
        isRunning = true;

    }

    //check if clock already running or not
    public static boolean isRunning(){
        return isRunning;
    }

    //terminate and clear all resources associated with clock
    public static void terminate(){
        // Unlike MatrixPrepareMonitor, clears everything whether or not the clock is running.
        isRunning = false;
        if(handler!=null && runnable!=null) handler.removeCallbacks(runnable);
        shouldNotifyTick = false;
        seconds = 0;
        runnable = null;
        handler = null;
        if(shouldLog) MakeLog.info(TAG, "onTerminate");
    }
}
