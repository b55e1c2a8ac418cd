package com.welvotor.killersudoku.sudoku_core.listeners;

// Called by SudokuMatrix once a board is generated; may run off the UI thread.
public interface SudokuMatrixReadyListener {
    /**
     * A listener that touches views must switch to the UI thread first.
     */
    void onReady();
}
