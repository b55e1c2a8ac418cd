/*
 * Saves and loads a SudokuBoardConfig as Gson JSON through SharedData, in three separate slots:
 * the current game, the current daily game and a temporary game kept for the database. Each save
 * serializes the whole config and passes the string to the matching SharedData setter. Each load
 * reads the matching string back and parses it.
 */
package com.welvotor.killersudoku.sudoku_core;

import android.content.Context;

import com.welvotor.killersudoku.sudoku_core.structure.SudokuBoardConfig;
import com.welvotor.killersudoku.utils.MakeLog;
import com.welvotor.killersudoku.utils.SharedData;
import com.google.gson.Gson;

public class SudokuStorage {
    private static final String TAG="SudokuStorage";
    public static void save(Context context, SudokuBoardConfig sudokuBoardConfig){
        // With no context, a save only logs an error and returns: nothing is written and the
        // caller gets no signal.
        if(context==null){
            MakeLog.error(TAG,"Context is NULL.");
            return;
        }
        Gson gson=new Gson();
        // Serializes the whole object, matrix included; a null config becomes the JSON text null.
        String json=gson.toJson(sudokuBoardConfig);
        SharedData sharedData=new SharedData(context);
        sharedData.saveCurrentGameSession(json);
    }
    public static void saveDailyGame(Context context, SudokuBoardConfig sudokuBoardConfig){
        if(context==null){
            MakeLog.error(TAG,"Context is NULL.");
            return;
        }
        Gson gson=new Gson();
        String json=gson.toJson(sudokuBoardConfig);
        SharedData sharedData=new SharedData(context);
        sharedData.saveCurrentDailyGameSession(json);
    }
    public static void saveTempGameForDB(Context context, SudokuBoardConfig sudokuBoardConfig){
        if(context==null){
            MakeLog.error(TAG,"Context is NULL.");
            return;
        }
        Gson gson=new Gson();
        String json=gson.toJson(sudokuBoardConfig);
        SharedData sharedData=new SharedData(context);
        sharedData.saveTempGameSessionForDB(json);
    }

    public static SudokuBoardConfig getTempGameSudokuBoardConfig(Context context){
        // Loads do no null check of their own. Any exception from SharedData or from parsing is
        // logged and becomes a null return, so callers must handle null.
        try {
            SharedData sharedData = new SharedData(context);
            String json = sharedData.getSavedTempGameSessionForDB();
            Gson gson = new Gson();
            // If the stored string is null or empty, Gson returns null here instead of throwing.
            return gson.fromJson(json, SudokuBoardConfig.class);
        }catch (Exception e){
            MakeLog.exception(e);
        }
        return null;
    }

    public static SudokuBoardConfig getSudokuBoardConfig(Context context){
        try {
            SharedData sharedData = new SharedData(context);
            String json = sharedData.getLastSavedGameSession();
            Gson gson = new Gson();
            return gson.fromJson(json, SudokuBoardConfig.class);
        }catch (Exception e){
            MakeLog.exception(e);
        }
        return null;
    }
    public static SudokuBoardConfig getDailyGameSudokuBoardConfig(Context context){
        try {
            SharedData sharedData = new SharedData(context);
            String json = sharedData.getLastSavedDailyGameSession();
            Gson gson = new Gson();
            return gson.fromJson(json, SudokuBoardConfig.class);
        }catch (Exception e){
            MakeLog.exception(e);
        }
        return null;
    }
}
