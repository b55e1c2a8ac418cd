/*
 * Bundles one saved game: the board matrix with its time, score, difficulty code and mistake
 * count, plus the day, month, year, record id and status fields for daily games. It is a plain
 * holder with getters and setters and no checks. SudokuStorage converts it to Gson JSON and back,
 * and Gson reads and writes these private fields directly.
 */
package com.welvotor.killersudoku.sudoku_core.structure;

import com.welvotor.killersudoku.sudoku_core.SudokuMatrix;

public class SudokuBoardConfig {
    private SudokuMatrix sudokuMatrix;
    private int time;
    private int score;
    private int difficultyLevel;
    private int mistakes;
    private int dailyGameDay;
    private int dailyGameMonth;
    private int dailyGameYear;
    private int dailyGameRecordId;
    private int dailyGameStatus;

    /**
     * Every int starts at -1 and the matrix at null. Gson calls this no-argument constructor when
     * loading, so any field missing from the stored JSON keeps -1.
     */
    public SudokuBoardConfig(){
        sudokuMatrix=null;
        time=-1;
        score=-1;
        difficultyLevel=-1;
        mistakes=-1;
        dailyGameDay=-1;
        dailyGameMonth=-1;
        dailyGameYear=-1;
        dailyGameRecordId=-1; //if -1 then this has no significance
        dailyGameStatus=-1; //if -1 then this has no significance
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setDifficultyLevel(int difficultyLevel) {
        this.difficultyLevel = difficultyLevel;
    }

    public void setMistakes(int mistakes) {
        this.mistakes = mistakes;
    }

    public void setDailyGameDay(int dailyGameDay) {
        this.dailyGameDay = dailyGameDay;
    }

    public void setDailyGameMonth(int dailyGameMonth) {
        this.dailyGameMonth = dailyGameMonth;
    }

    public void setDailyGameYear(int dailyGameYear) {
        this.dailyGameYear = dailyGameYear;
    }

    public void setDailyGameRecordId(int dailyGameRecordId) {
        this.dailyGameRecordId = dailyGameRecordId;
    }

    public void setDailyGameStatus(int dailyGameStatus) {
        this.dailyGameStatus = dailyGameStatus;
    }

    public void setSudokuMatrix(SudokuMatrix sudokuMatrix) {
        this.sudokuMatrix = sudokuMatrix;
    }

    public int getTime() {
        return time;
    }

    public int getScore() {
        return score;
    }

    public int getDifficultyLevel() {
        return difficultyLevel;
    }

    public int getMistakes() {
        return mistakes;
    }

    public int getDailyGameDay() {
        return dailyGameDay;
    }

    public int getDailyGameMonth() {
        return dailyGameMonth;
    }

    public int getDailyGameYear() {
        return dailyGameYear;
    }

    public int getDailyGameRecordId() {
        return dailyGameRecordId;
    }

    public int getDailyGameStatus() {
        return dailyGameStatus;
    }

    public SudokuMatrix getSudokuMatrix() {
        return sudokuMatrix;
    }
}
