package com.welvotor.killersudoku.sudoku_core.listeners;

// Called by SudokuBoard with the id of an achievement reached in play.
public interface SudokuAchievementListener {
    void onAchieved(int achievementId);
}
