/*
 * Clears the value of the currently selected cell. It first records the old value in the action
 * history so it can be restored later, and it refuses to clear prefilled cells, cells whose value
 * matches the correct value, and empty cells. It returns the erased value on success and -1 in
 * every other case, showing a tooltip for each refusal.
 */
package com.welvotor.killersudoku.sudoku_core.sudoku_board;

import com.welvotor.killersudoku.sudoku_core.SudokuMatrix;
import com.welvotor.killersudoku.sudoku_core.ToolTip;
import com.welvotor.killersudoku.sudoku_core.structure.Cell;
import com.welvotor.killersudoku.utils.MakeLog;

public class EraseCell {
    private static final String TAG = "EraseCell";

    public static int execute(SudokuMatrix sudokuMatrix, SudokuActionHistory sudokuActionHistory, ToolTip toolTip) {
        // The matrix stores the selection 1-based, so it is converted to array indices here. A
        // selection of 0 becomes -1 and fails the bounds check below.
        int row = sudokuMatrix.getSelectedRow() - 1;
        int col = sudokuMatrix.getSelectedCol() - 1;

        // A selection outside the board returns -1 with no tooltip.
        if (row >= 0 && col >= 0 && row < sudokuMatrix.getCellsInLine() && col < sudokuMatrix.getCellsInLine()) {
            Cell cell = sudokuMatrix.getRawCellBoard()[row][col];
            int cellValue = cell.getValue();

            // property type 11 marks a prefilled cell
            if (cell.getPropertyType() == Cell.Property.PROPERTY_PREFILLED) {
                MakeLog.error(TAG, "Can't erase prefilled cell.");
                toolTip.show("Can't erase prefilled cell.");
                return -1;
            } else if (cellValue > 0) {
                int correctValue = cell.getCorrectValue();

                if (correctValue != -1) {
                    if (cellValue == correctValue) {
                        MakeLog.error(TAG, "Cell is Eligible for Fill.");
                        toolTip.show("Can't erase valid-filled cell.");
                        return -1;
                    } else {
                        MakeLog.error(TAG, "Cell is Eligible for Fill.");
                        // The history entry stores the value before clearing, with move score 0,
                        // so undo can put it back.
                        RecordBoardAction.record(sudokuActionHistory, SudokuActionHistory.ACTION_INSERT_ERASED_VALUE, row, col, cell.getValue(), 0);
                        sudokuMatrix.getRawCellBoard()[row][col].setValue(0);
                        return cellValue;
                    }
                } else {
                    if (cellValue == correctValue) {
                        MakeLog.error(TAG, "Cell is Eligible for Fill.");
                        toolTip.show("Can't erase valid-filled cell.");
                        return -1;
                    } else {
                        MakeLog.error(TAG, "Cell is Eligible for Fill.");
                        RecordBoardAction.record(sudokuActionHistory, SudokuActionHistory.ACTION_INSERT_ERASED_VALUE, row, col, cell.getValue(), 0);
                        sudokuMatrix.getRawCellBoard()[row][col].setValue(0);
                        return cellValue;
                    }
                }

            } else {
                // This branch then falls through to the final -1.
                MakeLog.error(TAG, "Can't erase empty cell.");
                toolTip.show("Can't erase empty cell.");
            }
        }
        return -1;
    }

}
