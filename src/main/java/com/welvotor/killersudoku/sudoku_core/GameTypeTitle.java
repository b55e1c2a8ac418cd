/*
 * Maps a game type code to its title text, falling back to "NEW SESSION" for 12 and for any
 * unknown code.
 */
package com.welvotor.killersudoku.sudoku_core;

public class GameTypeTitle {
    public static String get(int gameType){
        if(gameType == 12)return "NEW SESSION";
        else if(gameType == 13) return "LAST SESSION";
        else if(gameType == 10) return "NEW DAILY";
        else if(gameType == 11) return "LAST DAILY";
        else return"NEW SESSION"; //default
    }
}
