/*
 * Defines difficulty codes counted from START_POINT, giving EASY 10 up to _6_X_6 16, and maps a
 * code back to its display title.
 */
package com.welvotor.killersudoku.sudoku_core;

public class SudokuDifficultyLevel {
    public static final int START_POINT=17;
    public static final int EASY=START_POINT-7;
    public static final int MEDIUM=START_POINT-6;
    public static final int HARD=START_POINT-5;
    public static final int EXPERT=START_POINT-4;
    public static final int LEGEND=EXPERT+1;
    public static final int _16_X_16=EXPERT+2;
    public static final int _6_X_6=EXPERT+3;

    public static String getTitle(int level){
        if(level==EASY){
            return "Easy";
        }else if(level==MEDIUM){
            return "Medium";
        }else if(level==HARD){
            return "Hard";
        }else if(level==EXPERT){
            return "Expert";
        }else if(level==LEGEND){
            return "Legend";
        }else if(level==_6_X_6){
            return "6x6";
        }
        // Any code no branch matches falls through to this title, both _16_X_16 (15) and unknown
        // values such as 0 or -1.
        return "16x16";
    }
}
