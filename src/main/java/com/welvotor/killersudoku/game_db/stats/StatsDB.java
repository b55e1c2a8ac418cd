/*
 * Stores one row per game in an SQLite table and reads per-level statistics back from it. A game
 * is opened by markGameRecordEntry, which inserts the row and caches its id in the static
 * LAST_RECORD_ID. updateGameStuff and markPerfectWin then rewrite that same row, falling back to
 * the highest id in the table when the cache holds -1. Each read method opens the database, runs
 * one query filtered by game_stats_level, copies the result into plain values and closes both
 * cursor and database before returning. Because the cache is static, every StatsDB instance in the
 * process shares it.
 */
package com.welvotor.killersudoku.game_db.stats;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welvotor.killersudoku.custom_calender.data_formats.DateData;
import com.welvotor.killersudoku.utils.MakeLog;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class StatsDB extends SQLiteOpenHelper {

    private static final String TAG = "StatsDB";
    /**
     * Id of the row most recently inserted; -1 means not known yet, and the update methods then
     * look up the highest id instead.
     */
    private static int LAST_RECORD_ID = -1;

    private static final String DB_NAME = "game_stats.db";
    private static final String DB_TABLE = "stats";
    private static final int DB_VERSION = 1;

    /**
     * One row per game; the INTEGER PRIMARY KEY id is assigned by SQLite on insert, and the date
     * is split into day, month and year columns that getWinStreakRawData reads back into a
     * DateData.
     */
    private static final String CREATE_TABLE_SQL = "CREATE TABLE "+
            DB_TABLE +" ( id INTEGER PRIMARY KEY,"+
            "game_stats_level INTEGER,"+
            "game_completed INTEGER,"+
            "game_score INTEGER,"+
            "game_perfect_win INTEGER,"+
            "time TIME,"+
            "day INTEGER,"+
            "month INTEGER,"+
            "year INTEGER )";

    /**
     * Opens game_stats.db at version 1; onCreate runs the first time a database is requested and
     * the file does not exist yet.
     */
    public StatsDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Inserts a fresh row for a game that has just started, then refreshes the cached id so later
     * updates target this row.
     */
    public void markGameRecordEntry(int gameStatId, int gameTime, int gameScore, DateData date){

        // Clearing the cache first makes getLastRecordId below query the table instead of
        // returning the previous game's id.
        LAST_RECORD_ID = -1;

        //creating ContentValues. We will fill it with our values cv.put(KEY, VALUE)
        ContentValues cv = new ContentValues();
        cv.put("game_stats_level",gameStatId);
        cv.put("game_score",gameScore);
        cv.put("time",gameTime);
        cv.put("day",date.getDay());
        cv.put("month",date.getMonth());
        cv.put("year",date.getYear());
        cv.put("game_completed",0);
        // LAST_RECORD_ID is -1 at this point, so game_perfect_win starts as -1; markPerfectWin
        // only updates rows still holding -1, so the flag can be set once per game.
        cv.put("game_perfect_win",LAST_RECORD_ID);

        //create writable database
        SQLiteDatabase db = this.getWritableDatabase();

        // inserting new record
        db.insert(DB_TABLE, null, cv);

        // closing database
        db.close();

        // Picks up the id just inserted as the highest id in the table, e.g. 7 when rows 1 to 6
        // already exist.
        LAST_RECORD_ID = getLastRecordId();
    }

    //return game record id, fetching it from the table when it is still -1
    private int getLastRecordId(){
        // Only queries on a -1 cache; a cached id is returned without touching the database.
        if(LAST_RECORD_ID==-1) LAST_RECORD_ID = getLastRowId();
        return LAST_RECORD_ID;
    }


    /**
     * Sets game_perfect_win to 1 or 0 on the current game's row, resolving that row the same way
     * updateGameStuff does.
     */
    public void markPerfectWin(boolean hasPerfectWinAchieved){

        if(LAST_RECORD_ID == -1)LAST_RECORD_ID = getLastRowId();
        int last_id = LAST_RECORD_ID;

        // Ids 0 and -1 are skipped: -1 means the table is empty or the lookup failed, and ids
        // SQLite assigns start at 1.
        if(last_id!=0 && last_id!=-1) {

            MakeLog.info(TAG,"Game score updated.");

            //creating ContentValues. We will fill it with our values cv.put(KEY, VALUE)
            ContentValues cv = new ContentValues();
            if(hasPerfectWinAchieved){
                cv.put("game_perfect_win",1);
            }
            else{
                cv.put("game_perfect_win",0);
            }

            //create writable database
            SQLiteDatabase db = this.getWritableDatabase();

            // updating the record only if its perfect win is still unset (-1)
            int updated_rows_count = db.update(DB_TABLE, cv, "id = ? AND game_perfect_win = ?",
                    new String[]{String.valueOf(last_id), "-1"});

            // closing database
            db.close();

            // A count of 0 means the row was missing or its flag had already been set to 0 or 1 by
            // an earlier call.
            if(updated_rows_count>0)
                MakeLog.info(TAG,"Game perfect win updated.");
            else
                MakeLog.info(TAG,"Game perfect win can't be updated.");

        }else MakeLog.info(TAG,"Unable to Update game perfect wins as fetched record Id is 0 or -1.");
    }



    /**
     * Returns the highest game_score stored for a level, or -1 when the cursor is null or has no
     * row.
     */
    public int getAllTimeBestScore(int refId){
        int topScore = -1;
        String selectQuery = "SELECT MAX(game_score) AS all_time_best_score FROM "+DB_TABLE+
                " WHERE game_stats_level="+refId;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor == null) {
            MakeLog.error(TAG,"NULL Cursor.");
            db.close();
            return -1;
        }else if(cursor.getCount()==0){
            MakeLog.error(TAG,"0 Record found.");
            cursor.close();
            db.close();
            return -1;
        }
        else {
            try {
                // looping through all rows
                if (cursor.moveToFirst()) {
                    // MAX with no GROUP BY yields exactly one row, so this loop reads a single
                    // value.
                    do {
                        topScore = cursor.getInt(cursor.getColumnIndex("all_time_best_score"));
                    } while (cursor.moveToNext());
                }
            }
            catch (Exception e){
                MakeLog.exception(e);
            }
            finally {
                cursor.close();
                db.close();
            }
        }
        // Stays -1 if reading the column threw, since the exception is only logged.
        return topScore;
    }


    /**
     * Lists the date of every perfect win for a level; each inner list holds a DateData at index 0
     * and the flag, always 1 given the WHERE clause, at index 1. An empty list comes back when
     * nothing matches, and rows read before an exception are kept.
     */
    public ArrayList<ArrayList<Object>> getWinStreakRawData(int refId){

        ArrayList<ArrayList<Object>> finalList = new ArrayList<>();
        String selectQuery = "SELECT day, month, year, game_perfect_win FROM "+DB_TABLE+
                " WHERE game_stats_level="+refId+" AND game_perfect_win=1";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor == null) {
            MakeLog.error(TAG,"NULL Cursor.");
            db.close();
            return finalList;
        }else if(cursor.getCount()==0){
            MakeLog.error(TAG,"0 Record found.");
            cursor.close();
            db.close();
            return finalList;
        }
        else {
            try {
                // looping through all rows and adding to list
                if (cursor.moveToFirst()) {
                    do {
                        ArrayList<Object> oneList = new ArrayList<>();
                        // Arguments are passed as year, month, day, the reverse of the column
                        // order in the SELECT.
                        oneList.add(new DateData(
                                cursor.getInt(cursor.getColumnIndex("year")),
                                cursor.getInt(cursor.getColumnIndex("month")),
                                cursor.getInt(cursor.getColumnIndex("day"))
                        ));
                        oneList.add(cursor.getInt(cursor.getColumnIndex("game_perfect_win")));
                        finalList.add(oneList);
                    } while (cursor.moveToNext());
                }
            }
            catch (Exception e){
                MakeLog.exception(e);
            }
            finally {
                cursor.close();
                db.close();
            }
        }
        return finalList;
    }


    /**
     * Returns ten aggregates for a level over rows whose game_completed equals 11: indexes 0 to 3
     * are min, max, average and total time, 4 to 7 min, max, average and total score, 8 the game
     * count and 9 the perfect-win count. The list carries no names, so the order of the adds below
     * is the only key to each value.
     */
    public ArrayList<Integer> getCalculatedData(int refId){

        ArrayList<Integer> finalList = new ArrayList<>();
        String selectQuery ="SELECT " +
                "COUNT(*) AS total_completed, " +
                "MAX(time) AS max_time, " +
                "MIN(time) AS min_time, "+
                "AVG(time) AS avg_time, "+
                "SUM(time) AS total_time, "+
                "SUM(game_perfect_win) AS perfect_wins, " +
                "SUM(game_score) AS total_score, " +
                "MIN(game_score) AS min_score, " +
                "MAX(game_score) AS max_score, " +
                "AVG(game_score) AS avg_score "+
                "FROM "+DB_TABLE+
                " WHERE game_stats_level="+refId+
                " AND game_completed=11";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor == null) {
            MakeLog.error(TAG,"NULL Cursor.");
            db.close();
            return finalList;
        }else if(cursor.getCount()==0){
            MakeLog.error(TAG,"0 Record found.");
            cursor.close();
            db.close();
            return finalList;
        }
        else {
            try {
                // looping through all rows and adding to list
                if (cursor.moveToFirst()) {
                    do {

                        // Times are added before scores though the SELECT lists them in another
                        // order; columns are looked up by alias, so only the add order decides the
                        // index.
                        finalList.add(cursor.getInt(cursor.getColumnIndex("min_time")));
                        finalList.add(cursor.getInt(cursor.getColumnIndex("max_time")));
                        finalList.add(cursor.getInt(cursor.getColumnIndex("avg_time")));
                        finalList.add(cursor.getInt(cursor.getColumnIndex("total_time")));

                        finalList.add(cursor.getInt(cursor.getColumnIndex("min_score")));
                        finalList.add(cursor.getInt(cursor.getColumnIndex("max_score")));
                        finalList.add(cursor.getInt(cursor.getColumnIndex("avg_score")));
                        finalList.add(cursor.getInt(cursor.getColumnIndex("total_score")));

                        // total_completed is COUNT(*) over the filtered rows, so a level with no
                        // matching games gives 0 here.
                        finalList.add(cursor.getInt(cursor.getColumnIndex("total_completed")));
                        finalList.add(cursor.getInt(cursor.getColumnIndex("perfect_wins")));

                    } while (cursor.moveToNext());
                }
            }
            catch (Exception e){
                MakeLog.exception(e);
            }
            finally {
                cursor.close();
                db.close();
            }
        }
        return finalList;
    }

    /**
     * Overwrites score, completion code and time on the current game's row; nothing is written
     * when the id resolves to 0 or -1.
     */
    public void updateGameStuff(int gameScore, int gameTime, int gameCompletion){

        // A -1 cache, e.g. after the process restarts and the static field is reset, falls back to
        // the highest id, which is the latest inserted game.
        if(LAST_RECORD_ID == -1)LAST_RECORD_ID = getLastRowId();
        int last_id = LAST_RECORD_ID;

        if(last_id!=0 && last_id!=-1) {

            //creating ContentValues. We will fill it with our values cv.put(KEY, VALUE)
            ContentValues cv = new ContentValues();
            cv.put("game_score",gameScore);
            cv.put("game_completed",gameCompletion);
            cv.put("time",gameTime);

            //create writable database
            SQLiteDatabase db = this.getWritableDatabase();

            // updating the last record
            db.update(DB_TABLE, cv, "id = ?", new String[]{String.valueOf(last_id)});

            // closing database
            db.close();

            MakeLog.info(TAG,"Game score updated.");
        }else MakeLog.info(TAG,"Unable to Update game score as fetched record Id is 0 or -1.");
    }

    /**
     * Returns the largest id in the table, or -1 for a null cursor, an empty table or a read
     * error.
     */
    private int getLastRowId(){

        int resultId = -1;
        String selectQuery = "SELECT id FROM "+DB_TABLE+" ORDER BY id DESC LIMIT 1";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor == null) {
            MakeLog.error(TAG,"NULL Cursor.");
            db.close();
            return resultId;
        }else if(cursor.getCount()==0){
            MakeLog.error(TAG,"0 Record found.");
            cursor.close();
            db.close();
            return resultId;
        }
        else {
            try {
                // looping through all rows
                if (cursor.moveToFirst()) {
                    do {
                        resultId = cursor.getInt(cursor.getColumnIndex("id"));
                    } while (cursor.moveToNext());
                }
            }
            catch (Exception e){
                MakeLog.exception(e);
                // Returning from catch still runs finally, so cursor and database are closed
                // before -1 comes back.
                return -1;
            }
            finally {
                cursor.close();
                db.close();
            }
        }
        return resultId;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Raising DB_VERSION drops the table with every stored game, then recreates it empty.
        database.execSQL("DROP TABLE IF EXISTS "+DB_TABLE);
        onCreate(database);
    }
}
