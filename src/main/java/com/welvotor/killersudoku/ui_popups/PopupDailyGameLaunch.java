/*
 * Shows a bottom popup that offers to resume or restart the daily game for one record. Callers
 * pass the record id and date through setData, can check shouldShow, then call show. show clears
 * any earlier session, hides both cards behind a spinner and starts FetchDBRecords, which reads
 * the saved session for recordId off the main thread. Its result is parsed with Gson on the main
 * thread, and a session is kept only when both its time and difficulty differ from -1. Resume
 * sends that saved session to BoardActivity, restart picks a random difficulty, and both then
 * dismiss the popup.
 */
package com.welvotor.killersudoku.ui_popups;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.welvotor.killersudoku.BoardActivity;
import com.welvotor.killersudoku.R;
import com.welvotor.killersudoku.custom_calender.data_formats.DateData;
import com.welvotor.killersudoku.game_db.DailyGameDB;
import com.welvotor.killersudoku.sudoku_core.RandomNumber;
import com.welvotor.killersudoku.sudoku_core.SudokuDifficultyLevel;
import com.welvotor.killersudoku.sudoku_core.structure.SudokuBoardConfig;
import com.welvotor.killersudoku.utils.DimPopupWindow;
import com.welvotor.killersudoku.utils.MakeLog;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.gson.Gson;

public class PopupDailyGameLaunch {
    private Context context;
    private View view;
    private PopupWindow popupWindow;

    /**
     * Stays -1 until setData runs, and that -1 is what both the database lookup and the launch
     * intents receive.
     */
    private int recordId = -1;
    private DateData dateData;
    /**
     * Holds raw session JSON only after onPostExecute has accepted it. It is null otherwise, and
     * showContent reads it to decide whether resume may appear.
     */
    private String gameSessionData;
    private int difficultyLevel;
    private String difficultyLevelTitle;
    private int time;

    private MaterialCardView gameResumeCV;
    private MaterialCardView gameRestartCV;
    private CircularProgressIndicator progressIndicator;

    private static final String TAG = "PopupDailyGameLaunch";

    public PopupDailyGameLaunch(Context context) {
        this.context = context;
        preparePopup();
    }

    /**
     * The popup is worth showing only once setData has supplied a non-null date.
     */
    public boolean shouldShow() {
        return dateData != null;
    }

    public void setData(int recordId, DateData dateData) {
        this.recordId = recordId;
        setDateData(dateData);
    }

    private void setDateData(DateData dateData) {
        this.dateData = dateData;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * INVISIBLE rather than GONE keeps the cards' space in the layout, so the popup does not
     * change size while the spinner shows.
     */
    private void hideContent() {
        if (gameResumeCV != null) {
            if (gameResumeCV.getVisibility() == View.VISIBLE) {
                gameResumeCV.setVisibility(View.INVISIBLE);
            }
        }

        if (gameRestartCV != null) {
            if (gameRestartCV.getVisibility() == View.VISIBLE) {
                gameRestartCV.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The restart card is always revealed here. The resume card can also have been set to GONE by
     * onPostExecute, and this method then leaves it hidden.
     */
    private void showContent() {
        // The resume option is only offered when a saved session exists
        if (gameResumeCV != null && gameSessionData != null) {
            if (gameResumeCV.getVisibility() != View.VISIBLE) {
                gameResumeCV.setVisibility(View.VISIBLE);
            }
        }

        if (gameRestartCV != null) {
            if (gameRestartCV.getVisibility() != View.VISIBLE) {
                gameRestartCV.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showProgressIndicator() {
        if (progressIndicator != null) {
            if (progressIndicator.getVisibility() != View.VISIBLE) {
                progressIndicator.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The spinner uses GONE so it gives up its space to the cards once loading ends.
     */
    private void hideProgressIndicator() {
        if (progressIndicator != null) {
            if (progressIndicator.getVisibility() == View.VISIBLE) {
                progressIndicator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs once from the constructor. With a null context or failed inflation, popupWindow and the
     * cards stay null, and show then only logs an error.
     */
    private void preparePopup() {
        if (context == null) {
            MakeLog.error(TAG, "Context is NULL.");
            return;
        }

        view = LayoutInflater.from(context).inflate(R.layout.popup_daily_game_session_launch_option, null);

        if (view == null) {
            MakeLog.error(TAG, "View is NULL.");
            return;
        }

        // The final false makes the window non-focusable.
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
        progressIndicator = view.findViewById(R.id.progress_circular);
        gameResumeCV = view.findViewById(R.id.resume_session);
        gameRestartCV = view.findViewById(R.id.restart_session);

        // Starts in the loading state so neither option can be tapped before the session lookup
        // finishes.
        hideContent();
        showProgressIndicator();

        // Resume relies on difficultyLevel and gameSessionData written by onPostExecute, and this
        // card is only made visible when both were accepted.
        gameResumeCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), BoardActivity.class);

                intent.putExtra("is_daily_game", true);
                intent.putExtra("launch_session_type", 14);
                intent.putExtra("last_game_session", gameSessionData);
                intent.putExtra("difficulty_level_id", difficultyLevel);
                intent.putExtra("difficulty_level_title", SudokuDifficultyLevel.getTitle(difficultyLevel));
                intent.putExtra("daily_game_record_id", recordId);
                intent.putExtra("new_daily_game", true);

                // Date extras are added only when setData supplied a date, so BoardActivity may
                // receive the record id without a day, month or year.
                if (dateData != null) {
                    intent.putExtra("daily_game_day", dateData.getDay());
                    intent.putExtra("daily_game_month", dateData.getMonth());
                    intent.putExtra("daily_game_year", dateData.getYear());
                }

                MakeLog.info(TAG, "Last Game Session: " + gameSessionData);
                MakeLog.info(TAG, "Diff Level Id: " + difficultyLevel);
                MakeLog.info(TAG, "Diff Level Title: " + SudokuDifficultyLevel.getTitle(difficultyLevel));
                MakeLog.info(TAG, "Record Id: " + recordId);

                if (dateData != null)
                    MakeLog.info(TAG, "Date: " + dateData.getDay() + "/" + dateData.getMonth() + "/" + dateData.getYear());

                v.getContext().startActivity(intent);

                popupWindow.dismiss();
            }
        });

        // Restart ignores any saved session and draws a fresh difficulty on every tap, so its
        // level can differ from the resumed one.
        gameRestartCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), BoardActivity.class);
                // Random difficulty level between easy and legend
                int level = RandomNumber.get(SudokuDifficultyLevel.EASY, SudokuDifficultyLevel.LEGEND);

                intent.putExtra("difficulty_level_id", level);
                intent.putExtra("difficulty_level_title", SudokuDifficultyLevel.getTitle(level));
                intent.putExtra("is_daily_game", true);
                intent.putExtra("daily_game_record_id", recordId);
                intent.putExtra("new_daily_game", true);
                intent.putExtra("launch_session_type", 10);

                if (dateData != null) {
                    intent.putExtra("daily_game_day", dateData.getDay());
                    intent.putExtra("daily_game_month", dateData.getMonth());
                    intent.putExtra("daily_game_year", dateData.getYear());
                }

                v.getContext().startActivity(intent);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Each call runs a new lookup, so data written since the last show is picked up. The same
     * instance can be shown again for another record after calling setData.
     */
    public void show() {
        if (popupWindow == null) {
            MakeLog.error(TAG, "PopupWindow is NULL");
            return;
        }

        if (view == null) {
            MakeLog.error(TAG, "HolderView is NULL");
            return;
        }

        DailyGameDB dailyGameDB = new DailyGameDB(view.getContext());
        // A reused popup forgets the last record's session and waits for this lookup again.
        gameSessionData = null;
        hideContent();
        showProgressIndicator();

        // The task starts before the window appears. Its result arrives later on the main thread,
        // so the spinner is always visible first.
        new FetchDBRecords(dailyGameDB).execute();

        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        DimPopupWindow.lightDimBehind(popupWindow);
    }

    /**
     * Runs the lookup with the record id current at execution time, not the one current when the
     * task was created.
     */
    private class FetchDBRecords extends AsyncTask<Void, Void, String> {
        private final DailyGameDB dailyGameDB;

        public FetchDBRecords(DailyGameDB dailyGameDB) {
            this.dailyGameDB = dailyGameDB;
        }

        @Override
        protected void onPostExecute(String sessionData) {
            super.onPostExecute(sessionData);

            try {
                if (sessionData != null) {
                    SudokuBoardConfig sudokuBoardConfig = new Gson().fromJson(sessionData, SudokuBoardConfig.class);

                    if (sudokuBoardConfig != null) {

                        int time = sudokuBoardConfig.getTime();
                        int savedDifficultyLevel = sudokuBoardConfig.getDifficultyLevel();

                        if (time != -1 && savedDifficultyLevel != -1) {
                            PopupDailyGameLaunch.this.difficultyLevel = savedDifficultyLevel;
                            PopupDailyGameLaunch.this.difficultyLevelTitle = SudokuDifficultyLevel.getTitle(PopupDailyGameLaunch.this.difficultyLevel);
                            PopupDailyGameLaunch.this.time = time;
                            PopupDailyGameLaunch.this.gameSessionData = sessionData;
                            PopupDailyGameLaunch.this.gameResumeCV.setVisibility(View.VISIBLE);
                        } else {
                            PopupDailyGameLaunch.this.gameSessionData = null;
                            PopupDailyGameLaunch.this.gameResumeCV.setVisibility(View.GONE);
                        }

                    } else {
                        PopupDailyGameLaunch.this.gameSessionData = null;
                        PopupDailyGameLaunch.this.gameResumeCV.setVisibility(View.GONE);
                    }

                } else {
                    PopupDailyGameLaunch.this.gameSessionData = null;
                    PopupDailyGameLaunch.this.gameResumeCV.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                MakeLog.exception(e);
            }

            // Reached on every path, including after an exception, so the spinner never stays up
            // once a result arrives.
            hideProgressIndicator();
            showContent();
        }

        @Override
        protected String doInBackground(Void... voids) {

            try {
                return this.dailyGameDB.getGameSessionData(PopupDailyGameLaunch.this.recordId);
            } catch (Exception e) {
                MakeLog.exception(e);
            }
            return null;
        }
    }


}
