/*
 * Reads and writes the app's settings and saved game data in one private SharedPreferences file,
 * with a getter and setter pair per key: session strings, best scores per difficulty, action
 * counts, a play counter and on/off switches for score, time, vibration and sound. Every method
 * first checks the preferences handle, which stays null when the constructor gets a null context;
 * setters then do nothing and getters return a fixed fallback. Writes go through apply(), so reads
 * in the same process see them at once while the disk write happens later. The sound and hint
 * setters also pass the stored context to LiveSharedData.updateLiveSharedData after writing.
 */
package com.welvotor.killersudoku.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvotor.killersudoku.R;
import com.welvotor.killersudoku.sudoku_core.SudokuDifficultyLevel;

public class SharedData {

    /**
     * This is the preferences file name. Changing it makes the app open a new, empty file, so
     * every saved setting and session would read as its default.
     */
    public static final String SHARED_PREF_TITLE = "Killer_SUDOKU_GUJMCQ_PREF";
    private static final String DATE_FORMAT = "dd-MMM-yyyy";

    /**
     * Null only when the constructor got a null context; every method tests it before use.
     */
    private SharedPreferences sharedPreference;
    /**
     * Kept so the sound and hint setters can pass it to LiveSharedData.
     */
    private Context context;

    /**
     * MODE_PRIVATE keeps the file to this app. Separate instances open the same file by name, so a
     * value written through one is read through any other.
     */
    public SharedData(Context iContext){

        if( iContext == null ) return;
        sharedPreference = iContext.getSharedPreferences(SHARED_PREF_TITLE, Context.MODE_PRIVATE);
        context = iContext;
    }

    public void setDailyGameSessionPathData(String value){

        if( sharedPreference == null ){
            return;
        }

        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // following get returns this value.
        sharedPreference.edit().putString("daily_game_data", value).apply();
    }

    public String getDailyGameSessionPathData(){

        if( sharedPreference == null ){
            return null;
        }

        // Null until a value has been saved.
        return sharedPreference.getString("daily_game_data", null);

    }

    public int getBackupSetId(){

        if( sharedPreference == null ){
            return 0;
        }

        return sharedPreference.getInt("backup_set_id", 0);
    }

    public void setBackupSetId(int iValue){

        if( sharedPreference == null ){
            return;
        }

        sharedPreference.edit().putInt("backup_set_id", iValue).apply();
    }

    public void setBoxPatternId(int iValue){

        if( sharedPreference == null ){
            return;
        }

        sharedPreference.edit().putInt("box_pattern_id", iValue).apply();
    }

    public int getBoxPatternId(){

        if( sharedPreference == null ){
            return 0;
        }

        return sharedPreference.getInt("box_pattern_id", 0);
    }

    // game levels: 10 easy, 11 medium, 12 hard, 13 expert, 14 legend
    public void setAllTimeBestScore(int iValue, int gameLevel){

        if( sharedPreference == null ){
            return;
        }

        // Each difficulty has its own key, and a level that matches none of the five constants
        // writes nothing. The value replaces what was stored even when it is lower, so a caller
        // keeping a best must compare with getAllTimeBestScore first.
        if( gameLevel == SudokuDifficultyLevel.EASY ){
            sharedPreference.edit().putInt("easy_level_all_time_best_score", iValue).apply();
        } else
        if( gameLevel == SudokuDifficultyLevel.MEDIUM ){
            sharedPreference.edit().putInt("medium_level_all_time_best_score", iValue).apply();
        } else
        if( gameLevel == SudokuDifficultyLevel.HARD ){
            sharedPreference.edit().putInt("hard_level_all_time_best_score", iValue).apply();
        } else
        if( gameLevel == SudokuDifficultyLevel.EXPERT ){
            sharedPreference.edit().putInt("expert_level_all_time_best_score", iValue).apply();
        } else
        if( gameLevel == SudokuDifficultyLevel.LEGEND ){
            sharedPreference.edit().putInt("legend_level_all_time_best_score", iValue).apply();
        }
    }

    /**
     * Returns 0 both for an unrecognised level and for a level with no score stored yet.
     */
    public int getAllTimeBestScore(int gameLevel ){

        if( sharedPreference == null ){
            return 0;
        }

        if( gameLevel == SudokuDifficultyLevel.EASY ) {
            return sharedPreference.getInt("easy_level_all_time_best_score", 0);
        }else
        if( gameLevel == SudokuDifficultyLevel.MEDIUM ) {
            return sharedPreference.getInt("medium_level_all_time_best_score", 0);
        }else
        if( gameLevel == SudokuDifficultyLevel.HARD ) {
            return sharedPreference.getInt("hard_level_all_time_best_score", 0);
        }else
        if( gameLevel == SudokuDifficultyLevel.EXPERT ) {
            return sharedPreference.getInt("expert_level_all_time_best_score", 0);
        }else
        if( gameLevel == SudokuDifficultyLevel.LEGEND ) {
            return sharedPreference.getInt("legend_level_all_time_best_score", 0);
        }

        return 0;
    }

    public void saveBoxShapesRecord(String iValue){

        if( sharedPreference == null ){
            return;
        }

        sharedPreference.edit().putString("box_shapes_record", iValue).apply();
    }

    public String getBoxShapesRecord(){

        if( sharedPreference == null ){
            return null;
        }

        return sharedPreference.getString("box_shapes_record", null);
    }

    public void setPolicyStatus(boolean iStatus){

        if( sharedPreference == null ){
            return;
        }

        sharedPreference.edit().putBoolean("policy_status", iStatus).apply();
    }

    /**
     * Without a handle this reports true. With a handle and nothing stored it reports false until
     * setPolicyStatus(true) is called.
     */
    public boolean getPolicyStatus(){

        if( sharedPreference == null ){
            return true;
        }

        return sharedPreference.getBoolean("policy_status", false);
    }

    public void setCurrentAppTheme(int iValue){

        if( sharedPreference == null ){
            return;
        }

        sharedPreference.edit().putInt("app_c_theme", iValue).apply();
    }

    /**
     * The stored value is the id that ThemeStyle.get takes: the default 10 picks THEME_1 and any
     * other value picks THEME_2. Without a handle the default style resource itself is returned
     * instead.
     */
    public int getAppCurrentTheme(){

        if( sharedPreference == null ){
            return R.style.Theme_Sudoku_Default;
        }

        return sharedPreference.getInt("app_c_theme", 10);
    }

    /**
     * Reads the current count, which is 0 when there is no handle or no key, and writes it plus
     * one, so a stored 4 becomes 5. The read comes before the null check, but getGamePlayCounter
     * guards itself.
     */
    public void increasePlayCount(){

        int counter = getGamePlayCounter();

        if( sharedPreference == null ){
            return;
        }

        sharedPreference.edit().putInt("game_play_counter", ++counter).apply();
    }

    public int getGamePlayCounter(){

        if( sharedPreference == null ){
            return 0;
        }

        return sharedPreference.getInt("game_play_counter", 0);
    }

    /**
     * Score display is on by default when nothing is stored, and false only without a handle.
     */
    public boolean getGameScoreStatus(){

        if( sharedPreference == null ){
            return false;
        }

        return sharedPreference.getBoolean("game_score", true);
    }

    public void showGameScore(){
        if( sharedPreference == null ){
            return;
        }

        sharedPreference.edit().putBoolean("game_score",true).apply();
    }

    public void hideGameScore(){
        if( sharedPreference == null ){
            return;
        }

        sharedPreference.edit().putBoolean("game_score",false).apply();
    }

    /**
     * Time display defaults to shown when nothing is stored.
     */
    public boolean getGameTimeStatus(){

        if( sharedPreference == null ){
            return false;
        }

        return sharedPreference.getBoolean("game_time", true);
    }

    public void showGameTime(){
        if( sharedPreference == null ){
            return;
        }

        sharedPreference.edit().putBoolean("game_time",true).apply();
    }

    public void hideGameTime(){
        if( sharedPreference == null ){
            return;
        }

        sharedPreference.edit().putBoolean("game_time",false).apply();
    }

    /**
     * Vibration defaults to on when nothing is stored.
     */
    public boolean getGameVibrationStatus(){

        if( sharedPreference == null ){
            return false;
        }

        return sharedPreference.getBoolean("game_vibration", true);
    }

    public void switchOnGameVibration(){

        if( sharedPreference == null ){
            return;
        }

        sharedPreference.edit().putBoolean("game_vibration",true).apply();
    }

    public void switchOffGameVibration(){
        if( sharedPreference == null ){
            return;
        }

        sharedPreference.edit().putBoolean("game_vibration",false).apply();
    }

    public void setSecondChance(int value){
        if( sharedPreference == null ){
            return;
        }

        sharedPreference.edit().putInt("second_chance",value).apply();
    }

    /**
     * Defaults to 2 both with and without a handle.
     */
    public int getSecondChance(){

        if( sharedPreference == null ){
            return 2;
        }

        return sharedPreference.getInt("second_chance", 2);
    }

    public void saveTempGameSessionForDB(String iGameData){

        if( sharedPreference == null ){
            return;
        }

        sharedPreference.edit().putString("temp_game_session", iGameData).apply();
    }

    public String getSavedTempGameSessionForDB(){

        if( sharedPreference == null ){
            return null;
        }

        return sharedPreference.getString("temp_game_session", null);
    }

    /**
     * Daily sessions use their own key, separate from the one saveCurrentGameSession writes, so
     * saving one kind never overwrites the other.
     */
    public void saveCurrentDailyGameSession(String gameData){

        if( sharedPreference == null ){
            return;
        }

        sharedPreference.edit().putString("last_saved_daily_game_session", gameData).apply();
    }

    public String getLastSavedDailyGameSession(){

        if( sharedPreference == null ){
            return null;
        }

        return sharedPreference.getString("last_saved_daily_game_session", null);
    }

    public void saveCurrentGameSession(String gameData){

        if( sharedPreference == null ){
            return;
        }

        sharedPreference.edit().putString("last_saved_game_session", gameData).apply();
    }

    public String getLastSavedGameSession(){

        if( sharedPreference == null ){
            return null;
        }

        return sharedPreference.getString("last_saved_game_session", null);
    }

    public void switchOnGameSound(){

        if( sharedPreference == null ){
            return;
        }

        sharedPreference.edit().putBoolean("game_sound_status",true).apply();
        // Called after apply(), whose in-memory update is already done, so any read of these
        // preferences inside this call sees the new sound setting even while the disk write may
        // still be pending.
        LiveSharedData.updateLiveSharedData( context );
    }

    public void switchOffGameSound(){

        if( sharedPreference == null ){
            return;
        }

        sharedPreference.edit().putBoolean("game_sound_status",false).apply();
        LiveSharedData.updateLiveSharedData( context );
    }

    /**
     * Sound is on by default when nothing is stored.
     */
    public boolean getGameSoundStatus(){

        if( sharedPreference == null ){
            return false;
        }

        return sharedPreference.getBoolean("game_sound_status", true);
    }

    public void setBoardFontSize( int iValue ){

        if( sharedPreference == null ){
            return;
        }

        sharedPreference.edit().putInt("board_font_size", iValue).apply();
    }

    /**
     * Board font size defaults to 11.
     */
    public int getBoardFontSize(){

        if( sharedPreference == null ){
            return 11;
        }

        return sharedPreference.getInt("board_font_size",11);
    }

    public void setMistakes( int newTotal ){

        if( sharedPreference == null ){
            return;
        }

        sharedPreference.edit().putInt("total_mistakes", newTotal).apply();
    }

    public int getMistakes(){

        if( sharedPreference == null ){
            return 10;
        }

        // When nothing is stored the count comes from LiveSharedData.TOTAL_MISTAKES; without a
        // handle the fixed 10 is returned.
        return sharedPreference.getInt("total_mistakes", LiveSharedData.TOTAL_MISTAKES);
    }

    public void setUndoAction( int iValue ){

        if( sharedPreference == null ){
            return;
        }

        sharedPreference.edit().putInt("undo_action", iValue).apply();
    }

    /**
     * Defaults are: undo 10, and for the erase, hint and fast pencil getters below, 20, 10 and 2.
     */
    public int getUndoAction(){

        if( sharedPreference == null ){
            return 10;
        }

        return sharedPreference.getInt("undo_action",10);
    }

    public void setEraseAction( int iValue ){

        if( sharedPreference == null ){
            return;
        }

        sharedPreference.edit().putInt("erase_action", iValue).apply();
    }

    public int getEraseAction(){

        if( sharedPreference == null ){
            return 20;
        }

        return sharedPreference.getInt("erase_action",20);
    }

    public void setHintAction( int iValue ){

        if( sharedPreference == null ){
            return;
        }

        sharedPreference.edit().putInt("hint_action", iValue).apply();
        // As with the sound switches, the live data is updated only after the value is written.
        LiveSharedData.updateLiveSharedData( context );
    }

    public int getHintAction(){

        if( sharedPreference == null ){
            return 10;
        }

        return sharedPreference.getInt("hint_action",10);
    }

    public void setFastPencilAction( int iValue ){

        if( sharedPreference == null ){
            return;
        }

        sharedPreference.edit().putInt("fast_pencil_action", iValue).apply();
    }

    public int getFastPencilAction(){

        if( sharedPreference == null ){
            return 2;
        }

        return sharedPreference.getInt("fast_pencil_action",2);
    }

}
