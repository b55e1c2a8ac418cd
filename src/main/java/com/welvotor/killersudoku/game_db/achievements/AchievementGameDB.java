package com.welvotor.killersudoku.game_db.achievements;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welvotor.killersudoku.custom_calender.data_formats.DateData;
import com.welvotor.killersudoku.custom_calender.utils.CurrentCalendar;
import com.welvotor.killersudoku.utils.MakeLog;

/**
 * Keeps one row per achievement id with its progress value and the date the value was last
 * stored. Every public method opens and closes its own database handle.
 */
public class AchievementGameDB extends SQLiteOpenHelper {

    // Log tag
    private static final String TAG = "AchievementGameDB";

    // Other Constants
    private static final String DB_NAME = "achievement_game.db";
    private static final String DB_TABLE = "achievements";
    /**
     * Any increase makes onUpgrade drop the table, which wipes all stored progress.
     */
    private static final int DB_VERSION = 1;

    // Table creation SQL statement
    private static final String TABLE_CREATE_SQL=
            "CREATE TABLE "+ DB_TABLE +" ( id INTEGER PRIMARY KEY,"

                    +"a_id INTEGER,"
                    +"current_value INTEGER,"
                    +"lower_limit INTEGER,"
                    +"higher_limit INTEGER,"

                    +"day INTEGER,"
                    +"month INTEGER,"
                    +"year INTEGER )";

    /**
     * Constructer Call
     *
     * @param context Java Context
     */
    public AchievementGameDB(Context context) {
        super(context,DB_NAME,null,DB_VERSION);
    }

    /**
     * Inserts the initial achievement records (current value 0, current date).<br/>
     * Records are inserted only once, when the table is still empty.
     */
    public void registerForFirstTime(){
        // The table is treated as seeded once it holds any row, so a partly seeded table is never
        // filled in.
        if(!isFirstTimeEntryDone()){
            MakeLog.info(TAG,"Making Entries of Achievement Records.");
            SQLiteDatabase db = getWritableDatabase();

            // FIRST TIME DATA
            addRecordForFirstTimeOnly(db, AchievementId.FIRST_NUMBER,0,1);
            // Each seeded row starts with a lower limit of 0 and a higher limit of 1.
            addRecordForFirstTimeOnly(db, AchievementId.FIRST_ROW,0,1);
            addRecordForFirstTimeOnly(db, AchievementId.FIRST_COL,0,1);
            addRecordForFirstTimeOnly(db, AchievementId.FIRST_BOX,0,1);
            addRecordForFirstTimeOnly(db, AchievementId.FIRST_SUDOKU,0,1);

            // COMPLETED SUDOKU: AS PER LEVEL
            addRecordForFirstTimeOnly(db,AchievementId.TOTAL_6_X_6_LEVEL,0,100);
            addRecordForFirstTimeOnly(db,AchievementId.TOTAL_EASY_LEVEL,0,100);
            addRecordForFirstTimeOnly(db,AchievementId.TOTAL_MEDIUM_LEVEL,0,100);
            addRecordForFirstTimeOnly(db,AchievementId.TOTAL_HARD_LEVEL,0,100);
            addRecordForFirstTimeOnly(db,AchievementId.TOTAL_EXPERT_LEVEL,0,100);
            addRecordForFirstTimeOnly(db,AchievementId.TOTAL_LEGEND_LEVEL,0,100);
            // TOTAL_EXPERT_LEVEL is inserted a second time here, so that a_id gets two rows.
            // getRecord then keeps whichever row the cursor returns last.
            addRecordForFirstTimeOnly(db,AchievementId.TOTAL_EXPERT_LEVEL,0,100);
            addRecordForFirstTimeOnly(db,AchievementId.TOTAL_16_X_16_LEVEL,0,100);

            // DAYS
            addRecordForFirstTimeOnly(db,AchievementId.PLAY_GENERAL_SUDOKU_FOR_DAYS,0,365);
            addRecordForFirstTimeOnly(db,AchievementId.PLAY_DAILY_CHALLENGE_SUDOKU_FOR_DAYS,0,365);

            // OTHERS
            addRecordForFirstTimeOnly(db,AchievementId.TOTAL_HINTS_USED,0,100);
            addRecordForFirstTimeOnly(db,AchievementId.TOTAL_PENCILS_USED,0,100);
            addRecordForFirstTimeOnly(db,AchievementId.TOTAL_FAST_PENCILS_USED,0,100);


            // The table holds 18 rows after seeding: 17 distinct ids plus the duplicate.
            db.close();
        }
        else MakeLog.info(TAG,"Entries of Achievement Records already been done.");
    }
    /**
     * Tells if Records has been inserted.
     * @return true if the table already has records.
     */
    private boolean isFirstTimeEntryDone(){
        // Returns false when no readable database is available, so the caller would try to seed
        // again.
        boolean returnFlag = false;
        // registration not done;

        // Some Variables
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor;

        if(db != null){
            cursor = db.rawQuery("SELECT id FROM "+ DB_TABLE,null);
            if(cursor != null){
                if(cursor.getCount() > 0){
                    returnFlag = true;
                }

                cursor.close();
            }

            // The same helper instance is reopened by the caller right after this close.
            db.close();
        }

        return returnFlag;
    }
    /**
     *
     * @param id Achievement id (a_id) of the record to update
     * @param value Current value that is to be stored.
     */
    public void updateData(int id,int value){
        // Content Values
        ContentValues values = new ContentValues();

        // current_value and the date change, so a record kept per day (23, 24) counts today once.
        // The limits keep their seeded values.
        values.put("current_value",value);
        putTodaysDate(values);

        // DB
        SQLiteDatabase db = getWritableDatabase();

        // updating
        db.update(DB_TABLE,values,"a_id = ?",new String[]{String.valueOf(id)});
        // update matches every row with this a_id, duplicates included. An id with no row changes
        // nothing and gives no error.
        db.close();
    }
    /**
     *
     * @param achievementId Id of Achievement that is to be looked up
     * @return Returns an Achievement object having values from Achievement table as per reference achievementId,
     * or null if there is no such record or reading fails
     */
    public Achievement getRecord(int achievementId){
        // Returning Achievement
        Achievement achievement = new Achievement();

        // SQL
        String sql = "SELECT * FROM "+DB_TABLE+" WHERE a_id="+achievementId;

        // Some Variables
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor;

        // DB Values
        int id,currentValue,higherLimit,lowerLimit,day,month,year;
        DateData date;

        MakeLog.info(TAG,"SQL: "+sql);

        if(db != null){
            cursor = db.rawQuery(sql,null);
            // An empty result closes the cursor and db below and returns null.
            if(cursor != null && cursor.getCount() > 0){
                try{
                    cursor.moveToFirst();
                    // If several rows share the a_id, each pass overwrites the same object, so the
                    // last row wins.
                    while(!cursor.isAfterLast()){
                        id = cursor.getInt(cursor.getColumnIndex("a_id"));
                        currentValue = cursor.getInt(cursor.getColumnIndex("current_value"));
                        lowerLimit = cursor.getInt(cursor.getColumnIndex("lower_limit"));
                        higherLimit = cursor.getInt(cursor.getColumnIndex("higher_limit"));

                        // Date
                        day = cursor.getInt(cursor.getColumnIndex("day"));
                        month = cursor.getInt(cursor.getColumnIndex("month"));
                        year = cursor.getInt(cursor.getColumnIndex("year"));
                        // The argument order is year, month, day, which is the reverse of the
                        // column order read above.
                        date = new DateData(year,month,day);


                        achievement.setId(id);
                        achievement.setCurrentValue(currentValue);
                        achievement.setLowerLimit(lowerLimit);
                        achievement.setHigherLimit(higherLimit);
                        achievement.setDate(date);

                        cursor.moveToNext();
                    }
                }
                catch(Exception e){
                    MakeLog.exception(e);
                    // The finally block still closes the cursor and db before this null is
                    // returned.
                    return null;
                }
                finally{
                    cursor.close();
                    db.close();
                }

                return achievement;
            }
            if(cursor != null) cursor.close();
            db.close();
        }

        return null;
    }
    /**
     * Adds data into Achievement (for each type, lower and higher limit),
     * to keep a record track regarding each achievement.
     *
     * @param db SQLiteDatabase Object
     * @param achievementId Achievement ID of each data type to prevent confusion.
     * @param lowerLimit Lower Limit of the Achievement proccess.
     * @param higherLimit Higher Limit of the Achievement proccess.
     */
    private void addRecordForFirstTimeOnly(SQLiteDatabase db,int achievementId,int lowerLimit,int higherLimit){
        // CV
        ContentValues cv = new ContentValues();

        // Adding Limits and Current Value

        cv.put("a_id",achievementId);
        cv.put("lower_limit",lowerLimit);
        cv.put("higher_limit",higherLimit);
        cv.put("current_value",0);

        // Adding Date Data: all seeded rows get the date of the first launch.
        putTodaysDate(cv);

        // Inserting into DB
        db.insert(DB_TABLE,null,cv);
    }

    // Today's date from the app calendar, in the day, month and year columns.
    private static void putTodaysDate(ContentValues cv){
        DateData todayDateData = CurrentCalendar.getCurrentDateData();
        cv.put("day",todayDateData.getDay());
        cv.put("month",todayDateData.getMonth());
        cv.put("year",todayDateData.getYear());
    }

    /**
     * OnCreate(): For Creating a New Table in the DataBase.
     *
     * @param sqLiteDatabase SQLiteDatabase Object
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(TABLE_CREATE_SQL);
    }

    /**
     * onUpgrade(): For Upgrading existing Table.
     *
     * @param sqLiteDatabase SQLiteDatabase Object
     * @param oldV Old or Previous Version
     * @param newV New or Updated Version
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldV, int newV) {
        // The table is dropped and rebuilt empty, and registerForFirstTime then reseeds every
        // value at 0.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+DB_TABLE);

        onCreate(sqLiteDatabase);
    }
}
