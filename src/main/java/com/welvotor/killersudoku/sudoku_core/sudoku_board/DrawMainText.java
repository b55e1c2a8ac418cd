/*
 * Draws the text on a board cell: the main value, the cage sum in the cell's top-left corner, and
 * pencil marks in a small grid of slots. Each public method sets the typeface, text size and
 * anti-aliasing on the caller's Paint. It then passes the Paint and a scratch Rect to a private
 * helper that measures the glyph bounds and places the text baseline so the glyph is centred in
 * its target box. Values are turned into single characters by getTextForm, so 10 and above appear
 * as letters.
 */
package com.welvotor.killersudoku.sudoku_core.sudoku_board;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.welvotor.killersudoku.sudoku_core.SudokuMatrix;
import com.welvotor.killersudoku.utils.DeviceType;
import com.welvotor.killersudoku.utils.LiveSharedData;
import com.welvotor.killersudoku.utils.MakeLog;

public class DrawMainText {
    private static final String TAG = "DrawMainText";

    /**
     * Text size is a quarter of the cell. A sum of 0 becomes an empty string, so nothing is drawn.
     */
    public static void drawCageSumNumber(Canvas canvas, Paint LetterPaint, Rect tempBounds, Typeface tf, int row, int col, int cellSizeInPixels, int cageSumNumber) {
        float textSizeRatio = 0.25f;

        String temp = cageSumNumber != 0 ? String.valueOf(cageSumNumber) : "";

        // These bounds are taken before the size is set. The helper measures again after the size
        // is set, and that second measurement is the one used for placement.
        LetterPaint.getTextBounds(temp, 0, temp.length(), tempBounds);
        LetterPaint.setTypeface(tf);
        LetterPaint.setTextSize(cellSizeInPixels * textSizeRatio);
        LetterPaint.setAntiAlias(true);

        // The cage sum is centred in a box one third of the cell wide, for example 30 px in a 90
        // px cell.
        drawCageNumberAtCenter(canvas, tempBounds, LetterPaint, row, col, cellSizeInPixels, cellSizeInPixels / 3, temp);
    }

    public static void drawCellValue(Canvas canvas, Paint LetterPaint, Rect tempBounds, Typeface tf, int row, int col, int cellSizeInPixels, int cellsInLine, int cellActualValue) {

        // 0 means an empty cell and draws an empty string.
        String temp = cellActualValue != 0 ? getTextForm(cellActualValue) : "";

        execute(canvas, LetterPaint, tempBounds, tf, row, col, cellSizeInPixels, cellsInLine, temp.trim());
    }

    private static void execute(Canvas canvas, Paint LetterPaint, Rect tempBounds, Typeface tf, int row, int col, int cellSizeInPixels, int cellsInLine, String temp) {
        float textSizeRatio;
        // text size as a fraction of the cell size, chosen by the board font setting
        if (LiveSharedData.BOARD_FONT_SIZE == 10) {
            textSizeRatio = 0.7f;
        } else if (LiveSharedData.BOARD_FONT_SIZE == 12) {
            textSizeRatio = 0.88f;
        } else {
            textSizeRatio = 0.82f;
        }

        LetterPaint.getTextBounds(temp, 0, temp.length(), tempBounds);
        LetterPaint.setTypeface(tf);
        LetterPaint.setTextSize(cellSizeInPixels * textSizeRatio);
        LetterPaint.setAntiAlias(true);

        drawCenter(canvas, tempBounds, LetterPaint, row, col, cellSizeInPixels, temp);
    }

    /**
     * Text size is a quarter or a third of the cell for 9-cell lines and a quarter for other
     * sizes. A tablet scales it by 1.5.
     */
    public static void drawPencilNumbers(Canvas canvas, Paint LetterPaint, Rect tempBounds, Typeface tf, int cellKillerPropertyType, int row, int col, int cellSizeInPixels, int pencilValue, int cellsInLine, int pencilBlocksInLineType) {
        float textSizeRatio = 0.25f;
        textSizeRatio = (cellsInLine == SudokuMatrix._9_BOXES) ? (cellKillerPropertyType == 1) ? 0.25f : 0.33f : textSizeRatio;
        textSizeRatio = (DeviceType.TYPE == DeviceType.TABLET) ? (textSizeRatio * 1.5f) : textSizeRatio;

        String temp = pencilValue != 0 ? getTextForm(pencilValue) : "";

        LetterPaint.getTextBounds(temp, 0, temp.length(), tempBounds);
        LetterPaint.setTypeface(tf);
        LetterPaint.setTextSize(cellSizeInPixels * textSizeRatio);
        LetterPaint.setAntiAlias(true);

        // With 2 blocks per line the slot is still a third of the cell. The killer layout uses a
        // quarter of the cell only when there are 3 blocks, for example 30 px instead of 40 px in
        // a 120 px cell.
        int pencilCellSize = cellSizeInPixels / ((pencilBlocksInLineType == 2) ? 3 : pencilBlocksInLineType);
        pencilCellSize = (cellKillerPropertyType == 1 && pencilBlocksInLineType == 3) ? (cellSizeInPixels / 4) : pencilCellSize;

        drawPencilTextCenter(canvas, tempBounds, LetterPaint, pencilBlocksInLineType, row, col, cellSizeInPixels, pencilCellSize, cellsInLine, pencilValue, cellKillerPropertyType, temp);
    }

    /*
     * Main Number
     */
    private static void drawCenter(Canvas canvas, Rect tempBounds, Paint LetterPaint, int row, int col, int cellSizeInPixels, String temp) {
        canvas.getClipBounds(tempBounds);
        LetterPaint.setTextAlign(Paint.Align.LEFT);
        LetterPaint.getTextBounds(temp, 0, temp.length(), tempBounds);
        // Bounds are relative to the text origin, so subtracting left and bottom centres the glyph
        // box on the cell centre. Example: a 100 px cell with bounds left 2, width 40, height 50
        // and bottom 0 gives x = 50 - 20 - 2 = 28 and y = 50 + 25 - 0 = 75.
        float x = cellSizeInPixels / 2f - tempBounds.width() / 2f - tempBounds.left;
        float y = cellSizeInPixels / 2f + tempBounds.height() / 2f - tempBounds.bottom;
        canvas.drawText(temp, (col * cellSizeInPixels) + x, (row * cellSizeInPixels) + y, LetterPaint);
    }

    /*
     * Cage Sum Number
     * Top Left Cell
     */
    private static void drawCageNumberAtCenter(Canvas canvas, Rect tempBounds, Paint LetterPaint, int row, int col, int cellSizeInPixels, int cageSumBoxSize, String temp) {
        canvas.getClipBounds(tempBounds);
        LetterPaint.setTextAlign(Paint.Align.LEFT);
        LetterPaint.getTextBounds(temp, 0, temp.length(), tempBounds);
        // The same centring as drawCenter, but inside a box of cageSumBoxSize.
        float x = cageSumBoxSize / 2f - tempBounds.width() / 2f - tempBounds.left;
        float y = cageSumBoxSize / 2f + tempBounds.height() / 2f - tempBounds.bottom;

        // The box sits at the cell's top edge and is pushed right by 5% of the cell, for example
        // 4.5 px in a 90 px cell.
        float cageNumberXStart = ((col * cellSizeInPixels) + (cellSizeInPixels * 0.05f));
        float cageNumberYStart = ((row * cellSizeInPixels));

        canvas.drawText(temp, (cageNumberXStart) + x, (cageNumberYStart) + y, LetterPaint);
    }

    private static void drawPencilTextCenter(Canvas canvas, Rect tempBounds, Paint LetterPaint, int pencilBlocksInLineType, int row, int col, int cellSizeInPixels, int pencilCellSize, int cellsInLine, int pencilNumber, int cellKillerPropertyType, String temp) {
        canvas.getClipBounds(tempBounds);
        LetterPaint.setTextAlign(Paint.Align.LEFT);
        LetterPaint.getTextBounds(temp, 0, temp.length(), tempBounds);

        // The same slot offsets as BoardColorFill.fillPencilCellSlotOnly, but here the half-slot
        // shift for 2 blocks is kept as a float.
        float offsetX = (cellKillerPropertyType == 1) ? pencilCellSize : 0;
        offsetX = (pencilBlocksInLineType == 2) ? pencilCellSize / 2f + offsetX : offsetX;
        int offsetY = (cellKillerPropertyType == 1) ? pencilCellSize : 0;

        float x = pencilCellSize / 2f - tempBounds.width() / 2f - tempBounds.left;
        float y = pencilCellSize / 2f + tempBounds.height() / 2f - tempBounds.bottom;

        // The coordinate helpers are 0-based, so they multiply the slot size directly with no
        // minus one.
        float pencilNumberStartX = (((col * cellSizeInPixels) + offsetX) + (pencilCellSize * getConvertedXCoordForLargePencil(cellsInLine, pencilNumber)));
        float pencilNumberStartY = ((row * cellSizeInPixels) + offsetY + (pencilCellSize * getConvertedYCoordForLargePencil(cellsInLine, pencilNumber)));

        canvas.drawText(temp, (pencilNumberStartX) + x, (pencilNumberStartY) + y, LetterPaint);
    }

    /**
     * It converts index translation so draw can be easily put.
     *
     * @param cellsInLine cell number in the line
     * @param numberIndex pencil number index
     */
    private static int getConvertedXCoordForLargePencil(int cellsInLine, int numberIndex) {
        int largePencilColCoord = 0;

        if (cellsInLine == SudokuMatrix._16_BOXES) {
            if (numberIndex <= 4) {
                largePencilColCoord = 0;
            } else if (numberIndex <= 8) {
                largePencilColCoord = 1;
            } else if (numberIndex <= 12) {
                largePencilColCoord = 2;
            } else {
                largePencilColCoord = 3;
            }
        } else if (cellsInLine <= SudokuMatrix._9_BOXES) {
            if (numberIndex <= 3) {
                largePencilColCoord = 0;
            } else if (numberIndex <= 6) {
                largePencilColCoord = 1;
            } else {
                largePencilColCoord = 2;
            }
        }

        return largePencilColCoord;
    }

    /**
     * Gives the 0-based row of the pencil slot. On a 9-cell line, 1, 4 and 7 go to row 0, 2, 5 and
     * 8 to row 1, and anything else to row 2. A line size outside both branches gives 0.
     */
    private static int getConvertedYCoordForLargePencil(int cellsInLine, int numberIndex) {
        int largePencilRowCoord = 0;

        if (cellsInLine == SudokuMatrix._16_BOXES) {
            if (numberIndex == 1 || numberIndex == 5 || numberIndex == 9 || numberIndex == 13) {
                largePencilRowCoord = 0;
            } else if (numberIndex == 2 || numberIndex == 6 || numberIndex == 10 || numberIndex == 14) {
                largePencilRowCoord = 1;
            } else if (numberIndex == 3 || numberIndex == 7 || numberIndex == 11 || numberIndex == 15) {
                largePencilRowCoord = 2;
            } else {
                largePencilRowCoord = 3;
            }
        } else if (cellsInLine <= SudokuMatrix._9_BOXES) {
            if (numberIndex == 1 || numberIndex == 4 || numberIndex == 7) {
                largePencilRowCoord = 0;
            } else if (numberIndex == 2 || numberIndex == 5 || numberIndex == 8) {
                largePencilRowCoord = 1;
            } else {
                largePencilRowCoord = 2;
            }
        }

        return largePencilRowCoord;
    }

    /**
     * Maps 0–9 to digits and 10–16 to "A"–"G", so 10 gives "A" and 16 gives "G".
     */
    public static String getTextForm(int number) {
        String numberString = "";

        try {
            String[] numberText = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F", "G"};

            // Any index outside 0–16, including a negative one, throws and is caught below. The
            // method then logs it and returns the empty string.
            numberString = numberText[number];
        } catch (Exception e) {
            MakeLog.exception(e);
        }
        return numberString;
    }

}
