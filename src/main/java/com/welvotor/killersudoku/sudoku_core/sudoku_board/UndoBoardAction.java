package com.welvotor.killersudoku.sudoku_core.sudoku_board;

import com.welvotor.killersudoku.sudoku_core.SudokuMatrix;
import com.welvotor.killersudoku.utils.MakeLog;

/**
 * Reverts one recorded board action, selected by the numeric action code of the most recent
 * history entry.
 */
public class UndoBoardAction {

    private static final String TAG = "UndoBoardAction";


    /**
     * Reverts the most recent recorded action on the board.
     *
     * @return the move score of the reverted action, or -1 if none applies
     */

    public static int undo(SudokuMatrix sudokuBoardLayout, SudokuActionHistory sudokuActionHistory) {

        // Stays -1 when there is no history, when the code is unknown, or for codes 11, 12 and 13,
        // which never set a score.
        int moveScore = -1;

        if (sudokuActionHistory.hasRecord()) {

            MakeLog.info(TAG, "has record");

            // The entry is only read here; nothing in this method removes it from the history.
            SudokuActionHistory.CellActions tempActs = sudokuActionHistory.getMostRecentAction();

            // Code 10 puts the cell's original value back.
            if (tempActs.getCellAction() == SudokuActionHistory.ACTION_INSERT_CELL_MAIN_TEXT) {


                // A negative row or column would index outside the raw board, so the undo stops
                // before touching any cell.
                if (tempActs.getCellRow() < 0 || tempActs.getCellCol() < 0) {

                    MakeLog.error(TAG, "Invalid cell address to undo actins");
                    return -1;
                }

                MakeLog.info(TAG, "Removing Inserted Value");
                MakeLog.info(TAG, "Cell Orig Value: " + tempActs.getCellOrigValue());

                //Insert OriginalValue

                sudokuBoardLayout.getRawCellBoard()[tempActs.getCellRow()][tempActs.getCellCol()].setValue(tempActs.getCellOrigValue());

                // Selection is 1-based while the raw board is 0-based; raw row 0 becomes selected
                // row 1.
                sudokuBoardLayout.setSelectedRow(tempActs.getCellRow() + 1);
                sudokuBoardLayout.setSelectedCol(tempActs.getCellCol() + 1);


                // The score is returned so the caller can reverse what this move added.
                moveScore = tempActs.getCellMoveScore();

            } else if (tempActs.getCellAction() == SudokuActionHistory.ACTION_INSERT_CELL_PENCIL_TEXT) {

                // Code 11 takes the manual pencil value off the cell.
                if (tempActs.getCellRow() < 0 || tempActs.getCellCol() < 0) {

                    MakeLog.error(TAG, "Invalid cell address to undo actins");
                    return -1;
                }

                MakeLog.info(TAG, "Removing Inserted Pencil Cell Text");

                sudokuBoardLayout.getRawCellBoard()[tempActs.getCellRow()][tempActs.getCellCol()].removeManualPencilValue();

                sudokuBoardLayout.setSelectedRow(tempActs.getCellRow() + 1);
                sudokuBoardLayout.setSelectedCol(tempActs.getCellCol() + 1);


            } else if (tempActs.getCellAction() == SudokuActionHistory.ACTION_INSERT_FAST_PENCIL) {


                // Code 12 clears fast pencil marks on every cell, so it needs no cell address.
                MakeLog.info(TAG, "Removing Fast Pencil arrays");
                for (int fr = 0; fr < sudokuBoardLayout.getCellsInLine(); fr++) {

                    for (int fc = 0; fc < sudokuBoardLayout.getCellsInLine(); fc++) {

                        sudokuBoardLayout.getRawCellBoard()[fr][fc].clearFastPencilArrayList();
                        // Selection is overwritten on each pass, so it ends on the last cell,
                        // (cellsInLine, cellsInLine); on a 9-line board that is (9, 9).
                        sudokuBoardLayout.setSelectedRow(fr + 1);
                        sudokuBoardLayout.setSelectedCol(fc + 1);


                    }
                }// No Move Score to be recorded on Fast Pencilling the Board.

            } else if (tempActs.getCellAction() == SudokuActionHistory.ACTION_INSERT_ERASED_VALUE) {


                // Code 13 restores a value that was erased.
                if (tempActs.getCellRow() < 0 || tempActs.getCellCol() < 0) {

                    MakeLog.error(TAG, "Invalid cell address to undo actins");
                    return -1;
                }

                MakeLog.info(TAG, "Inserting erased value.");

                sudokuBoardLayout.getRawCellBoard()[tempActs.getCellRow()][tempActs.getCellCol()].setValue(tempActs.getCellOrigValue());

                sudokuBoardLayout.setSelectedRow(tempActs.getCellRow() + 1);
                sudokuBoardLayout.setSelectedCol(tempActs.getCellCol() + 1);


            } else if (tempActs.getCellAction() == SudokuActionHistory.ACTION_INSERT_ERASED_PENCIL_ARRAY) {


                // Code 14 restores the value and both pencil lists that were erased together.
                if (tempActs.getCellRow() < 0 || tempActs.getCellCol() < 0) {

                    MakeLog.error(TAG, "Invalid cell address to undo actions");
                    return -1;
                }

                MakeLog.info(TAG, "Inserting erased pencil array with cell orig value");

                //Insert OriginalValue

                sudokuBoardLayout.getRawCellBoard()[tempActs.getCellRow()][tempActs.getCellCol()].setValue(tempActs.getCellOrigValue());
                // The recorded lists are handed to the cell after the value is set, so the cell
                // ends with all three recorded parts.
                sudokuBoardLayout.getRawCellBoard()[tempActs.getCellRow()][tempActs.getCellCol()].setManualPencilArrayList(tempActs.getManualPencilArr());

                sudokuBoardLayout.getRawCellBoard()[tempActs.getCellRow()][tempActs.getCellCol()].setFastPencilArrayList(tempActs.getFastPencilArr());


                sudokuBoardLayout.setSelectedRow(tempActs.getCellRow() + 1);
                sudokuBoardLayout.setSelectedCol(tempActs.getCellCol() + 1);


                moveScore = tempActs.getCellMoveScore();


            }


        }


        return moveScore;
    }

}
