/*
 * Fills square rectangles on the board canvas, where each cell is cellSizeInPixels wide and cell
 * (row, col), 0-based, starts at col*size, row*size. The caller's Paint sets the colour, so these
 * helpers can shade one cell, one pencil-mark slot inside a cell, or a whole row or column.
 */
package com.welvotor.killersudoku.sudoku_core.sudoku_board;

import android.graphics.Canvas;
import android.graphics.Paint;

public class BoardColorFill {

    /**
     * Example: row 2, col 3 with 100 px cells fills x 300–400, y 200–300.
     */
    public static void fillCellOnly(Canvas canvas, Paint cellFillColorPaint, int row, int col, int cellSizeInPixels) {
        float startX = (col * cellSizeInPixels);
        float startY = (row * cellSizeInPixels);
        float stopX = ((col + 1) * cellSizeInPixels);
        float stopY = ((row + 1) * cellSizeInPixels);

        canvas.drawRect(startX, startY, stopX, stopY, cellFillColorPaint);
    }

    /**
     * The slot size is the cell divided by pencilBlocksInLineType, with 2 treated as 3, or a
     * quarter of the cell when cellKillerPropertyType is 1; a block count of 0 divides by zero and
     * throws. Trace: cell 90, 3 blocks, not killer, row 0, col 1, pencil 6 on a 9-cell line gives
     * slot 30 and coords (2, 3), so x 120–150, y 60–90.
     */
    public static void fillPencilCellOnly(Canvas canvas, Paint cellFillColorPaint, int cellKillerPropertyType, int row, int col, int cellSizeInPixels, int cellsInLine, int pencilBlocksInLineType, int pencilValue) {
        int pencilCellSize = cellSizeInPixels / (pencilBlocksInLineType == 2 ? 3 : pencilBlocksInLineType);
        pencilCellSize = (cellKillerPropertyType == 1) ? (cellSizeInPixels / 4) : pencilCellSize;

        // The killer layout moves the slot grid one slot right and down. With 2 blocks it moves a
        // further half slot right, using integer division: 15 for a 30 px slot.
        int offsetX = (cellKillerPropertyType == 1) ? pencilCellSize : 0;
        offsetX = (pencilBlocksInLineType == 2) ? pencilCellSize / 2 + offsetX : offsetX;
        int offsetY = (cellKillerPropertyType == 1) ? pencilCellSize : 0;

        // PencilCellSize returns 1-based coordinates, hence the minus one.
        float startX = ((col * cellSizeInPixels) + offsetX) + ((PencilCellSize.getConvertedColCoordForPencil(cellsInLine, pencilValue) - 1) * pencilCellSize);
        float startY = ((row * cellSizeInPixels) + offsetY) + ((PencilCellSize.getConvertedRowCoordForPencil(cellsInLine, pencilValue) - 1) * pencilCellSize);
        float stopX = startX + pencilCellSize;
        float stopY = startY + pencilCellSize;

        canvas.drawRect(startX, startY, stopX, stopY, cellFillColorPaint);
    }

    public static void fillRowOnly(Canvas canvas, Paint cellFillColorPaint, int RowNumber, int cellSizeInPixels, int boardSize) {
        float startX = 0f;
        float startY = (RowNumber * cellSizeInPixels);
        float stopX = (boardSize * cellSizeInPixels);
        float stopY = ((RowNumber + 1) * cellSizeInPixels);

        canvas.drawRect(startX, startY, stopX, stopY, cellFillColorPaint);
    }

    public static void fillColumnOnly(Canvas canvas, Paint cellFillColorPaint, int ColumnNumber, int cellSizeInPixels, int boardSize) {
        float startX = (ColumnNumber * cellSizeInPixels);
        float startY = 0;
        float stopX = ((ColumnNumber + 1) * cellSizeInPixels);
        float stopY = (boardSize * cellSizeInPixels);

        canvas.drawRect(startX, startY, stopX, stopY, cellFillColorPaint);
    }

    public static void fillKillerRowOnly(Canvas canvas, Paint cellFillColorPaint, int RowNumber, int cellSizeInPixels) {
        float startX = (RowNumber * cellSizeInPixels);
        float startY = startX;
        float stopX = (startX + cellSizeInPixels);
        float stopY = startX;

        canvas.drawRect(startX, startY, stopX, stopY, cellFillColorPaint);
    }

    public static void fillKillerColumnOnly(Canvas canvas, Paint cellFillColorPaint, int ColumnNumber, int cellSizeInPixels) {
        float startX = (ColumnNumber * cellSizeInPixels);
        float startY = ColumnNumber;
        float stopX = startX;
        float stopY = ((ColumnNumber + 1) * cellSizeInPixels);

        canvas.drawRect(startX, startY, stopX, stopY, cellFillColorPaint);
    }

}
