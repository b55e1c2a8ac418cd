package com.welvotor.killersudoku.sudoku_core.listeners;

// Called by SudokuPreparationWatchDog when the board is not ready in time.
public interface OnSudokuPrepareListener {
    void onFailedToPrepare();
}
