/*
 * Keeps an undo stack of cell actions. Each record holds an action code, the 0-based cell
 * position, the cell's previous value and a move score, and may also hold copies of the manual and
 * fast pencil lists. Records are pushed with addRecord and taken back last-in, first-out.
 */
package com.welvotor.killersudoku.sudoku_core.sudoku_board;

import java.util.ArrayList;

public class SudokuActionHistory {
    private static final String TAG = "SudokuActionHistory";

    /**
     * Action codes stored in each record and passed in by callers such as EraseCell.
     */
    public static final int ACTION_INSERT_CELL_MAIN_TEXT = 10;
    public static final int ACTION_INSERT_CELL_PENCIL_TEXT = 11;
    public static final int ACTION_INSERT_FAST_PENCIL = 12;
    public static final int ACTION_INSERT_ERASED_VALUE = 13;
    public static final int ACTION_INSERT_ERASED_PENCIL_ARRAY = 14;

    private final ArrayList<CellActions> actions = new ArrayList<>();

    public void addRecord(CellActions cellActions) {
        actions.add(cellActions);
    }

    /**
     * Removes and returns the newest record. On an empty history remove(-1) throws
     * IndexOutOfBoundsException, so check hasRecord first.
     */
    public CellActions popMostRecentAction() {
        return actions.remove(actions.size() - 1);
    }

    public static class CellActions {
        private int cellAction;
        private int cellRow, cellCol;
        private int cellOrigValue, cellMoveScore;

        /**
         * For holding pencil array, used in fast and manual mode.
         */
        private ArrayList<Integer> manualPencilArr, fastPencilArr;

        /**
         * Records built this way leave both pencil lists null, and their getters return null.
         */
        public CellActions(int cellAction, int cellRow, int cellCol, int cellOrigValue, int cellMoveScore) {
            this.cellAction = cellAction;
            this.cellRow = cellRow;
            this.cellCol = cellCol;
            this.cellOrigValue = cellOrigValue;
            this.cellMoveScore = cellMoveScore;
        }

        public CellActions(int cellAction, int cellRow, int cellCol, int cellOrigValue, int cellMoveScore, ArrayList<Integer> manualPencilArr, ArrayList<Integer> fastPencilArr) {
            this.cellAction = cellAction;
            this.cellRow = cellRow;
            this.cellCol = cellCol;
            this.cellOrigValue = cellOrigValue;
            this.cellMoveScore = cellMoveScore;
            // Fresh lists are made here so the record keeps its own snapshot of the pencil marks.
            this.manualPencilArr = new ArrayList<>();
            this.fastPencilArr = new ArrayList<>();
            this.manualPencilArr.addAll(manualPencilArr);
            this.fastPencilArr.addAll(fastPencilArr);
        }

        /**
         * Returns the record's own list, not a copy, so changes made through it stay in the
         * record.
         */
        public ArrayList<Integer> getManualPencilArr() {
            return manualPencilArr;
        }

        public ArrayList<Integer> getFastPencilArr() {
            return fastPencilArr;
        }

        public int getCellMoveScore() {
            return cellMoveScore;
        }

        public int getCellCol() {
            return cellCol;
        }

        public int getCellOrigValue() {
            return cellOrigValue;
        }

        public int getCellRow() {
            return cellRow;
        }

        public int getCellAction() {
            return cellAction;
        }
    }

    public boolean hasRecord() {
        return actions.size() > 0;
    }
}
