package com.welvotor.killersudoku.daily_game_view;

import android.content.Context;

import com.welvotor.killersudoku.custom_calender.data_formats.DateData;
import com.welvotor.killersudoku.game_db.DailyGameDB;
import com.welvotor.killersudoku.sudoku_core.SudokuStorage;
import com.welvotor.killersudoku.sudoku_core.structure.SudokuBoardConfig;
import com.welvotor.killersudoku.utils.MakeLog;
import com.google.gson.Gson;

/**
 * Marks the saved daily game as completed (status 11), both in the stored daily session the home
 * card reads and in its DailyGameDB record.
 */
public class ChangeGameStatus {
    private static final String TAG = "ChangeGameStatus";

    /**
     * Only the saved daily game of the given date and difficulty level is marked; anything else
     * (no saved daily game, no record yet, another date or level) is left as it is. cellRank is
     * only logged.
     */
    public void markCompleted(Context context, DateData date, int difficultyLevel, int cellRank) {
        SudokuBoardConfig sudokuBoardConfig = SudokuStorage.getDailyGameSudokuBoardConfig(context);

        // -1 marks a saved daily game that has no DailyGameDB record.
        if (sudokuBoardConfig == null || sudokuBoardConfig.getDailyGameRecordId() == -1) {
            MakeLog.info(TAG, "No saved daily game record.");
            return;
        }

        DateData savedDate = new DateData(sudokuBoardConfig.getDailyGameYear(), sudokuBoardConfig.getDailyGameMonth(), sudokuBoardConfig.getDailyGameDay());
        // Stops a finished game from marking a saved daily game of another day or level.
        if (!date.equals(savedDate) || sudokuBoardConfig.getDifficultyLevel() != difficultyLevel) {
            MakeLog.info(TAG, "Saved daily game is not of this date and level.");
            return;
        }

        sudokuBoardConfig.setDailyGameStatus(11);
        // Saved first, so the JSON written to the record below already holds status 11.
        SudokuStorage.saveDailyGame(context, sudokuBoardConfig);

        // The record's date comes from the argument, which matched the saved game above.
        new DailyGameDB(context).updateData(
                sudokuBoardConfig.getDailyGameRecordId(),
                date.getDay(),
                date.getMonth(),
                date.getYear(),
                11,
                new Gson().toJson(sudokuBoardConfig)
        );
        MakeLog.info(TAG, "Daily game " + sudokuBoardConfig.getDailyGameRecordId() + " completed. Cell rank: " + cellRank);
    }
}
