/*
 * Thin helpers that build a history entry and push it onto the given SudokuActionHistory in one
 * call.
 */
package com.welvotor.killersudoku.sudoku_core.sudoku_board;

import java.util.ArrayList;

public class RecordBoardAction {

    public static void record(SudokuActionHistory sudokuActionHistory, int cellAction, int CellRow, int CellCol, int cellOrigValue, int cellMoveScore) {
        sudokuActionHistory.addRecord(new SudokuActionHistory.CellActions(cellAction, CellRow, CellCol, cellOrigValue, cellMoveScore));
    }

    /**
     * The entry copies both lists, so later changes to the caller's lists do not alter the record.
     * A null list throws from addAll.
     */
    public static void record(SudokuActionHistory sudokuActionHistory, int cellAction, int CellRow, int CellCol, int cellOrigValue, int cellMoveScore, ArrayList<Integer> manualPencilArr, ArrayList<Integer> fastPencilArr) {
        sudokuActionHistory.addRecord(new SudokuActionHistory.CellActions(cellAction, CellRow, CellCol, cellOrigValue, cellMoveScore, manualPencilArr, fastPencilArr));
    }

}
