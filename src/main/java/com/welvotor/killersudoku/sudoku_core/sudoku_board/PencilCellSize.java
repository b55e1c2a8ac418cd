/*
 * Maps a pencil value to the 1-based column and row of its slot in the pencil grid inside a cell.
 * BoardColorFill subtracts one from these coordinates before multiplying by the slot size. The
 * column advances every three values, or every four on a 16-cell line, and the row cycles within
 * each group.
 */
package com.welvotor.killersudoku.sudoku_core.sudoku_board;

import com.welvotor.killersudoku.sudoku_core.SudokuMatrix;

public class PencilCellSize {

    /**
     * It converts index translation so draw can be easily put.
     * @param cellsInLine cell number in the line
     * @param pencilValue pencil number index
     */
    public static int getConvertedColCoordForPencil(int cellsInLine, int pencilValue) {
        int pencilColCoord = 0;

        // Line sizes that are neither 16 nor at most 9 leave the coordinate at 0.
        if (cellsInLine == SudokuMatrix._16_BOXES) {
            if (pencilValue <= 4) {
                pencilColCoord = 1;
            } else if (pencilValue <= 8) {
                pencilColCoord = 2;
            } else if (pencilValue <= 12) {
                pencilColCoord = 3;
            } else {
                pencilColCoord = 4;
            }
        } else if (cellsInLine <= SudokuMatrix._9_BOXES) {
            // Example on a 9-cell line: value 5 gives column 2 and row 2, which is the centre
            // slot. Value 6 gives column 2 and row 3.
            if (pencilValue <= 3) {
                pencilColCoord = 1;
            } else if (pencilValue <= 6) {
                pencilColCoord = 2;
            } else {
                pencilColCoord = 3;
            }
        }

        return pencilColCoord;
    }

    public static int getConvertedRowCoordForPencil(int cellsInLine, int pencilValue) {
        int pencilRowCoord = 0;

        if (cellsInLine == SudokuMatrix._16_BOXES) {
            if (pencilValue == 1 || pencilValue == 5 || pencilValue == 9 || pencilValue == 13) {
                pencilRowCoord = 1;
            } else if (pencilValue == 2 || pencilValue == 6 || pencilValue == 10 || pencilValue == 14) {
                pencilRowCoord = 2;
            } else if (pencilValue == 3 || pencilValue == 7 || pencilValue == 11 || pencilValue == 15) {
                pencilRowCoord = 3;
            } else {
                // Value 16, and any value not in the lists above, lands in row 4.
                pencilRowCoord = 4;
            }
        } else if (cellsInLine <= SudokuMatrix._9_BOXES) {
            if (pencilValue == 1 || pencilValue == 4 || pencilValue == 7) {
                pencilRowCoord = 1;
            } else if (pencilValue == 2 || pencilValue == 5 || pencilValue == 8) {
                pencilRowCoord = 2;
            } else {
                pencilRowCoord = 3;
            }
        }

        return pencilRowCoord;
    }
}
