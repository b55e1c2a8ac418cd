package com.welvotor.killersudoku.sudoku_core;

/**
 * Current values of the "first time" achievements (ids 10 to 14), loaded from the achievement
 * database by BoardActivity. 0 means not reached yet, so SudokuBoard still reports them.
 */
public class FirstAchievement {
    /**
     * Static fields, so one value holds for every board in the process until it is reloaded.
     */
    public static int NUMBER = 0;
    public static int ROW = 0;
    public static int COL = 0;
    public static int BOX = 0;
    public static int SUDOKU = 0;
}
