/*
 * Turns a difficulty level into a number drawn by RandomNumber.get from a fixed pair of bounds,
 * one pair per level, and gives -1 for any level not listed. Some pairs share or overlap values,
 * such as MEDIUM and EASY both touching 40 and LEGEND reaching into EXPERT at 21 to 23, so a drawn
 * number alone does not identify its level.
 */
package com.welvotor.killersudoku.sudoku_core;

@SuppressWarnings("ALL")
public class DifficultyLevelRange {

    private static final int[] EASY_LEVEL      = {40, 50};
    private static final int[] MEDIUM_LEVEL    = {35, 40};
    private static final int[] HARD_LEVEL      = {30, 35};
    private static final int[] EXPERT_LEVEL    = {21, 30};
    private static final int[] LEGEND_LEVEL    = {19, 23};
    private static final int[] _16_X_16_LEVEL  = {115, 145};
    private static final int[] _6_x_6_LEVEL    = {8, 12};


    public static int getSudokuLevelValue(int difficultyLevel){
        switch (difficultyLevel){
            case SudokuDifficultyLevel.EASY:return RandomNumber.get(EASY_LEVEL[0], EASY_LEVEL[1]);
            case SudokuDifficultyLevel.MEDIUM:return RandomNumber.get(MEDIUM_LEVEL[0], MEDIUM_LEVEL[1]);
            case SudokuDifficultyLevel.HARD:return RandomNumber.get(HARD_LEVEL[0], HARD_LEVEL[1]);
            case SudokuDifficultyLevel.EXPERT:return RandomNumber.get(EXPERT_LEVEL[0], EXPERT_LEVEL[1]);
            case SudokuDifficultyLevel.LEGEND:return RandomNumber.get(LEGEND_LEVEL[0], LEGEND_LEVEL[1]);
            case SudokuDifficultyLevel._16_X_16:return RandomNumber.get(_16_X_16_LEVEL[0], _16_X_16_LEVEL[1]);
            case SudokuDifficultyLevel._6_X_6:return RandomNumber.get(_6_x_6_LEVEL[0], _6_x_6_LEVEL[1]);
            default:return -1;
        }
    }

}
