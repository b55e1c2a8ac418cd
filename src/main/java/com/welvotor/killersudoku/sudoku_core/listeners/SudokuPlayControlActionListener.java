package com.welvotor.killersudoku.sudoku_core.listeners;

// Called by SudokuBoard after a play control: actionId 10 undo, 11 erase, 12 hint, 13 fast pencil.
// For undo, value is the undone move's score (-1 when there was none); otherwise it is 0.
public interface SudokuPlayControlActionListener {
    void onAction(int actionId, int value);
}
