package com.welvotor.killersudoku.sudoku_core.sudoku_board;

import com.welvotor.killersudoku.sudoku_core.SudokuMatrix;

public class PencilCellSize {

    /**
     * It converts index translation so draw can be easily put.
     * @param cellsInLine cell number in the line
     * @param fastPencilCellValue pencil number index
     */
    public static int getConvertedColCoordForPencil(int cellsInLine, int fastPencilCellValue) {
        int FastPencilColCoord = 0;

        if (cellsInLine == SudokuMatrix._16_BOXES) {
            if (fastPencilCellValue <= 4) {
                FastPencilColCoord = 1;
            } else if (fastPencilCellValue <= 8) {
                FastPencilColCoord = 2;
            } else if (fastPencilCellValue <= 12) {
                FastPencilColCoord = 3;
            } else {
                FastPencilColCoord = 4;
            }
        } else if (cellsInLine <= SudokuMatrix._9_BOXES) {
            if (fastPencilCellValue <= 3) {
                FastPencilColCoord = 1;
            } else if (fastPencilCellValue <= 6) {
                FastPencilColCoord = 2;
            } else {
                FastPencilColCoord = 3;
            }
        }

        return FastPencilColCoord;
    }

    /**
     * Gives the 1-based row within a column, e.g. 5 on a 9-cell board gives 2. Any value not
     * listed, including 0, falls into the last row; sizes between 10 and 15 and above 16 give 0.
     */
    public static int getConvertedRowCoordForPencil(int cellsInLine, int fastPencilCellValue) {
        int FastPencilRowCoord = 0;

        if (cellsInLine == SudokuMatrix._16_BOXES) {
            if (fastPencilCellValue == 1 || fastPencilCellValue == 5 || fastPencilCellValue == 9 || fastPencilCellValue == 13) {
                FastPencilRowCoord = 1;
            } else if (fastPencilCellValue == 2 || fastPencilCellValue == 6 || fastPencilCellValue == 10 || fastPencilCellValue == 14) {
                FastPencilRowCoord = 2;
            } else if (fastPencilCellValue == 3 || fastPencilCellValue == 7 || fastPencilCellValue == 11 || fastPencilCellValue == 15) {
                FastPencilRowCoord = 3;
            } else {
                FastPencilRowCoord = 4;
            }
        } else if (cellsInLine <= SudokuMatrix._9_BOXES) {
            if (fastPencilCellValue == 1 || fastPencilCellValue == 4 || fastPencilCellValue == 7) {
                FastPencilRowCoord = 1;
            } else if (fastPencilCellValue == 2 || fastPencilCellValue == 5 || fastPencilCellValue == 8) {
                FastPencilRowCoord = 2;
            } else {
                FastPencilRowCoord = 3;
            }
        }

        return FastPencilRowCoord;
    }
}
