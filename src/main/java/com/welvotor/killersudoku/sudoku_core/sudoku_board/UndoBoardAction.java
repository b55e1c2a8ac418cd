/*
 * Undoes the latest entry of a SudokuActionHistory on a SudokuMatrix: the entry is popped, its
 * action code picks how the stored cell state is written back, and the edited cell becomes the
 * board's selection. The returned score lets the caller take back the points of an undone move;
 * only value inserts and erased pencil arrays return the recorded move score, and every other case
 * returns -1.
 */
package com.welvotor.killersudoku.sudoku_core.sudoku_board;

import com.welvotor.killersudoku.sudoku_core.SudokuMatrix;
import com.welvotor.killersudoku.utils.MakeLog;

public class UndoBoardAction {

    private static final String TAG = "UndoBoardAction";


    /**
     * Reverts the most recent recorded action on the board.
     *
     * @return the move score of the reverted action, or -1 if none applies
     */

    public static int undo(SudokuMatrix sudokuMatrix, SudokuActionHistory sudokuActionHistory) {

        // Stays -1 unless a branch with a recorded score overwrites it, so an empty history and
        // the pencil-text, fast-pencil and erased-value undos all return -1.
        int moveScore = -1;

        if (sudokuActionHistory.hasRecord()) {

            MakeLog.info(TAG, "has record");

            // The entry is taken off the history, so the next undo reaches the one before it.
            SudokuActionHistory.CellActions lastAction = sudokuActionHistory.popMostRecentAction();

            // Action codes are compared with ==, so each branch matches one constant; a code
            // matching none of them leaves the board unchanged and returns -1.
            if (lastAction.getCellAction() == SudokuActionHistory.ACTION_INSERT_CELL_MAIN_TEXT) {


                // A negative row or column cannot index the raw board, so the method stops with -1
                // before touching any cell.
                if (lastAction.getCellRow() < 0 || lastAction.getCellCol() < 0) {

                    MakeLog.error(TAG, "Invalid cell address to undo actins");
                    return -1;
                }

                MakeLog.info(TAG, "Removing Inserted Value");
                MakeLog.info(TAG, "Cell Orig Value: " + lastAction.getCellOrigValue());

                //Insert OriginalValue

                sudokuMatrix.getRawCellBoard()[lastAction.getCellRow()][lastAction.getCellCol()].setValue(lastAction.getCellOrigValue());

                // Selection is 1-based while the raw board is 0-based: an action at row 0, column
                // 3 selects (1, 4).
                sudokuMatrix.setSelectedRow(lastAction.getCellRow() + 1);
                sudokuMatrix.setSelectedCol(lastAction.getCellCol() + 1);


                moveScore = lastAction.getCellMoveScore();

            } else if (lastAction.getCellAction() == SudokuActionHistory.ACTION_INSERT_CELL_PENCIL_TEXT) {

                if (lastAction.getCellRow() < 0 || lastAction.getCellCol() < 0) {

                    MakeLog.error(TAG, "Invalid cell address to undo actins");
                    return -1;
                }

                MakeLog.info(TAG, "Removing Inserted Pencil Cell Text");

                // Only the manual pencil value is removed here; the entry's stored value and
                // pencil arrays are not read.
                sudokuMatrix.getRawCellBoard()[lastAction.getCellRow()][lastAction.getCellCol()].removeManualPencilValue();

                sudokuMatrix.setSelectedRow(lastAction.getCellRow() + 1);
                sudokuMatrix.setSelectedCol(lastAction.getCellCol() + 1);


            } else if (lastAction.getCellAction() == SudokuActionHistory.ACTION_INSERT_FAST_PENCIL) {


                MakeLog.info(TAG, "Removing Fast Pencil arrays");
                // This entry carries no cell address, so fast pencil marks are cleared on every
                // cell; with 9 cells in a line that is 81 cells, and the selection finishes on (9,
                // 9).
                for (int fr = 0; fr < sudokuMatrix.getCellsInLine(); fr++) {

                    for (int fc = 0; fc < sudokuMatrix.getCellsInLine(); fc++) {

                        sudokuMatrix.getRawCellBoard()[fr][fc].clearFastPencilArrayList();
                        sudokuMatrix.setSelectedRow(fr + 1);
                        sudokuMatrix.setSelectedCol(fc + 1);


                    }
                }// No Move Score to be recorded on Fast Pencilling the Board.

            } else if (lastAction.getCellAction() == SudokuActionHistory.ACTION_INSERT_ERASED_VALUE) {


                if (lastAction.getCellRow() < 0 || lastAction.getCellCol() < 0) {

                    MakeLog.error(TAG, "Invalid cell address to undo actins");
                    return -1;
                }

                MakeLog.info(TAG, "Inserting erased value.");

                // Writes back the value the erase removed; no move score is returned for this
                // case.
                sudokuMatrix.getRawCellBoard()[lastAction.getCellRow()][lastAction.getCellCol()].setValue(lastAction.getCellOrigValue());

                sudokuMatrix.setSelectedRow(lastAction.getCellRow() + 1);
                sudokuMatrix.setSelectedCol(lastAction.getCellCol() + 1);


            } else if (lastAction.getCellAction() == SudokuActionHistory.ACTION_INSERT_ERASED_PENCIL_ARRAY) {


                if (lastAction.getCellRow() < 0 || lastAction.getCellCol() < 0) {

                    MakeLog.error(TAG, "Invalid cell address to undo actions");
                    return -1;
                }

                MakeLog.info(TAG, "Inserting erased pencil array with cell orig value");

                //Insert OriginalValue

                sudokuMatrix.getRawCellBoard()[lastAction.getCellRow()][lastAction.getCellCol()].setValue(lastAction.getCellOrigValue());
                // Value, manual pencil list and fast pencil list are all restored from the entry,
                // so the cell returns to its state before the erase.
                sudokuMatrix.getRawCellBoard()[lastAction.getCellRow()][lastAction.getCellCol()].setManualPencilArrayList(lastAction.getManualPencilArr());

                sudokuMatrix.getRawCellBoard()[lastAction.getCellRow()][lastAction.getCellCol()].setFastPencilArrayList(lastAction.getFastPencilArr());


                sudokuMatrix.setSelectedRow(lastAction.getCellRow() + 1);
                sudokuMatrix.setSelectedCol(lastAction.getCellCol() + 1);


                moveScore = lastAction.getCellMoveScore();


            }


        }


        return moveScore;
    }

}
