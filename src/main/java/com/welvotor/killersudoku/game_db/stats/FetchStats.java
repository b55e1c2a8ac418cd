/*
 * Loads one stats set, chosen by statsId, on a background thread and shows it as six stat cards in
 * a given container. now() starts an AsyncTask whose doInBackground runs fetch(), which gathers
 * the best score, the computed values from StatsDB and the longest win streak into a twelve-item
 * list. onPostExecute then hands that list to fitDataInViews on the UI thread and tells the
 * listener. If fetch throws, twelve zeros are shown instead and the listener hears of an error.
 * The list's index order is the contract between fetch and fitDataInViews.
 */
package com.welvotor.killersudoku.game_db.stats;

import android.content.Context;
import android.os.AsyncTask;
import android.view.ViewGroup;

import com.welvotor.easythingslib.utils.CommonSharedData;
import com.welvotor.killersudoku.app_color.AppColor;
import com.welvotor.killersudoku.custom_calender.DateValidation;
import com.welvotor.killersudoku.custom_calender.data_formats.DateData;
import com.welvotor.killersudoku.listeners.OnStatsDataFetchListener;
import com.welvotor.killersudoku.ui_views.MultipleStatsView;
import com.welvotor.killersudoku.ui_views.SingleCardStatsView;
import com.welvotor.killersudoku.utils.FormattedData;
import com.welvotor.killersudoku.utils.MakeLog;
import com.welvotor.killersudoku.utils.SharedData;

import java.util.ArrayList;

public class FetchStats {

    // Log tag
    private static final String TAG = "FetchStats";

    private Context context;
    private ViewGroup viewContainer;

    // Variables
    private StatsDB statsDB;
    private AppColor appColor;
    /**
     * Selects which stats set every StatsDB and SharedData call in fetch reads.
     */
    private int statsId;

    // Interface
    private OnStatsDataFetchListener onStatsDataFetchListener;

    public FetchStats(Context context,ViewGroup viewContainer,int statsId){
        this.context = context;
        statsDB = new StatsDB(context);

        // AppColor
        appColor = new AppColor();
        appColor.setThemeId(new CommonSharedData(context, "Killer_SUDOKU_GUJMCQ_PREF").getAppCurrentTheme());

        // Other Fields
        this.statsId = statsId;
        this.viewContainer = viewContainer;
    }

    /**
     * Optional; when null the result is still shown but nobody is told. Set it before now() so the
     * callback in onPostExecute sees it.
     */
    public void setOnStatsDataFetchListener(OnStatsDataFetchListener onStatsDataFetchListener) {
        this.onStatsDataFetchListener = onStatsDataFetchListener;
    }

    /**
     * Calls Execution.
     */
    public void now(){
        // Each call runs a new task and adds another set of cards to the container, since
        // fitDataInViews never clears it.
        new FetchStatsInBG().execute();
    }

    /**
     *
     * @return Returns ArrayList having data in follows:-
     * 0. All Time Best Score
     * 1-4. Time Factor values
     * 5-8. Score Factor values
     * 9. Sessions Completed
     * 10. Perfect Wins
     * 11. Longest Win Streak
     */
    private ArrayList<Integer> fetch(){
        // Time Factor in SECONDS & Score Factor

        // Variables
        StatsDB statsDB = new StatsDB(context);
        ArrayList<ArrayList<Object>> winStreakRawData = statsDB.getWinStreakRawData(statsId);
        ArrayList<Integer> returnArrayList = new ArrayList<>();
        ArrayList<Object> neighbourEntry;

        // Variables
        int current_win_streak = 0,longest_ended_win_streak = 0,longest_win_streak = 0;

        // All Time Best
        SharedData sharedData = new SharedData(context);
        // A cached 0 counts as not yet cached: the score is then read from StatsDB and written
        // back, so while the stored best stays 0 the database is asked on every fetch.
        int BEST_SCORE = sharedData.getAllTimeBestScore(statsId);
        if(BEST_SCORE==0){
            BEST_SCORE = statsDB.getAllTimeBestScore(statsId);
            sharedData.setAllTimeBestScore(BEST_SCORE,statsId);
        }
        // Index 0. getCalculatedData must then add indexes 1 to 10 (four time values, four score
        // values, sessions, perfect wins), since fitDataInViews reads those fixed positions and
        // the streak at 11.
        returnArrayList.add(BEST_SCORE);

        // Composite DATA:
        returnArrayList.addAll(statsDB.getCalculatedData(statsId));

        MakeLog.info(TAG,"Total Win Streak Data: "+winStreakRawData.size());


        // Walks the raw entries in list order, comparing each entry's date (element 0, cast to
        // DateData) with the next entry, or with the previous one when the next is null. A
        // difference of at most 1 grows the current run; anything larger resets it to 0. With
        // getDateDifference returning 1 for the first pair and 5 for the second,
        // current_win_streak goes 1 then 0 while longest_win_streak stays 1.
        for(int i=0;i<winStreakRawData.size();i++) {
            try {
                // The && stops at a null current entry, so get(i + 1) is only read for non-null
                // ones; an index past the end throws into the catch below.
                if (winStreakRawData.get(i) != null && winStreakRawData.get(i + 1) != null) {

                    ArrayList<Object> entry = winStreakRawData.get(i);
                    neighbourEntry = winStreakRawData.get(i + 1);

                    // For Self Defined CAlendar:
                    if (DateValidation.getDateDifference((DateData) entry.get(0), (DateData) neighbourEntry.get(0))<= 1) {
                        current_win_streak += 1;

                        MakeLog.info(TAG, "Recorded Win Streak.");

                        if (current_win_streak > longest_win_streak) {
                            longest_win_streak = current_win_streak;
                        }
                    }
                    else {
                        // longest_win_streak already holds the longest run, also one
                        // still running at the end.
                        if (longest_ended_win_streak < current_win_streak) {
                            longest_ended_win_streak = current_win_streak;
                        }

                        current_win_streak = 0;

                        MakeLog.info(TAG, "Recorded Win Streak to Zero.");
                    }
                }

                // Previous
                else if (winStreakRawData.get(i) == null) {
                    continue;
                }

                else{
                    ArrayList<Object> entry = winStreakRawData.get(i);
                    neighbourEntry = winStreakRawData.get(i - 1);

                    // For Self Defined Calendar:
                    if (DateValidation.getDateDifference((DateData) entry.get(0), (DateData) neighbourEntry.get(0)) <= 1) {
                        current_win_streak += 1;

                        MakeLog.info(TAG, "Recorded Win Streak.");

                        if (current_win_streak > longest_win_streak) {
                            longest_win_streak = current_win_streak;
                        }
                    }
                    else {
                        if (longest_ended_win_streak < current_win_streak) {
                            longest_ended_win_streak = current_win_streak;
                        }

                        current_win_streak = 0;

                        MakeLog.info(TAG, "Recorded Win Streak to Zero.");
                    }
                }
            } catch (Exception e) {
                MakeLog.exception(e);
            }
        }

        // Index 11, shown by fitDataInViews as LONGEST WIN STREAK.
        returnArrayList.add(longest_win_streak);

        return returnArrayList;
    }
    /**
     *
     * @param returnArrayList Returned ArrayList from fetch();
     */
    private void fitDataInViews(ArrayList<Integer> returnArrayList)
    {
        // Reads the fixed positions written by fetch(), or the twelve zeros from onPostExecute; a
        // shorter list throws IndexOutOfBoundsException here on the UI thread.
        int BEST_SCORE = returnArrayList.get(0);
        int MIN_TIME = returnArrayList.get(1),
                MAX_TIME = returnArrayList.get(2),
                AVG_TIME = returnArrayList.get(3),
                TOTAL_TIME = returnArrayList.get(4);

        int MIN_SCORE = returnArrayList.get(5),
                MAX_SCORE = returnArrayList.get(6),
                AVG_SCORE = returnArrayList.get(7),
                TOTAL_SCORE = returnArrayList.get(8);

        int SESSION_COMPLETED = returnArrayList.get(9);
        int PERFECT_WINS = returnArrayList.get(10);
        int longest_win_streak = returnArrayList.get(11);

        // Data in Stats Views
        SingleCardStatsView singleAllTimeBestScore = new SingleCardStatsView(context);
        SingleCardStatsView singleSessions = new SingleCardStatsView(context);
        SingleCardStatsView singlePerfectWins = new SingleCardStatsView(context);
        SingleCardStatsView singleLongestStreak = new SingleCardStatsView(context);
        MultipleStatsView multipleStatsViewTime = new MultipleStatsView(context);
        MultipleStatsView multipleStatsViewScore = new MultipleStatsView(context);

        // String values
        String singleAllTimeBestScore_value = BEST_SCORE<0 ? String.valueOf(0) : String.valueOf(BEST_SCORE);
        String singleSessions_value = String.valueOf(getUnsignedValue(SESSION_COMPLETED));
        String singlePerfectWins_value = String.valueOf(getUnsignedValue(PERFECT_WINS));
        String singleLongestStreak_value = String.valueOf(getUnsignedValue(longest_win_streak));

        String multipleStatsViewTime_value1 = FormattedData.getFormattedTime(MIN_TIME);
        String multipleStatsViewTime_value2 = FormattedData.getFormattedTime(MAX_TIME);
        String multipleStatsViewTime_value3 = FormattedData.getFormattedTime(AVG_TIME);
        String multipleStatsViewTime_value4 = FormattedData.getFormattedTime(TOTAL_TIME);

        String multipleStatsViewScore_value1 = String.valueOf(MIN_SCORE);
        String multipleStatsViewScore_value2 = String.valueOf(MAX_SCORE);
        String multipleStatsViewScore_value3 = String.valueOf(AVG_SCORE);
        String multipleStatsViewScore_value4 = String.valueOf(TOTAL_SCORE);

        String multipleStatsViewTime_note = "Statistical data for TIME factor are recorded for completed sessions only.";
        String multipleStatsViewScore_note = "Statistical data for SCORE factor are recorded for completed sessions only.";


        singleAllTimeBestScore.setData("ALL TIME BEST SCORE",singleAllTimeBestScore_value);
        singleSessions.setData("SESSIONS COMPLETED",singleSessions_value);
        singlePerfectWins.setData("PERFECT WINS",singlePerfectWins_value);
        singleLongestStreak.setData("LONGEST WIN STREAK",singleLongestStreak_value);

        multipleStatsViewTime.setData("TIME FACTOR",multipleStatsViewTime_value1,multipleStatsViewTime_value2,multipleStatsViewTime_value3,multipleStatsViewTime_value4,multipleStatsViewTime_note);
        multipleStatsViewScore.setData("SCORE FACTOR",multipleStatsViewScore_value1,multipleStatsViewScore_value2,multipleStatsViewScore_value3,multipleStatsViewScore_value4,multipleStatsViewScore_note);

        // Cards are appended after any existing children, in this order; the container is never
        // cleared here.
        viewContainer.addView(singleAllTimeBestScore.getMainView());
        viewContainer.addView(singleSessions.getMainView());
        viewContainer.addView(singlePerfectWins.getMainView());
        viewContainer.addView(singleLongestStreak.getMainView());
        viewContainer.addView(multipleStatsViewTime.getMainView());
        viewContainer.addView(multipleStatsViewScore.getMainView());
    }
    /**
     * Clamps negative values to zero, as seconds are not in minus, etc.
     */
    private int getUnsignedValue(int value){
        // Example: -3 gives 0, 7 stays 7.
        return value < 0 ? 0 : value;
    }

    private class FetchStatsInBG extends AsyncTask<Void,Void,ArrayList<Integer>>{

        @Override
        protected void onPostExecute(ArrayList<Integer> fetch) {
            super.onPostExecute(fetch);

            // null comes only from the catch in doInBackground, since fetch otherwise returns a
            // list.
            if(fetch != null){
                fitDataInViews(fetch);
                if(onStatsDataFetchListener != null) onStatsDataFetchListener.onFetchComplete();
            }
            else{
                ArrayList<Integer> arrayList = new ArrayList<>();
                // Twelve zeros fill indexes 0 to 11, so fitDataInViews reads them without error
                // and shows zero-valued cards.
                for(int i=0;i<12;i++) arrayList.add(0);

                fitDataInViews(arrayList);
                if(onStatsDataFetchListener != null) onStatsDataFetchListener.onFetchError();
            }
        }

        @Override
        protected ArrayList<Integer> doInBackground(Void... voids) {
            // Any exception from fetch becomes null, which onPostExecute turns into the zero
            // display and onFetchError.
            try{
                return fetch();
            }
            catch(Exception e){
                return null;
            }
        }
    }
}
