/*
 * Keeps daily games in a single SQLite table managed by SQLiteOpenHelper. addRecord inserts a row,
 * getLastRowId reads back the id it got, updateData rewrites the row later (ChangeGameStatus sets
 * status 11 this way), and getGameSessionData returns its saved JSON. Each method opens the
 * database itself and closes it before returning, so no connection is held between calls.
 */
package com.welvotor.killersudoku.game_db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welvotor.killersudoku.custom_calender.data_formats.DateData;
import com.welvotor.killersudoku.utils.MakeLog;

/**
 * One row per daily game: its date, status (11 completed, 12 in progress) and the saved session
 * JSON that PopupDailyGameLaunch resumes from.
 */
@SuppressWarnings("ALL")
public class DailyGameDB extends SQLiteOpenHelper {

    private static final String TAG = "DailyGameDB";

    private static final String DB_NAME = "daily_game.db";
    private static final String DB_TABLE = "daily_game";
    private static final int DB_VERSION = 1;

    /**
     * Declaring id as INTEGER PRIMARY KEY makes it the row id, so SQLite assigns it when an insert
     * leaves it out, as addRecord does.
     */
    private static final String CREATE_TABLE_SQL = "CREATE TABLE "+
            DB_TABLE +" ( id INTEGER PRIMARY KEY,"+
            "day INTEGER,"+
            "month INTEGER,"+
            "year INTEGER,"+
            "status INTEGER,"+
            "session TEXT )";

    public DailyGameDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public void addRecord(DateData date, int status, String session){

        SQLiteDatabase db = this.getWritableDatabase();
        // No id is given, so the new row normally gets one above the current highest id; the
        // insert result is ignored.
        db.insert(DB_TABLE, null, getContentValues(date.getDay(), date.getMonth(), date.getYear(), status, session));
        db.close();
    }

    public void updateData(int recordId, int day, int month, int year, int status, String session){

        SQLiteDatabase db = this.getWritableDatabase();
        // Every column is overwritten, not only status, so callers pass the full date and session
        // each time; the id goes in as a bound string argument.
        int updated_rows_count = db.update(DB_TABLE, getContentValues(day, month, year, status, session), "id = ?", new String[]{String.valueOf(recordId)});
        db.close();

        // A missing id is only logged; the caller is not told.
        if(updated_rows_count==0) MakeLog.info(TAG,"No record with id "+recordId+" to update.");
    }

    /**
     * Keys must match the column names in CREATE_TABLE_SQL.
     */
    private ContentValues getContentValues(int day, int month, int year, int status, String session){
        ContentValues cv = new ContentValues();
        cv.put("day",day);
        cv.put("month",month);
        cv.put("year",year);
        cv.put("status",status);
        cv.put("session",session);
        return cv;
    }

    /**
     * Returns the session JSON of the record, or null when the record is missing or has none.
     */
    public String getGameSessionData(int recordId){

        String session = null;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT session FROM "+DB_TABLE+" WHERE id = ?",
                new String[]{String.valueOf(recordId)});

        if (cursor == null) {
            MakeLog.error(TAG,"NULL Cursor.");
            db.close();
            return null;
        }

        try {
            // moveToFirst is false when no row has this id, which leaves session null.
            if (cursor.moveToFirst()) {
                session = cursor.getString(cursor.getColumnIndex("session"));
            } else {
                MakeLog.error(TAG,"0 Record found.");
            }
        }
        catch (Exception e){
            // Any read error is logged and null is returned, so callers cannot tell it apart from
            // a missing record.
            MakeLog.exception(e);
        }
        finally {
            cursor.close();
            db.close();
        }
        return session;
    }

    // The highest id is the last inserted one; -1 when the table is empty.
    public int getLastRowId(){

        int resultId = -1;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT id FROM "+DB_TABLE+" ORDER BY id DESC LIMIT 1", null);

        if (cursor == null) {
            MakeLog.error(TAG,"NULL Cursor.");
            db.close();
            return resultId;
        }

        try {
            if (cursor.moveToFirst()) {
                resultId = cursor.getInt(cursor.getColumnIndex("id"));
            } else {
                MakeLog.error(TAG,"0 Record found.");
            }
        }
        catch (Exception e){
            MakeLog.exception(e);
            // Reset so that a failure reads the same as an empty table.
            resultId = -1;
        }
        finally {
            cursor.close();
            db.close();
        }
        return resultId;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Raising DB_VERSION deletes every stored daily game and its session before the table is
        // rebuilt.
        database.execSQL("DROP TABLE IF EXISTS "+DB_TABLE);
        onCreate(database);
    }
}
