package com.welvotor.killersudoku.sudoku_core.listeners;

// Called by SudokuBoard when the board is solved; may run off the UI thread.
public interface SudokuSolvedListener {
    /**
     * A listener that touches views must switch to the UI thread first.
     */
    void onSolved(boolean solvedStatus);
}
