package com.welvotor.killersudoku.sudoku_core.listeners;

// Called by SudokuClock every second with the elapsed time.
public interface SudokuClockListener {
    void onTick(int seconds);
}
